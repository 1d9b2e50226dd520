package com.ibm.ismp.wizardx.panels;

import com.ibm.wbia.ismp.utils.WBIASwingConfirmDialog;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.UserInputFieldValidator;

import java.awt.SystemColor;

/**
 * Validates the user entry in an input field for ICS server name.
 * 
 * Following rules are followed:</br> 
 * rule a: The value must not be blank when the adapter service is selected</br> 
 * rule b: It must not contain space character</br> 
 * rule c: It must not start with a number</br> 
 * rule d: It must not have more than 80 characters</br> 
 * rule e: It must start with a letter</br>
 * rule f: It must be alphanumeric (but can contain _ and .)</br> 
 */
public class ICSNameValidatorForWBIA extends UserInputFieldValidator {
    private static final String copyright =
    "(C) Copyright Example Vendor 2003, 2005.";
    
    /**
     * Validates the value in the associated input field.
     * 
     * @return <code>true</code> if the value is valid; <code>false</code> otherwise.
     */
    public boolean validate() {

        String errorMessage = "";
        boolean errorFound = false;
        
        String newServer = getField().getValue();
        // A blank value is an error only when the wizard variable inputServer.adapterService
        // resolves to "1", compared ignoring case. Otherwise a blank value passes at once, with no
        // dialog.
        if(newServer.length() == 0 && !errorFound && resolveString("$W(inputServer.adapterService)").equalsIgnoreCase("1")){
            errorFound = true;
            errorMessage = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources", "ServerName.blank");
        } 
        else if(newServer.length() == 0){
            return true;
        }  
        else{
            // value must not be longer than 80 characters
            if(!errorFound && newServer.length() > 80){
                // Exactly 80 characters is allowed; 81 fails.
                errorFound = true;
                errorMessage = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources", "ServerName.lengthViolation");
            }
                
            // validate if value contain space character
            if(!errorFound && newServer.indexOf(' ') != -1){
                errorFound = true;
                errorMessage = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources", "InvalidServerName.text");
            }
            
            // value should not start with number
            if(!errorFound && '0'<=newServer.charAt(0) && newServer.charAt(0) <='9'){
                errorFound = true;
                errorMessage = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources", "ServerName.beginWithNumberViolation");
            }
            
            // value should start with alphabet
            if(!errorFound && (!('a'<=newServer.charAt(0) && newServer.charAt(0) <='z'))
                    && (!('A'<=newServer.charAt(0) && newServer.charAt(0) <='Z'))){
                errorFound = true;
                errorMessage = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources", "ServerName.letterViolation");
            }
         
            //value should be alphanumeric
            for(int i=0; !errorFound && i<newServer.length(); i++){
                if(!isAlphanumeric(newServer.charAt(i))) {
                    errorFound = true;
                    errorMessage = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources", "ServerName.alphanumericViolation");
                }
            }
        }
        
        if(errorFound){
            String titleBar = LocalizedStringResolver.resolve("com.ibm.wbia.ismp.i18n.WBIAResources","InvalidServerName.desc");
            // Any exception while showing the dialog becomes an Error, so validate then neither
            // returns true nor false.
            try{
                new WBIASwingConfirmDialog(null, titleBar, errorMessage, WBIASwingConfirmDialog.ERROR_MESSAGE,
                        WBIASwingConfirmDialog.DEFAULT_OPTION, SystemColor.control);
            }catch(Exception e){
                throw new Error();
            }            
            return false;
        }
        
        return true;
    }

    /**
     * ASCII only, so accented letters and other non-ASCII characters fail. For example, "srv_1.a"
     * passes and "srv-1" fails.
     */
    private static boolean isAlphanumeric( char c ) {
        return ('a'<=c && c <='z') || ('A'<=c && c <='Z') || ('0'<=c && c <='9') || c=='_' || c=='.';
    }

    public void build( WizardBuilderSupport support ) {
        try {
            // A failure here is only logged, and the build goes on.
            support.putClass( "com.installshield.wizardx.panels.UserInputFieldValidator" );
            support.putClass( "com.ibm.wbia.ismp.utils.WBIASwingConfirmDialog" );
        }
        catch( Exception e ) {
            logEvent(this, "err", e);
        }
    }
}
