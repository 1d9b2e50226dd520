package com.ibm.wbia.ismp.product.actions;

import com.ibm.wbia.ismp.utils.JarFileUpdater;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;

/**
 * Merges a fix pack RAR file into an installed RAR file during install.
 */

public class RARUpdaterAction extends ProductAction  {
    private static final String copyright = "(C) Copyright IBM Corporation 2005";
    /**
     * Suffix of the backup copy, so for app.rar the backup is app.rar.inst.bak.
     */
    private static final String BACKUP = ".inst.bak";
    private String rarFilePath = "";
    private String fixpackRarFilePath = "";
    
	/**
	 * Returns the value of fixpackRarFilePath property.
	 * 
	 * @return The value of fixpackRarFilePath property.
	 */
	public String getFixpackRarFilePath() {
		return fixpackRarFilePath;
	}
	/**
	 * Sets the value of the fixpackRarFilePath property.
	 * 
	 * @param inValue
	 *            The new value of fixpackRarFilePath property.
	 */
	public void setFixpackRarFilePath(String inValue) {
		fixpackRarFilePath = inValue;
	}

	/**
	 * Returns the value of rarfilePath property.
	 * 
	 * @return The value of rarfilePath property.
	 */
	public String getRarFilePath() {
		return this.rarFilePath;
	}

	/**
	 * Sets the value of the rarFilePath property.
	 * 
	 * @param inValue
	 *            The new value of rarFilePath property.
	 */
	public void setRarFilePath(String inValue) {
		this.rarFilePath = inValue;
	}

	public void install(ProductActionSupport support)
			throws ProductException {
		super.install(support);

		// The installed RAR is copied to its backup before the merge. A ServiceException stops the
		// install before anything changes.
		String resolvedRarFilePath = resolveString (getRarFilePath ());
    	try {
	    	FileService fs = (FileService) getService("fileService");
 	    				fs.copyFile(resolvedRarFilePath,resolvedRarFilePath+BACKUP,true);
		} catch (ServiceException e) {
			throw new ProductException(601);
		} 

		JarFileUpdater updater = new JarFileUpdater();
		// A failed merge raises the same error 601 as a failed backup, and the fix pack file and
		// backup are then kept.
		if (!updater.updateJarFile(resolvedRarFilePath, resolveString (getFixpackRarFilePath ())))
			throw new ProductException(601);
		
        // After a successful merge the fix pack RAR is removed, and the result of delete is not
        // checked.
        File file = new File(resolveString (getFixpackRarFilePath ())) ;
        file.delete();
    	// The backup is kept: uninstall copies it back over the merged RAR and then deletes it.
	}

	public void uninstall(ProductActionSupport support)
			throws ProductException {
		super.uninstall(support);

	    String resolvedRarFilePath = resolveString (getRarFilePath ());
		try {
	    	FileService fs = (FileService) getService("fileService");
        	 File file = new File(resolvedRarFilePath+BACKUP) ;
        	 if ( file.exists() )
        	 {
		         fs.copyFile(resolvedRarFilePath+BACKUP, resolvedRarFilePath, true);
		         file.delete ();
        	 }			
		} catch (ServiceException se) {
			// Restore errors are only printed, so uninstall never fails because of them.
			se.printStackTrace();
		} 
	}
	

	public void build(ProductBuilderSupport support) {
		super.build(support);
		try {
			support.putClass(JarFileUpdater.class.getName());
			support.putRequiredService("fileService");
		} catch (IOException e) {
			support.logEvent(this, "err", e);
			// When putClass fails, the fileService requirement is not registered either.
			return;
		}	
	} 

   public void replace(ProductAction previousAction,
                       ProductActionSupport support)
       throws ProductException {
        // A replace runs the full install first, making a new backup and merging again, before the
        // default replace handling.
        install(support);		
        super.replace(previousAction,support);
	}

}
