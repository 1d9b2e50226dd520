/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class CopyFile extends ProductAction {
    private String source, target;

    public void setSource(String source) { this.source = source; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public void install(ProductActionSupport support) throws ProductException {
        try {
            ((FileService) getService("fileService")).copyFile(resolveString(source), resolveString(target), true);
        } catch (ServiceException e) {
            throw new ProductException(e);
        }
    }
}
