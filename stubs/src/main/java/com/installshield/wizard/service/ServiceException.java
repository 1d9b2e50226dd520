/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    public ServiceException(String message) { super(message); }
}
