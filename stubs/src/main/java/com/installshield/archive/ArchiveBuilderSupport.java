/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.archive;

import java.io.IOException;

public interface ArchiveBuilderSupport {
    void putPackage(String name);
    void putResource(String srcPath, String archivePath) throws IOException;
    void logEvent(Object source, String type, Object msg);
}
