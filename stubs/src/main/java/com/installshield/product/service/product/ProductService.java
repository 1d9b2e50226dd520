/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/** The product properties of /product.xml, set with -P and changed by the beans. */
public class ProductService {
    private static final String PRODUCT = "/product.xml";
    private final Properties properties = new Properties();
    private final Map changed = new LinkedHashMap();

    public void setProperty(String name, String value) { properties.setProperty(name, value); }

    public Map getChanged() { return changed; }

    /** A product property by name; versions are split into their parts, and key gives its text. */
    public String getProperty(String name) {
        if (name.equals("absoluteInstallLocation")) {
            String location = properties.getProperty("installLocation");
            return location == null || location.trim().length() == 0 ? "" : new File(location).getAbsolutePath();
        }
        if (properties.getProperty(name) != null) return properties.getProperty(name);
        String[] parts = { "major", "minor", "maintenance", "update" };
        for (int i = 0; i < parts.length; i++) {
            if (name.endsWith(".key.version." + parts[i])) {
                String[] version = getProperty(name.substring(0, name.lastIndexOf('.'))).split("\\.");
                return i < version.length ? version[i] : "";
            }
        }
        if (name.endsWith(".key")) {
            return "uid is " + getProperty(name + ".UID") + ":version is " + getProperty(name + ".version");
        }
        return "";
    }

    public Object getProductBeanProperty(String beanPath, String beanId, String property) throws ServiceException {
        check(beanPath);
        return getProperty(property);
    }

    public void setProductBeanProperty(String beanPath, String beanId, String property, Object value) throws ServiceException {
        check(beanPath);
        properties.setProperty(property, String.valueOf(value));
        changed.put(property, value);
    }

    public Properties getProductSummary(String beanPath, int type, String format) throws ServiceException {
        check(beanPath);
        Properties summary = new Properties();
        summary.setProperty("summary.msg", getProperty("displayName") + " will be installed in " + getProperty("absoluteInstallLocation"));
        return summary;
    }

    private static void check(String beanPath) throws ServiceException {
        if (!PRODUCT.equals(beanPath)) throw new ServiceException("Unknown product bean " + beanPath);
    }
}
