/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.database;

public class ISDatabaseException extends Exception {
    public ISDatabaseException(String message) { super(message); }
}
