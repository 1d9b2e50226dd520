/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

public class WizardPanel extends WizardBean {
    private String description = "";
    private int navigationOptions = 0;
    private DefaultSwingWizardPanelImpl swingImpl;

    public WizardPanel() { }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getNavigationOptions() { return navigationOptions; }
    public void setNavigationOptions(int options) { navigationOptions = options; }
    public void setSwingImpl(DefaultSwingWizardPanelImpl impl) { swingImpl = impl; }
    public DefaultSwingWizardPanelImpl getSwingImpl() { return swingImpl; }
    public boolean queryEnter(WizardBeanEvent event) { return true; }
    public boolean queryExit(WizardBeanEvent event) { return true; }
    public boolean entered(WizardBeanEvent event) { return true; }
    public void exited(WizardBeanEvent event) { }
    public void execute(WizardBeanEvent event) { }
    public void propertyChanged(String property) {
        if (swingImpl != null) swingImpl.propertyChanged(property);
    }
    public String getOptionsFileTemplateValueStr() { return "<value>"; }
    public OptionsTemplateEntry[] getOptionsTemplateEntries(int forRecordingOrMakingTemplate) {
        return new OptionsTemplateEntry[0];
    }
}
