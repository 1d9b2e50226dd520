/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

public class WizardAction extends WizardBean {
    public void execute(WizardBeanEvent event) { }
}
