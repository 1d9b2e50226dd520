/*
 * Adds a localized preview message to the inherited component lookup. After the parent's
 * initializeProperties runs, the found component's legal name and the product's localized display
 * name are resolved into a resource string, followed by a line break, and stored for later reads.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardBuilderSupport;

/**
 * <code>InfrastructureComponentLocator</code> contains properties
 * informing the status of an Infrastructure component installation
*
 */
public class InfrastructureComponentLocator extends ComponentLocator {

	private static final String copyright = "(C) Copyright IBM Corporation 2003.";

	private String previewMessage;

	public InfrastructureComponentLocator() {

		this.previewMessage = "";
	}
	
	public String getPreviewMessage() {

		return this.previewMessage;
	}

	public void setPreviewMessage( String previewMessage ) {

		this.previewMessage = previewMessage;
	}
				
								
	/**
	 * This methods build the class to have the properties in a client UI to initialize.
	 */
	public void build( WizardBuilderSupport support ) {

		super.build(support);

		try {
			support.putClass(ComponentLocator.class.getName());
		}
		catch (Exception e) {
			support.logEvent(this, "err", e);
		}
	}
				
				
	protected void initializeProperties() {

		super.initializeProperties();

		// The parent sets installed when it finds a component; if none is found, previewMessage
		// keeps its prior value, "" on a new instance.
		if ( this.isInstalled() ) {

			StringBuffer previewMessage = new StringBuffer();
			
			previewMessage.append(this.resolveString("$L(com.ibm.wbia.ismp.i18n.WBIAResources,Preview.message1,"+this.getLegalName()+","+"$P(localizedDisplayName))"));
							
			previewMessage.append("<br>");

			this.setPreviewMessage(previewMessage.toString());
		}		
	}


}
