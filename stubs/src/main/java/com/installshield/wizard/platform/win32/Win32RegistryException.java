/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.platform.win32;

public class Win32RegistryException extends Exception {
    public Win32RegistryException(String message) { super(message); }
}
