/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

import java.io.IOException;

public interface WizardBuilderSupport {
    void putClass(String className) throws IOException;
    void putRequiredService(String name);
    void putResourceBundles(String bundle) throws IOException;
    void logEvent(Object source, String type, Object msg);
}
