/*
 * Delete-file action whose replace step also reruns install, and whose build step adds the
 * DeleteFile base class to the build before the inherited build runs.
 */
package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.actions.DeleteFile;

public class WBIADeleteFileAction extends DeleteFile {
    private static final String copyright = "(C) Copyright Example Vendor 2004";
    
    public void replace(ProductAction pa, ProductActionSupport psa) throws ProductException {
        super.replace(pa, psa);
        // Runs after super.replace, so the delete is carried out on replace as well as on first
        // install.
        install(psa);
    }
    
	public void build(ProductBuilderSupport pbs) {
		// make sure the DeleteFile class is included in the build
		try {
			pbs.putClass(DeleteFile.class.getName());
		}
		catch (Exception e) {
			pbs.logEvent(
				this, 
				"err", 
				"Unable to build "+DeleteFile.class.getName()
				);
		}
		super.build(pbs);
	}

}
