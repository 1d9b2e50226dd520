/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.database.designtime;

public class ISSetupFileDef {
    private final String path;

    public ISSetupFileDef(String path) {
        this.path = path;
    }
    /** The key under which the file is stored: here its path. */
    public String getStorageKey() { return path; }
}
