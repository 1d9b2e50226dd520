/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

public class WizardBeanEvent {
    private final Wizard wizard;

    public WizardBeanEvent(Wizard wizard) { this.wizard = wizard; }
    public WizardUI getUserInterface() { return wizard.getUI(); }
}
