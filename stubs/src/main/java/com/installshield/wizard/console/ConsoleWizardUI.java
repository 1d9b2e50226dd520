/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.WizardUI;

import java.io.PrintStream;

public class ConsoleWizardUI extends WizardUI {
    private final TTYDisplay tty;
    private boolean next = true, back = true, help, cancel = true;
    private ProgressRenderer progressRenderer;

    public ConsoleWizardUI(PrintStream out) {
        super(out);
        tty = new TTYDisplay(out);
    }
    public TTYDisplay getTTY() { return tty; }
    public void setCancelType(int type) { }
    public void showNext(boolean show) { next = show; }
    public void showBack(boolean show) { back = show; }
    public void showHelp(boolean show) { help = show; }
    public void showCancel(boolean show) { cancel = show; }
    public void displayOptions() {
        StringBuffer sb = new StringBuffer("Options:");
        if (next) sb.append(" [Next]");
        if (back) sb.append(" [Back]");
        if (help) sb.append(" [Help]");
        if (cancel) sb.append(" [Cancel]");
        tty.printLine(sb.toString());
    }
    public void setCurrentConsoleProgressRenderer(ProgressRenderer renderer) { progressRenderer = renderer; }
    public ProgressRenderer getCurrentConsoleProgressRenderer() { return progressRenderer; }
}
