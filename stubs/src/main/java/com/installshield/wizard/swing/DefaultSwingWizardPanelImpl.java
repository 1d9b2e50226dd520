/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.swing;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DefaultSwingWizardPanelImpl {
    private final JPanel contentPane = new JPanel(new BorderLayout());
    private WizardPanel panel;
    private boolean initialized;

    public DefaultSwingWizardPanelImpl() { }
    public void setPanel(WizardPanel panel) { this.panel = panel; }
    public WizardPanel getPanel() { return panel; }
    public Wizard getWizard() { return panel.getWizard(); }
    public JPanel getContentPane() { return contentPane; }
    public String resolveString(String s) { return panel.resolveString(s); }
    /** Called once per panel, before the first entering. */
    public void initialize(WizardBeanEvent event) { initialized = true; }
    public boolean isInitialized() { return initialized; }
    public void entering(WizardBeanEvent event) { }
    public void entered(WizardBeanEvent event) { }
    public void propertyChanged(String property) { }
}
