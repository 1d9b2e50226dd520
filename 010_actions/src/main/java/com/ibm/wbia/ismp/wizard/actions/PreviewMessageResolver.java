package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

/**
 * Builds the message shown in the "preview" panel. If the resolved component destination equals
 * $P(absoluteInstallLocation), the resolved component preview message is used. Otherwise the
 * message resolves from Preview.message2 in com.ibm.wbia.ismp.i18n.WBIAResources for the install
 * location, followed by a line break.
 */

public class PreviewMessageResolver extends WizardAction {
	private static final String copyright = "(C) Copyright Sample Vendor 2003.";

	/**
	 * Stays empty until execute runs; each run overwrites it.
	 */
	private String resolvedPreviewMessage = "";
	private String componentLocatorDestination = "";

	public String getComponentLocatorDestination() {
		return componentLocatorDestination;
	}

	public void setComponentLocatorDestination(String componentLocatorDestination) {
		this.componentLocatorDestination = componentLocatorDestination;
	}

	private String componentPreviewMessage = "";

	public String getComponentPreviewMessage() {
		return componentPreviewMessage;
	}

	public void setComponentPreviewMessage(String componentPreviewMessage) {
		this.componentPreviewMessage = componentPreviewMessage;
	}

	public String getResolvedPreviewMessage() {
		return resolvedPreviewMessage;
	}

	public void setResolvedPreviewMessage(String resolvedPreviewMessage) {
		this.resolvedPreviewMessage = resolvedPreviewMessage;
	}

	/**
	 * Comparison ignores case, so destinations that differ only in letter case take the
	 * component-message branch. Both sides pass through resolveString, so the setter may hold
	 * unresolved $P(...) variables.
	 */
	public void execute(WizardBeanEvent event) {
		//if component destination is the same as main install destination, then resolve the
		// component's own preview message

		if (resolveString(getComponentLocatorDestination()).equalsIgnoreCase(resolveString("$P(absoluteInstallLocation)"))) {
			setResolvedPreviewMessage(resolveString(getComponentPreviewMessage()));
		}
		//otherwise its different than main install destination, so resolve to
		// Preview.message2 for the main install location
		else {
			// Only this branch appends an HTML line break; the component's own message is used
			// exactly as resolved, with nothing added.
			setResolvedPreviewMessage(resolveString("$L(com.ibm.wbia.ismp.i18n.WBIAResources,Preview.message2,$P(absoluteInstallLocation))")
					+ "<br>");

		}
	}
}
