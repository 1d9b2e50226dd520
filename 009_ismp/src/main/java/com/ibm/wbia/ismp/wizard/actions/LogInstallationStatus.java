package com.ibm.wbia.ismp.wizard.actions;

import com.ibm.wbia.ismp.utils.InstallConstants;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.exitcode.ExitCodeService;

/** 
 * Logs the success or failure of the install or uninstall.
 *
 */
public class LogInstallationStatus
extends WizardAction {

    private static final String copyright = "(C) Copyright IBM Corporation 2004.";

	/**
	 * True picks the Install.* message keys, false the Uninstall.* keys.
	 */
	private boolean installMode = true;
	
    /**
     * Method isInstallMode.
     * @return boolean
     */
    public boolean isInstallMode() {
		return installMode;
	}

	/**
	 * Sets the installMode.
	 * @param installMode The installMode to set
	 */
	public void setInstallMode(boolean installMode) {
		this.installMode = installMode;
	}
	
    /**
     * Method execute.
     * @param evt WizardBeanEvent
     */
	public void execute(WizardBeanEvent evt) {

		String successKey = "";
		String failureKey = "";
		
		if (isInstallMode()) {
			successKey = InstallConstants.INSTALL_SUCCESS;
			failureKey = InstallConstants.INSTALL_FAILURE;
		} else {
			successKey = InstallConstants.UNINSTALL_SUCCESS;
			failureKey = InstallConstants.UNINSTALL_FAILURE;

		}
		String msg = null;
		String result = "1";
		try {
			// Get the exit code service
			ExitCodeService ecs = (ExitCodeService) getService("exitCodeService");
			result = ecs.getExitCode() + "";
			// An exit code of -1 counts as success and is reported as "0"; any other code is
			// logged as a failure with the code itself.
			if (result.equals("-1")) //success
			{
				String[] args = new String[] { resolveString(InstallConstants.PRODUCT_NAME), "0" };
				msg = LocalizedStringResolver.resolve(InstallConstants.RESOURCE_BUNDLE_NAME, successKey, args);
				logEvent(this, "msg1", msg);
			} else {
				String[] args = new String[] { resolveString(InstallConstants.PRODUCT_NAME), result };
				msg = LocalizedStringResolver.resolve(InstallConstants.RESOURCE_BUNDLE_NAME, failureKey, args);
				logEvent(this, "err", msg);
			}
			
		} 
		catch(Exception e) {
			// Errors here are only printed, never logged or rethrown.
			e.printStackTrace();
		}
	}

    /**
     * Method build.
     * @param support WizardBuilderSupport
     */
	public void build(WizardBuilderSupport support){super.build(support);
		try {
			// Declares the exit code service that execute looks up, and bundles InstallConstants
			// because execute reads its fields.
			support.putRequiredService("exitCodeService");
			// add the InstallConstants class to the wizard
			support.putClass(InstallConstants.class.getName());
		} catch (Exception e) {
			support.logEvent(this, "err", e);
		}
 	}
}
