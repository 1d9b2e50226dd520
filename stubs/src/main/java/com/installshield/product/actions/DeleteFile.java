/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.File;

public class DeleteFile extends ProductAction {
    private String file;

    public void setFile(String file) { this.file = file; }
    public void install(ProductActionSupport support) throws ProductException {
        File f = new File(resolveString(file));
        if (f.exists() && !f.delete()) throw new ProductException(601, "Cannot delete " + f);
    }
}
