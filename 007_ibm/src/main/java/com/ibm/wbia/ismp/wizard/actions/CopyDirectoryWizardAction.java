package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

/**
 * Copies sourceDir to destinationDir after resolving wizard variables in both paths.
 */
public class CopyDirectoryWizardAction extends WizardAction {
	private final static String copyright = "(C) Copyright Examplesoft 2006";
	private String sourceDir;
	private String destinationDir;
	
	
	/**
	 * @return Returns the destinationDir.
	 */
	public String getDestinationDir() {
		return destinationDir;
	}
	/**
	 * @param destinationDir The destinationDir to set.
	 */
	public void setDestinationDir(String destinationDir) {
		this.destinationDir = destinationDir;
	}
	/**
	 * @return Returns the sourceDir.
	 */
	public String getSourceDir() {
		return sourceDir;
	}
	/**
	 * @param sourceDir The sourceDir to set.
	 */
	public void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}
	
	
	
	public void execute(WizardBeanEvent evt) {
	try{
		
		   FileService fs = ((FileService)getService("fileService"));
		
		   // A ServiceException from the copy is logged as an error. super.execute still runs, so
		   // the wizard continues even if nothing was copied.
		   fs.copyDirectory(resolveString(getSourceDir()), resolveString(getDestinationDir()), true, true);
	 }		
		catch (ServiceException se){
			
			se.printStackTrace();
			logEvent(this, "err", se);
		}
		super.execute(evt);
	}
}
