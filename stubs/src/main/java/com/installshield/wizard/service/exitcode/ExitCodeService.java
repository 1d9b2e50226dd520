/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.service.exitcode;

public class ExitCodeService {
    private final int exitCode;

    public ExitCodeService(int exitCode) { this.exitCode = exitCode; }
    public int getExitCode() { return exitCode; }
}
