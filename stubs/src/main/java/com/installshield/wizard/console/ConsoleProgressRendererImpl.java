/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.console;

import com.installshield.wizard.ProgressRenderer;

public class ConsoleProgressRendererImpl {
    private ConsoleWizardUI ui;

    public void setConsoleWizardUI(ConsoleWizardUI ui) { this.ui = ui; }
    public void setProgressRenderer(ProgressRenderer renderer) { }
    public void showProgress(int step, String status) {
        ui.getTTY().printLine("[progress " + step + "] " + status);
    }
}
