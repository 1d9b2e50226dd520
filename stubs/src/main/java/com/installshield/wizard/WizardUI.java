/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

import java.io.PrintStream;

/** The silent user interface: messages are printed. */
public class WizardUI {
    protected final PrintStream out;

    public WizardUI(PrintStream out) { this.out = out; }
    public void displayUserMessage(String message, String title, int type) {
        out.println("[" + title + "] " + message);
    }
}
