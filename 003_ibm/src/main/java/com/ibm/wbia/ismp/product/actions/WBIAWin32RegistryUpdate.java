/*
 * Windows registry update action that adds the Win32RegistryUpdate class to the build before the
 * inherited build, and that on replace runs the inherited install before the inherited replace.
 */
package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32RegistryUpdate;

import java.io.IOException;

public class WBIAWin32RegistryUpdate extends Win32RegistryUpdate {
    private static final String copyright = "(C) Copyright Example Vendor 2006";
	public void build(ProductBuilderSupport builderSupport) {
		try {
			// An IOException is only printed.
			builderSupport.putClass(Win32RegistryUpdate.class.getName());
		} catch (IOException e) {
            e.printStackTrace();
		}
		super.build(builderSupport);
	}
	public void replace(ProductAction action, ProductActionSupport support)
	        throws ProductException {
	    // The inherited install runs first, so replacing does the install work before the
	    // inherited replace step.
	    super.install(support);
	    super.replace(action,support);
	}
}
