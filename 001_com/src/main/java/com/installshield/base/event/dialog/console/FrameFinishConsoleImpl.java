/*
 * Console handlers for the finish frame. The pre step prints the ruled title and sets the options,
 * and the post step lists them.
 */
package com.installshield.base.event.dialog.console;

import com.installshield.event.ui.ISDialogFrameContext;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.ConsoleWizardUI;

public class FrameFinishConsoleImpl {
    public void preConsoleInteractionFinish(ISDialogFrameContext dialogFrameContext) {
        ConsoleWizardUI ui = (ConsoleWizardUI) dialogFrameContext.getWizardUI();
        TTYDisplay tty = ui.getTTY();

        tty.printLine();
        tty.printHRule();
        tty.printLine(dialogFrameContext.getISFrame().getTitle());
        tty.printLine();

        // Cancel type 2 appears only on this frame; the begin, main, pre-install and pre-uninstall
        // frames use 1.
        ui.setCancelType(2);

        // Next, Back and Help are all hidden, so Cancel is the only option shown.
        ui.showNext(false);
        ui.showBack(false);
        ui.showHelp(false);
        ui.showCancel(true);
    }

    public void postConsoleInteractionFinish(ISDialogFrameContext dialogFrameContext) {
        ConsoleWizardUI ui = (ConsoleWizardUI) dialogFrameContext.getWizardUI();
        ui.displayOptions();
    }

}
