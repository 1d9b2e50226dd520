package com.ibm.lex.lap.isje;

import com.ibm.lex.lap.lapimport.LicenseManager;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.lapimport.ResourceManager;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.swing.SwingWizardUI;

import java.util.Locale;

/**
 * The license agreement panel. The wizard goes on only once the user has accepted the license on
 * the Swing panel (selectedOption 0); a decline is confirmed in the Swing dialog. Where the panel
 * cannot be shown, the wizard ends with 1245, whatever selectedOption was given.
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** -1 no choice yet, 0 accepted, 1 declined. */
    public int getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(int option) {
        selectedOption = option;
    }

    public boolean entered(WizardBeanEvent event) {
        propertyChanged("enteredPanel");
        return true;
    }

    public boolean queryExit(WizardBeanEvent event) {
        if (!(getWizard().getUI() instanceof SwingWizardUI)) {
            getWizard().exit(NOT_ACCEPTED, "License not accepted");
            return false;
        }
        if (selectedOption == 0) {
            return true;
        }
        if (selectedOption == 1) {
            propertyChanged("displayConfirm");
        }
        return false;
    }

    /** The silent path: the panel is not shown, so the license is not accepted. */
    public void execute(WizardBeanEvent event) {
        getWizard().exit(NOT_ACCEPTED, "License not accepted");
    }
}
