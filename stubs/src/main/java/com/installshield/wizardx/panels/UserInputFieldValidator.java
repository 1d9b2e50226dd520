/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizardx.panels;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;

public class UserInputFieldValidator {
    private UserInputField field;
    private Wizard wizard;

    public UserInputField getField() { return field; }
    public void setField(UserInputField field) { this.field = field; }
    public void setWizard(Wizard wizard) { this.wizard = wizard; }
    public WizardUI getUserInterface() { return wizard.getUI(); }
    public boolean validate() { return true; }
    public void build(WizardBuilderSupport support) { }
    public String resolveString(String s) { return wizard.getServices().resolveString(s); }
    public void logEvent(Object source, String type, Object msg) { wizard.getServices().logEvent(source, type, msg); }
}
