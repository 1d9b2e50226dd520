/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product;

import java.io.IOException;

public interface ProductBuilderSupport {
    void putClass(String className) throws IOException;
    void putRequiredService(String name);
    void logEvent(Object source, String type, Object msg);
}
