/*
 * Exec action whose replace step runs the inherited install before the inherited replace, and
 * whose build step adds the ExecAction class to the build before the inherited build.
 */
package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.actions.ExecAction;

import java.io.IOException;

/**
 * Exec action that also runs its install step on replace.
 */
public class WBIAExecAction extends ExecAction {
	private static final String copyright = "(C) Copyright Example Vendor 2006";
	public void replace(ProductAction action, ProductActionSupport support)
	        throws ProductException {
	    // Calls ExecAction's install directly, so an install override in a further subclass is
	    // skipped here.
	    super.install(support);
	    super.replace(action,support);
	}   

	public void build(ProductBuilderSupport builderSupport) {
		try {
			builderSupport.putClass(ExecAction.class.getName());
		} catch (IOException e) {
			// The exception is only printed, and super.build still runs afterwards.
			e.printStackTrace();
		}
		super.build(builderSupport);
	}

}
