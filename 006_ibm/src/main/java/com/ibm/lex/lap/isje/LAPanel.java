package com.ibm.lex.lap.isje;

import com.ibm.lex.lap.lapimport.LicenseManager;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.lapimport.ResourceManager;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.swing.SwingWizardUI;

import java.util.Locale;

/**
 * The license agreement panel. The wizard goes on only once the license is accepted
 * (selectedOption 0); a decline is confirmed in the Swing dialog, and where no dialog can be
 * shown the wizard ends with 1245.
 */
public class LAPanel extends WizardPanel {
    private static final int NOT_ACCEPTED = 1245;

    private String title = "";
    private int selectedOption = -1;

    public void createLicenseManager() {
        LicenseManager.createInstance();
    }

    public void setCurrentLocale() {
        LocaleManager.setCurrentLocale(Locale.getDefault());
        setTitle(new ResourceManager().getText("title"));
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /** -1 no choice yet, 0 accepted, 1 declined. */
    public int getSelectedOption() { return selectedOption; }
    public void setSelectedOption(int option) { selectedOption = option; }

    public boolean entered(WizardBeanEvent event) {
        propertyChanged("enteredPanel");
        return true;
    }

    public boolean queryExit(WizardBeanEvent event) {
        if (selectedOption == 0) return true;
        if (getWizard().getUI() instanceof SwingWizardUI) {
            if (selectedOption == 1) propertyChanged("displayConfirm");
            return false;
        }
        getWizard().exit(NOT_ACCEPTED, "License not accepted");
        return false;
    }

    public void execute(WizardBeanEvent event) {
        if (selectedOption != 0) getWizard().exit(NOT_ACCEPTED, "License not accepted");
    }
}
