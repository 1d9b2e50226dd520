/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;

public class ProductAction {
    private String beanId;
    private Wizard wizard;

    public String getBeanId() { return beanId; }
    public void setBeanId(String id) { beanId = id; }
    public void setWizard(Wizard w) { wizard = w; }
    /** The id of the product that holds this action. */
    public String getParentComponent() { return "product"; }
    public WizardServices getServices() { return wizard.getServices(); }
    public Object getService(String name) throws ServiceException { return getServices().getService(name); }
    public String resolveString(String s) { return getServices().resolveString(s); }
    /** Build-time form: the property's value resolved. */
    public String resolveString(String value, String propertyName, ProductBuilderSupport support) { return resolveString(value); }
    /** A resource put at build time. */
    public URL getResource(String path) { return wizard.getResource(path); }
    public void logEvent(Object source, String type, Object msg) { getServices().logEvent(source, type, msg); }
    public void install(ProductActionSupport support) throws ProductException { }
    public void uninstall(ProductActionSupport support) throws ProductException { }
    public void replace(ProductAction previous, ProductActionSupport support) throws ProductException { }
    public void build(ProductBuilderSupport support) { }
    public void buildMSI(MSIProductBuilderSupport support) { }
    public Dictionary buildCategories() { return new Hashtable(); }
}
