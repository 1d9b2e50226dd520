package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32RegistryUpdate;

import java.io.IOException;

/**
 * A registry update that registers its base class at build time and reapplies its install step on
 * replace.
 */
public class WBIAWin32RegistryUpdate extends Win32RegistryUpdate {
    private static final String copyright = "(C) Copyright Example Vendor 2006";
	public void build(ProductBuilderSupport builderSupport) {
		try {
			// The class is cached in win32RegistryUpdateClass after the first load; an IOException
			// is only printed.
			builderSupport.putClass((win32RegistryUpdateClass==null ?
				win32RegistryUpdateClass = loadClass("com.installshield.wizard.platform.win32.Win32RegistryUpdate") :
				win32RegistryUpdateClass).getName());
		} catch (IOException e) {
            e.printStackTrace();
		}
		super.build(builderSupport);
	}
	/**
	 * The base install runs before the base replace, so registry values are written again on
	 * replace.
	 */
	public void replace(ProductAction action, ProductActionSupport support)
	        throws ProductException {
	    super.install(support);
	    super.replace(action,support);
	}
    static Class win32RegistryUpdateClass;
	/**
	 * A missing class becomes NoClassDefFoundError, which the IOException handler in build does
	 * not catch.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
