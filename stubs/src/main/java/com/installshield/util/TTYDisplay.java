/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.util;

import java.io.PrintStream;

public class TTYDisplay {
    private final PrintStream out;

    public TTYDisplay(PrintStream out) { this.out = out; }
    public void printLine() { out.println(); }
    public void printLine(String text) { out.println(text); }
    public void printHRule() { out.println("-------------------------------------------------------------------------------"); }
}
