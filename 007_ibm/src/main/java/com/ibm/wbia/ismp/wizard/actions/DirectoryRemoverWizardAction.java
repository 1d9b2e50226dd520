/*
 * Deletes a directory given as a wizard expression when the action runs, and if isDeleteParent is
 * set, also deletes that directory's parent.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

public class DirectoryRemoverWizardAction extends WizardAction {
	private final static String copyright = "(C) Copyright Examplesoft 2006";
    private String directory;

    /**
     * Defaults to false, so only the named directory is removed unless the wizard sets this.
     */
    private boolean isDeleteParent= false;

    public boolean isDeleteParent() {
		return isDeleteParent;
	}
	public void setDeleteParent(boolean isDeleteParent) {
		this.isDeleteParent = isDeleteParent;
	}
	public DirectoryRemoverWizardAction() {
    }
    public String getDirectory() {
        return directory;
    }
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void execute(WizardBeanEvent evt) {
        try {
            String dir = resolveString(getDirectory());
            // The parent is taken from the resolved path before anything is deleted; it is null
            // when the path has no parent part, such as a bare name like "tmp".
            String parent = new File(dir).getParent();
            FileService fs = ((FileService)getService("fileService"));
            fs.deleteDirectory(dir,false,true);
            if (isDeleteParent()){
            	fs.deleteDirectory(parent,true,false);
            }
        } catch (ServiceException se) {
            // If the first delete fails, the parent delete is skipped and the error is only
            // printed; execute does not call super.execute.
            se.printStackTrace();
        }
    }
}
