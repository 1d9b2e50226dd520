/*
 * Checks a server name typed into a user input field against a chain of rules and reports the
 * first rule broken in a localized error dialog. An empty name is accepted only when the resolved
 * $W(inputServer.adapterService) value is not "1". Otherwise the name must be at most 80
 * characters, contain no space, start with an ASCII letter and use only ASCII letters, digits,
 * underscore and dot. The error flag makes every later check skip once one has failed, so only the
 * first failure's message is kept.
 */
package com.ibm.ismp.wizardx.panels;

import com.ibm.wbia.ismp.utils.WBIASwingConfirmDialog;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.UserInputFieldValidator;

import java.awt.SystemColor;

public class ICSNameValidatorForWBIA extends com.installshield.wizardx.panels.UserInputFieldValidator {
    
    private final static String copyright = "(C) Copyright Sample Vendor 2003, 2005.";
    
    public ICSNameValidatorForWBIA() {}
    
    public boolean validate() {
        boolean retval;
        
        boolean error = false;
        String errorMsgBody = "";
        String nameInput = getField().getValue();
        
        // server name is blank
        if (!error && nameInput.length()==0 && resolveString("$W(inputServer.adapterService)").equalsIgnoreCase("1")) {
            errorMsgBody = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources",
                                                                "ServerName.blank");
            error = true;
        }
        
        // The opposite case returns at once, and together with the error flag this keeps the
        // charAt(0) checks below from ever running on an empty string.
        if (nameInput.length()==0 && !resolveString("$W(inputServer.adapterService)").equalsIgnoreCase("1")) {
        	return true;
        }

        
        // server name is more than 80 characters
        if (!error && nameInput.length()>80) {
            errorMsgBody = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources",
                                                                "ServerName.lengthViolation");
            error = true;
        }
        
        // server name contains a blank
        if (!error && nameInput.indexOf(' ')!=-1) {
            errorMsgBody = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources",
                                                                "InvalidServerName.text");
            error = true;
        }
        
        // server name begins with a number
        if (!error && '0'<=nameInput.charAt(0) && nameInput.charAt(0)<='9') {
            errorMsgBody = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources",
                                                                "ServerName.beginWithNumberViolation");
            error = true;
        }
        
        // server name begins with a non-letter
        if (!error && !(('a' <= nameInput.charAt(0) && nameInput.charAt(0) <= 'z')
                || ('A' <= nameInput.charAt(0) && nameInput.charAt(0) <= 'Z'))) {
            errorMsgBody = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources",
                                                                "ServerName.letterViolation");
            error = true;
        }
        
        // server name contains non-alphanumeric characters
        for (int i=0; !error && i<nameInput.length(); i++) {
            if (!isAlphanumeric(nameInput.charAt(i))) {
                errorMsgBody = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources",
                                                                    "ServerName.alphanumericViolation");
                error = true;
            }
        }
        
        // On error a dialog is constructed with the localized title and the chosen message, and
        // false is returned; a failure while constructing it becomes an Error.
        if (error) {
            String errorTitle  = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources", "InvalidServerName.desc");
            try {
                WBIASwingConfirmDialog dialog = new WBIASwingConfirmDialog(
                        null, errorTitle, errorMsgBody,
                        WBIASwingConfirmDialog.ERROR_MESSAGE, WBIASwingConfirmDialog.DEFAULT_OPTION,
                        SystemColor.control);
                retval = false;
            } catch (Exception e) {
                throw new Error();
            }
        } else {
            retval = true;
        }   
        return retval;
    }
    
    /**
     * Accepts only ASCII letters and digits plus underscore and dot, so accented letters and
     * hyphens are rejected.
     */
    private static boolean isAlphanumeric(char c) {
        return ('a' <= c && c <= 'z')
                || ('A' <= c && c <= 'Z')
                || ('0' <= c && c <= '9')
                || ('_' == c)
                || ('.' == c);
    }
    
    public void build(WizardBuilderSupport support) {
        try {
            support.putClass("com.installshield.wizardx.panels.UserInputFieldValidator");
            support.putClass("com.ibm.wbia.ismp.utils.WBIASwingConfirmDialog");
        } catch (Exception e) {
            logEvent(this, "err", e);
        }
    }

}
