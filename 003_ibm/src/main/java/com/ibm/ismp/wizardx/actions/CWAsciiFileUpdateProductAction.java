package com.ibm.ismp.wizardx.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.actions.AsciiFileUpdateProductAction;

/**
 * Variant of the ISMP AsciiFileUpdateProductAction whose replace step
 * performs a fresh install.
 * <p>
 *
 */
public class CWAsciiFileUpdateProductAction extends AsciiFileUpdateProductAction {
    
    private static final String copyright = "(C) Copyright Sample Vendor 1997, 2003.";
    
    public CWAsciiFileUpdateProductAction() {
        super();
    }
    
    /**
     * build action
     * @param support the product builder support
     */
    public void build(ProductBuilderSupport support) {
        try {
            // The superclass is packaged by name so the installer carries
            // AsciiFileUpdateProductAction at run time. A failure here is only logged, and the
            // normal build still runs.
            support.putClass(getClass().getSuperclass().getName());
        } catch (Exception e) {
            support.logEvent(this, "err",
                "Unable to build " + getClass().getName());
        }
        super.build(support);
    }
    
    /*
     * Replacing an existing action simply installs this one again.
     * 
     * @param pAction the action being replaced
     * @param support the product action support
     */
    public void replace(ProductAction pAction,ProductActionSupport support) throws ProductException {
        // The action being replaced is ignored. Replacing always runs this action's own install
        // step with its current settings.
        install(support);
    }

}
