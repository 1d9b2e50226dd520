/*
 * Deletes a configured directory when the wizard runs this action. The directory string is
 * resolved through wizard variable resolution before it goes to the file service. Service failures
 * are printed and not rethrown, so the wizard continues.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class DirectoryRemoverWizardAction extends WizardAction {
    private String directory;

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String string) {
        directory = string;
    }

    public void execute(WizardBeanEvent evt) {
        try {
            FileService fs = (FileService) getService("fileService");
            fs.deleteDirectory(resolveString(getDirectory()), false,
                    true);
            // The path is resolved a second time here, so the printed value comes from a separate
            // resolveString call.
            System.out.println("deleted " + resolveString(getDirectory()));
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
}
