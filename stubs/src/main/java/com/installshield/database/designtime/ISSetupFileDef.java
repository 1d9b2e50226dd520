/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.database.designtime;

public class ISSetupFileDef {
    private final String name, path;

    public ISSetupFileDef(String name, String path) {
        this.name = name;
        this.path = path;
    }
    public String getName() { return name; }
    /** The key under which the file is stored: here its path. */
    public String getStorageKey() { return path; }
}
