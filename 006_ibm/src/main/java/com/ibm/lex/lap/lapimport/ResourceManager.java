package com.ibm.lex.lap.lapimport;

import java.util.ResourceBundle;

/** Texts of the bundle com.ibm.lex.lap.res.LapResource in the current locale. */
public class ResourceManager {
    /**
     * The no-fallback control with class format loads only bundle classes and skips the JVM
     * default locale, so pt_BR gets its own bundle and every other locale gets the base bundle.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.lex.lap.res.LapResource",
            LocaleManager.getCurrentLocale(),
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS));

    public String getText(String key) {
        return bundle.getString(key);
    }
}
