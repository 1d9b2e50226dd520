/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;

public class SummaryPanel extends WizardPanel {
    private int type = 1;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    protected String getSummary() {
        try {
            return ((ProductService) getService("productService")).getProductSummary("/product.xml", type, "html").getProperty("summary.msg");
        } catch (ServiceException e) {
            logEvent(this, "err", e);
            return "";
        }
    }
}
