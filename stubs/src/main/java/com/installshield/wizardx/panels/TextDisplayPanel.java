/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class TextDisplayPanel extends WizardPanel {
    private String text = "";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
