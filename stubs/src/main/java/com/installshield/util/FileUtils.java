/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.util;

public class FileUtils {
    /** The path with both kinds of separator turned into the given one. */
    public static String normalizeFileName(String path, char separator) {
        return path.replace('/', separator).replace('\\', separator);
    }

    /** The file-name part of a path. */
    public static String getName(String path) {
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(i + 1);
    }
}
