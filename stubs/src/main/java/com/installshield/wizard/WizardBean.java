/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WizardBean {
    private String beanId;
    private Wizard wizard;

    public String getBeanId() { return beanId; }
    public void setBeanId(String id) { beanId = id; }
    public Wizard getWizard() { return wizard; }
    public void setWizard(Wizard w) { wizard = w; }
    public WizardServices getServices() { return wizard == null ? null : wizard.getServices(); }
    public WizardTree getWizardTree() { return wizard.getWizardTree(); }
    public Object getService(String name) throws ServiceException { return getServices().getService(name); }
    public String resolveString(String s) { return getServices().resolveString(s); }
    public void logEvent(Object source, String type, Object msg) { getServices().logEvent(source, type, msg); }
    public void build(WizardBuilderSupport support) { }
}
