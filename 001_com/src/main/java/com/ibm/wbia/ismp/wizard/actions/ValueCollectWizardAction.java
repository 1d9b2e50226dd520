/*
 * Wizard action that writes two variables into the install database when it runs.
 * CUSTOMDISPLAYNAME gets a fixed display name, and HASHKEY gets the product UID joined with the
 * hash of the normalized install location. Each write has its own catch, so a failed first write
 * does not stop the second.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.database.ISDatabaseException;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/**
 * Action for resolving product Information
 * 
 */
public class ValueCollectWizardAction extends WizardAction {
	private static final String copyright = "(C) Copyright Example Corporation 2006";

	private boolean isDeleteParent = false;

	public boolean isDeleteParent() {
		return isDeleteParent;
	}

	/**
	 * Constructor
	 */
	public ValueCollectWizardAction() {
	}

	/**
	 * Method to execute on Begin node.
	 * 
	 * @see com.installshield.wizard.WizardAction#execute(com.installshield.wizard.WizardBeanEvent)
	 */
	public void execute(WizardBeanEvent event) {
 
		try { 
            String displayname = "Your Custom Name";
			
			// Expressions of the form $P(...) are resolved by the wizard to the current value of
			// that product property.
			String installLocation = this.resolveString("$P(absoluteInstallLocation)");
			//					Nomalize the name
			installLocation = FileUtils.normalizeFileName(installLocation,'/');
			
			// UID
			String uid = this.resolveString("$P(main_product.key.UID)");
			
			
			// Hascode for installLocation
			int hash = installLocation.hashCode();
			// The int is appended in decimal, sign included: UID "ABC" and hash -12345 give
			// "ABC-12345".
			String uidandhash = uid + hash;
				
		 
		// Put value into ISDB
		 try {
		     getServices().getISDatabase().setVariableValue("CUSTOMDISPLAYNAME", displayname);
		 } catch(ISDatabaseException e){ 
		 e.printStackTrace();
		 }
		
		//Put hash value into ISDB
		try {
		     getServices().getISDatabase().setVariableValue("HASHKEY", uidandhash);
		 } catch(ISDatabaseException e){
		 e.printStackTrace();
		 }
			

		} catch (ServiceException e) {
			e.printStackTrace();
        } 


		

	}  

}
