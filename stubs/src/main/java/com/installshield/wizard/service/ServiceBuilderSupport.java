/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.service;

public interface ServiceBuilderSupport {
    void putRequiredService(String name);
}
