/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product;

public interface MSIProductBuilderSupport extends ProductBuilderSupport {
    void importRegFile(String path) throws MSIBuildException;
}
