/*
 * Logs a localized success or failure message when an install or uninstall run ends, based on the
 * exit code held by the wizard's exit code service. The installMode flag, set before execute runs,
 * picks which pair of message keys is used. execute then compares the exit code with -1 to choose
 * between the pair. build declares the exit code service as required and adds the constants class
 * to the build.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.ibm.wbia.ismp.utils.InstallConstants;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.exitcode.ExitCodeService;

/**
 * The class logs the result of the installation or uninstallation.
 *
 */
public class LogInstallationStatus  extends WizardAction {
    private static final String COPYRIGHT =
        "(C) Copyright IBM Corporation 2005.";

    private boolean installMode = true;

    /** The method returns the installMode. */
    public boolean isInstallMode() {
        return installMode;
    }

    /** The method sets the installMode. */
    public void setInstallMode(boolean flag) {
        this.installMode = flag;
    }

    public void execute(WizardBeanEvent be) {
        String resultKey;
        String msgKey;
        // True selects the Install keys and false the Uninstall keys; resultKey is used only on
        // the success path and msgKey only on the failure path.
        if (isInstallMode()) {
            resultKey = "Install.success";
            msgKey = "Install.failure";
        } else {
            resultKey = "Uninstall.success";
            msgKey = "Uninstall.failure";
        }
        try {
            ExitCodeService ecs =
                    (ExitCodeService) getService("exitCodeService");
            // Concatenating with an empty string gives a text form that is compared with "-1" and
            // passed as a message argument.
            String exitCode = "" + ecs.getExitCode();

            // Only -1 takes the success branch; every other value, 0 included, is reported as a
            // failure along with that value.
            if (exitCode.equals("-1")) {
                // The success message gets the resolved display name and a fixed "0" rather than
                // the actual exit code.
                String message =
                        LocalizedStringResolver
                        .resolve("com.ibm.wbi.adapterInstall.WBIAInstallPIIMessages",
                                 resultKey,
                                 new String[]{resolveString("$P(displayName)"),
                                              "0"});
                logEvent(this, "msg1", message);
            }
            else {
                String message =
                        LocalizedStringResolver
                        .resolve("com.ibm.wbi.adapterInstall.WBIAInstallPIIMessages",
                                 msgKey,
                                 new String[]{resolveString("$P(displayName)"),
                                              exitCode});
                logEvent(this, "err", message);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The build method. */
    public void build(WizardBuilderSupport support) {
        super.build(support);
        try {
            support.putRequiredService("exitCodeService");
            support.putClass(InstallConstants.class.getName());
        }
        catch (Exception ex) {
            support.logEvent(this, "err", ex);
        }
    }

}
