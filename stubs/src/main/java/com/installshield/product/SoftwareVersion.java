/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product;

public class SoftwareVersion implements Comparable {
    private final String[] parts = { "0", "0", "0", "0" };

    public SoftwareVersion(String version) {
        String[] given = version.split("\\.");
        System.arraycopy(given, 0, parts, 0, Math.min(given.length, 4));
    }
    public String getMajor() { return parts[0]; }
    public String getMinor() { return parts[1]; }
    public String getMaintenance() { return parts[2]; }
    public String getUpdate() { return parts[3]; }
    public int compareTo(Object o) {
        SoftwareVersion other = (SoftwareVersion) o;
        for (int i = 0; i < 4; i++) {
            int c = Integer.parseInt(parts[i]) - Integer.parseInt(other.parts[i]);
            if (c != 0) return c;
        }
        return 0;
    }
}
