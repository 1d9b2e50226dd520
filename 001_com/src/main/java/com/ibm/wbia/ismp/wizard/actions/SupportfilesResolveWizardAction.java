/*
 * Wizard action that takes a setup file name set through setSupportedFileName, finds that file in
 * the install database and, when it exists, stores the file's runtime location in
 * supportedFilePath for later reads through the getter.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.database.designtime.ISSetupFileDef;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

public class SupportfilesResolveWizardAction extends WizardAction {

	private final static String copyright = "(C) Copyright Example Corporation 2006";

	private String supportedFileName;
	private String supportedFilePath;

	public void setSupportedFileName(String fileName) {
		this.supportedFileName = fileName;
	}

	public String getSupportedFileName() {
		return supportedFileName;
	}

	public String getSupportedFilePath() {
		return supportedFilePath;
	}

	public void setSupportedFilePath(String filePath) {
		this.supportedFilePath = filePath;
	}

	public void execute(WizardBeanEvent event) {
		try {
			// Looks the file up by name among the database's design-time definitions; a name with
			// no match yields null and leaves any earlier path unchanged.
			ISSetupFileDef eulaFile = getServices().getISDatabase().getDatabaseDef().getSetupFile(getSupportedFileName());

			if (null != eulaFile) {
				// Turns the file's storage key into a location the running wizard can read.
				String filePath = getWizard().getRuntimeFileResourceLocation(eulaFile.getStorageKey(), true, getServices());
				setSupportedFilePath(filePath);
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}
}
