/*
 * Console handlers for the begin frame. The pre step prints a ruled heading with the frame title
 * and chooses which navigation options appear. The post step then lists those options.
 */
package com.installshield.base.event.dialog.console;

import com.installshield.event.ui.ISDialogFrameContext;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.ConsoleWizardUI;

public class FrameBeginConsoleImpl {
    public void preConsoleInteractionBegin(ISDialogFrameContext dialogFrameContext) {
        // The cast assumes the frame runs under the console UI; any other UI throws
        // ClassCastException.
        ConsoleWizardUI ui = (ConsoleWizardUI) dialogFrameContext.getWizardUI();
        TTYDisplay tty = ui.getTTY();

        tty.printLine();
        tty.printHRule();
        tty.printLine(dialogFrameContext.getISFrame().getTitle());
        tty.printLine();

        // Cancel type 1 is also used by the main and pre-install frames; the finish frame uses 2.
        ui.setCancelType(1);

        ui.showNext(true);
        // Only Next and Cancel are offered here.
        ui.showBack(false);
        ui.showHelp(false);
        ui.showCancel(true);
    }

    public void postConsoleInteractionBegin(ISDialogFrameContext dialogFrameContext) {
        ConsoleWizardUI ui = (ConsoleWizardUI) dialogFrameContext.getWizardUI();
        ui.displayOptions();
    }

}
