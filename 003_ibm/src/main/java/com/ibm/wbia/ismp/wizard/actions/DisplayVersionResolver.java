package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class DisplayVersionResolver extends WizardAction {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2006";
	private String inputVersion; 
	private String resolvedVersion;
	private static final String DOT = "."; 

	public String getInputVersion() {
		return inputVersion;
	}

	public void setInputVersion(String inputVersion) {
		this.inputVersion = inputVersion;
	}


	public String getResolvedVersion() {
		return resolvedVersion;
	}

	public void setResolvedVersion(String resolvedVersion) {
		this.resolvedVersion = resolvedVersion;
	}

	public void execute(WizardBeanEvent event) {
		resolvedVersion = resolveString(getInputVersion());
		resolvedVersion = trimVersion(resolvedVersion);
		setResolvedVersion(resolvedVersion);
		super.execute(event);
	}
	
    /**
     * This method removes a trailing ".0" from the version number passed in as string
     * @param version  input version (e.g. 1.2.3.0)
     * @return the input without the trailing ".0", or the input unchanged if it does not end with ".0"
     */
    private String trimVersion(String version) {
        // Only one trailing ".0" is removed. "1.0" becomes "1", while "10" and "1.10" are
        // unchanged.
        if (version.endsWith(".0")) {
            version = version.substring(0, version.length() - 2);
        }

        return version;
    }

}
