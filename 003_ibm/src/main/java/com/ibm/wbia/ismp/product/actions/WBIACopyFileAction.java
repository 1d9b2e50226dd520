package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.actions.CopyFile;

import java.io.File;

/** Copy file action that deletes an existing target file
 *  before performing the copy
 */
public class WBIACopyFileAction extends CopyFile {
    
    private static final String copyright = "(C) Copyright Example Vendor 2004";
    
    public void install(ProductActionSupport psa) throws ProductException {
        // The target is resolved first, so placeholders expand before the existence check.
        File targetFile = new File(resolveString(getTarget()));
        // An existing target is removed so the copy below writes a fresh file.
        if (targetFile.exists()) { targetFile.delete(); }
        super.install(psa);
    }
    
    public void replace(ProductAction pa, ProductActionSupport psa) throws ProductException {
        // The base replace runs first; install then deletes the target and copies it again.
        super.replace(pa, psa);
        install(psa);
    }
    
	public void build(ProductBuilderSupport pbs) {
		// make sure the CopyFile class is included in the build
		try {
			pbs.putClass(CopyFile.class.getName());
		}
		catch (Exception e) {
			// A failed registration is logged as an "err" event and the build continues.
			pbs.logEvent(
				this, 
				"err", 
				"Unable to build "+CopyFile.class.getName()
				);
		}
		super.build(pbs);
	}

}
