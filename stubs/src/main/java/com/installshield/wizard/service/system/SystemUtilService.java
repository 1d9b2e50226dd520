/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.service.system;

public class SystemUtilService {
    public String getEnvironmentVariable(String name) { return System.getenv(name); }
}
