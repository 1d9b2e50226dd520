/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

import java.util.List;

public class WizardTree {
    private final List beans;

    WizardTree(List beans) { this.beans = beans; }
    public WizardBean findWizardBean(String beanId) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i) instanceof WizardBean && beanId.equals(((WizardBean) beans.get(i)).getBeanId()))
                return (WizardBean) beans.get(i);
        }
        return null;
    }
}
