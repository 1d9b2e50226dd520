/*
 * Writes a final success or failure message for an install or uninstall session to the wizard log,
 * based on the exit code service. execute picks the pass and fail message keys from installMode,
 * reads the exit code, and formats the message with the product name and the code. build registers
 * the exit code service and the constants class so both are available when the installer runs.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.ibm.wbia.ismp.utils.InstallConstants;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.exitcode.ExitCodeService;

/**
 * This class is used to report the installation status of a particular installation session
 */
public class LogInstallationStatus extends WizardAction {

	private static final String COPYRIGHT = "(C) Copyright Examplesoft 2005.";
	/**
	 * Defaults to true; set it to false for the uninstall pass so the Uninstall keys are used.
	 */
	private boolean installMode = true;

	/**
	 * Constructor for LogInstallationStatus.
	 */
	public LogInstallationStatus() {
		super();
	}

	public boolean isInstallMode() {
		return installMode;
	}

	public void setInstallMode(boolean installMode) {
		this.installMode = installMode;
	}

	/**
	 * @see com.installshield.wizard.WizardAction#execute(WizardBeanEvent)
	 */
	public void execute(WizardBeanEvent evt) {
		String passKey;
		String failKey;
		if (isInstallMode()) {
			passKey = InstallConstants.INSTALL_SUCCESS;
			failKey = InstallConstants.INSTALL_FAILURE;
		} else {
			passKey = InstallConstants.UNINSTALL_SUCCESS;
			failKey = InstallConstants.UNINSTALL_FAILURE;
		}
		try {

			
			ExitCodeService exitCodeService =
				(ExitCodeService) getService("exitCodeService");
			// Appending the empty string turns the code into text, so it can be compared with the
			// string constant and passed as a message argument; for example -1 becomes "-1".
			String exitCode = exitCodeService.getExitCode() + InstallConstants.EMPTY_STRING;
				// an exit code of -1 means the session completed normally
				if (exitCode.equals(InstallConstants.MINORS_ONE)){
				   // The code is rewritten from -1 to 0, so a normal session is reported as exit
				   // code 0.
				   exitCode = InstallConstants.ZERO;
				   String[] args =
					new String[] {resolveString(InstallConstants.PRODUCT_NAME), exitCode };
				   String message =
					LocalizedStringResolver.resolve(InstallConstants.MESSAGE_BUNDLE_NAME, passKey, args);
				   logEvent(this, "msg1", message);
			   }
			  else{
				  // Any other code is logged at error level through the failure key, with the code
				  // as read.
				  String[] args =
					new String[] {resolveString(InstallConstants.PRODUCT_NAME), exitCode };
				  String message =
						  LocalizedStringResolver.resolve(InstallConstants.MESSAGE_BUNDLE_NAME, failKey, args);
					   logEvent(this, "err", message);			  	
			  }	
						
		} catch (Exception exc) {
			// Any exception, such as a missing service, is only printed, so nothing is written to
			// the wizard log.
			exc.printStackTrace();
		}

	}

	/**
	 * @see com.installshield.wizard.WizardAction#build(WizardBuilderSupport)
	 */
	public void build(WizardBuilderSupport builder) {
		super.build(builder);
		try {
			// Marking the service as required lets getService in execute find it in the built
			// installer.
			builder.putRequiredService("exitCodeService");
			builder.putClass(InstallConstants.class.getName());
		 	
		} catch (Exception exc) {
			builder.logEvent(this, "err", exc);
		}
	}

}
