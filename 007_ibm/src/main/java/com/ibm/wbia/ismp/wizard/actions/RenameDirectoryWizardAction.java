/*
 * Moves a directory from sourceDir to destinationDir, both wizard expressions resolved when
 * execute runs, using the wizard's file service.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.util.LogUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class RenameDirectoryWizardAction extends WizardAction {
	private final static String copyright = "(C) Copyright Examplesoft 2006";
	/**
	 * Neither path has a default value, so both should be set before execute runs.
	 */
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
		  // Both paths are resolved at execution time, so properties set by earlier wizard steps
		  // are expanded here.
		  fs.moveFile(resolveString(getSourceDir()), resolveString(getDestinationDir()), true);
	 }		
		catch (ServiceException se){
			// A failed move is printed and logged as an error through the shared log, and
			// super.execute still runs, so the wizard carries on.
			se.printStackTrace();
			LogUtils.getLog().logEvent(this, "err", se);
		}
		super.execute(evt);
	}
}
