/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.util;

public class StringUtils {
    /** True for null, empty or whitespace-only text. */
    public static boolean isWhitespace(String s) { return s == null || s.trim().length() == 0; }
}
