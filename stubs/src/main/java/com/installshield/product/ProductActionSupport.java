/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

public class ProductActionSupport {
    private final WizardServices services;

    public ProductActionSupport(WizardServices services) { this.services = services; }
    public void logEvent(Object source, String type, Object msg) { services.logEvent(source, type, msg); }
}
