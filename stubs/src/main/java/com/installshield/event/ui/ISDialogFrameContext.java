/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.event.ui;

import com.installshield.wizard.WizardUI;

public class ISDialogFrameContext extends ISDialogContext {
    private final ISFrame frame;

    public ISDialogFrameContext(WizardUI ui, String title) {
        super(ui);
        frame = new ISFrame(title);
    }
    public ISFrame getISFrame() { return frame; }
}
