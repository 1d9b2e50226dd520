/*
 * Console handlers for the pre-uninstall frame, matching the pre-install frame. The pre step
 * prints a ruled title and picks the options, and the post step lists them.
 */
package com.installshield.base.event.dialog.console;

import com.installshield.event.ui.ISDialogFrameContext;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.ConsoleWizardUI;

public class FramePreUninstallConsoleImpl {
    public void preConsoleInteractionPreUninstall(ISDialogFrameContext dialogFrameContext) {
        ConsoleWizardUI ui = (ConsoleWizardUI) dialogFrameContext.getWizardUI();
        TTYDisplay tty = ui.getTTY();
        
        tty.printLine();
        tty.printHRule();
        tty.printLine(dialogFrameContext.getISFrame().getTitle());
        tty.printLine();
        
        ui.setCancelType(1);
        
        // The same navigation set as the main and pre-install frames: Next, Back and Cancel, with
        // Help hidden.
        ui.showNext(true);
        ui.showBack(true);
        ui.showHelp(false);
        ui.showCancel(true);
    }

    public void postConsoleInteractionPreUninstall(ISDialogFrameContext dialogFrameContext) {
        ConsoleWizardUI ui = (ConsoleWizardUI) dialogFrameContext.getWizardUI();
        // This lists whatever the pre step enabled, so the two calls must run in that order.
        ui.displayOptions();    
    }

}
