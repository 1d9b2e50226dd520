/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.service;

import com.installshield.database.ISDatabase;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputPanel;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WizardServices {
    private static final String[] TAGS = { "PATH", "P", "W", "L", "N", "J" };

    private final Wizard wizard;
    private final Map services = new HashMap();
    private final Map values = new HashMap();
    private final ISDatabase database = new ISDatabase();

    public WizardServices(Wizard wizard) { this.wizard = wizard; }

    public void putService(String name, Object service) { services.put(name, service); }

    public Object getService(String name) throws ServiceException {
        Object service = services.get(name);
        if (service == null) throw new ServiceException("Unknown service " + name);
        return service;
    }

    public void setValue(String name, Object value) { values.put(name, value); }
    public Object getValue(String name) { return values.get(name); }
    public ISDatabase getISDatabase() throws ServiceException { return database; }

    public void logEvent(Object source, String type, Object msg) {
        ((LogService) services.get("logService")).logEvent(source, type, msg);
    }

    public void displayUserMessage(String title, String message, int type) {
        wizard.getUI().displayUserMessage(message, title, type);
    }

    /** Resolves the placeholders, nested ones inside out; unknown names give "". */
    public String resolveString(String s) {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            int open = -1;
            String tag = null;
            if (s.charAt(i) == '$') {
                for (int t = 0; t < TAGS.length && tag == null; t++) {
                    if (s.startsWith(TAGS[t] + "(", i + 1)) {
                        tag = TAGS[t];
                        open = i + 1 + tag.length();
                    }
                }
            }
            int close = tag == null ? -1 : matching(s, open);
            if (close < 0) {
                sb.append(s.charAt(i++));
                continue;
            }
            sb.append(evaluate(tag, s.substring(open + 1, close)));
            i = close + 1;
        }
        return sb.toString();
    }

    private static int matching(String s, int open) {
        for (int i = open, depth = 0; i < s.length(); i++) {
            if (s.charAt(i) == '(') depth++;
            if (s.charAt(i) == ')' && --depth == 0) return i;
        }
        return -1;
    }

    private String evaluate(String tag, String content) {
        if (tag.equals("L")) {
            List parts = new ArrayList();
            int start = 0, depth = 0;
            for (int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                if (c == '(') depth++;
                if (c == ')') depth--;
                if (c == ',' && depth == 0) {
                    parts.add(content.substring(start, i));
                    start = i + 1;
                }
            }
            parts.add(content.substring(start));
            if (parts.size() < 2) return "";
            String[] args = new String[parts.size() - 2];
            for (int a = 0; a < args.length; a++) args[a] = resolveString((String) parts.get(a + 2));
            return LocalizedStringResolver.resolve(resolveString((String) parts.get(0)).trim(),
                    resolveString((String) parts.get(1)).trim(), args.length == 0 ? null : args);
        }
        String value = resolveString(content);
        if (tag.equals("P")) {
            return ((ProductService) services.get("productService")).getProperty(value.trim());
        }
        if (tag.equals("N") || tag.equals("PATH")) {
            return value.replace('/', File.separatorChar).replace('\\', File.separatorChar);
        }
        if (tag.equals("J")) {
            return System.getProperty(value.trim(), "");
        }
        return beanProperty(value.trim());
    }

    /** $W(id.prop): a bean property by its getter, or a UserInputPanel field by name. */
    private String beanProperty(String path) {
        int dot = path.indexOf('.');
        Object bean = dot < 0 ? null : wizard.getBean(path.substring(0, dot));
        if (bean == null) return "";
        String prop = path.substring(dot + 1);
        if (bean instanceof UserInputPanel) {
            UserInputField[] fields = ((UserInputPanel) bean).getFields();
            for (int i = 0; i < fields.length; i++) {
                if (prop.equals(fields[i].getName())) return fields[i].getValue();
            }
        }
        try {
            PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                if (pds[i].getName().equals(prop) && pds[i].getReadMethod() != null) {
                    return String.valueOf(pds[i].getReadMethod().invoke(bean, new Object[0]));
                }
            }
        } catch (Exception e) {
            logEvent(this, "wrn", e);
        }
        return "";
    }
}
