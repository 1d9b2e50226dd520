/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product;

public class SoftwareObjectKey {
    private final String uid;
    private final SoftwareVersion version;

    public SoftwareObjectKey(String uid, SoftwareVersion version) {
        this.uid = uid;
        this.version = version;
    }
    public String getUID() { return uid; }
    public SoftwareVersion getVersion() { return version; }
}
