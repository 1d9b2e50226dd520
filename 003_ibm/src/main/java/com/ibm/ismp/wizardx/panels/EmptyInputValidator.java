/*
 * Rejects a user input field whose value is empty or whitespace only, showing a localized message
 * and returning false; any other value passes.
 */
package com.ibm.ismp.wizardx.panels;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.UserInputFieldValidator;

public class EmptyInputValidator extends UserInputFieldValidator {

	public EmptyInputValidator() {}
	
	public boolean validate()
	{
		// The field value must be non-null here, since trim is called on it directly.
		String userInput = getField().getValue();
		
		// text box left empty
		if (userInput.trim() == null || userInput.trim().equals(""))
		{
			String title = LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources",
		                                                  "UserInputPanel.panelCaption");			                                              
		    String message = LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources",
		                                                    "TextDisplayPanel.text");
		    try
		    {
		        // Any failure while showing the message is rethrown as an Error instead of
		        // returning a result.
		        getUserInterface().displayUserMessage(message, title, 4);
		    }
		    catch (Exception e)
		    {
		        throw new Error();
		    }				
			return false;
		}
		return true;
	}    
	public void build(WizardBuilderSupport support) {
        try {
            // Registers the base validator class with the build; a failure here is only logged.
            support.putClass("com.installshield.wizardx.panels.UserInputFieldValidator");
        } catch (Exception e) {
            logEvent(this, "err", e);
        }
    }
}
