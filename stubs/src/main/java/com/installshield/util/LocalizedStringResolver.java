/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Bundle lookup; a missing bundle or key gives the key. */
public class LocalizedStringResolver {
    public static String resolve(String bundle, String key) { return resolve(bundle, key, null); }

    public static String resolve(String bundle, String key, String[] args) {
        String text;
        try {
            text = ResourceBundle.getBundle(bundle).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        return args == null ? text : MessageFormat.format(text, (Object[]) args);
    }
}
