/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.event.ui;

import com.installshield.wizard.WizardUI;

public class ISDialogContext {
    private final WizardUI ui;

    public ISDialogContext(WizardUI ui) { this.ui = ui; }
    public WizardUI getWizardUI() { return ui; }
}
