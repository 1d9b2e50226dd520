/*
 * Decides whether a wizard bean's condition holds by asking the security service whether the
 * current user is an administrator. A failed service lookup is logged and treated as not-admin,
 * and describe words the check from the evaluate setting.
 */
package com.ibm.ismp.wizardx.conditions;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.security.SecurityService;

public class AdminCheckWizardBeanCondition extends WizardBeanCondition {

    private static final String copyright = "(C) Copyright Sample Vendor 1997, 2002.";

	private boolean exitProgram = false;
	private boolean isDebug     = false;

    protected boolean evaluateTrueCondition() {
		boolean retVal = false;
		try {
			LogService m_log =(LogService)getWizardBean().getWizard().getServices().getService("logService");
			SecurityService service =(SecurityService)getWizardBean().getWizard().getServices().getService("securityService");
			// A ServiceException anywhere in this block is logged below and leaves the result
			// false.
			retVal = service.isCurrentUserAdmin();
		} catch( ServiceException e ) {
			logEvent(this, "err", e);
			retVal = false;
		}

		return retVal;
    }


    public AdminCheckWizardBeanCondition() {
	}

    public String defaultName() {
        return "Admin Check Condition";
    }

    public String describe() {
	    // Evaluate 1 is worded as requiring admin rights, and any other value as requiring their
	    // absence.
	    if (getEvaluate() == 1) {
			return  "Must have admin privileges.";
		} else {
			return  "Must not have admin privileges.";
		}
	}

	 public void build(WizardBuilderSupport support) {
	     support.putRequiredService("securityService");
	     support.putRequiredService("logService");
	 }
}
