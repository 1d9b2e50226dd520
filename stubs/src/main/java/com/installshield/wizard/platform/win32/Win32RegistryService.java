/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.platform.win32;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** An in-memory Windows registry: keys "HIVE\\path" holding named values. */
public class Win32RegistryService {
    private final Map keys = new TreeMap(String.CASE_INSENSITIVE_ORDER);

    private static String path(String hive, String key) { return hive + "\\" + key; }

    public boolean keyExists(String hive, String key) { return keys.containsKey(path(hive, key)); }

    public void createKey(String hive, String key) {
        if (!keyExists(hive, key)) keys.put(path(hive, key), new TreeMap(String.CASE_INSENSITIVE_ORDER));
    }

    /** Deletes the key and its subkeys. */
    public void deleteKey(String hive, String key) {
        String p = path(hive, key);
        for (Iterator i = keys.keySet().iterator(); i.hasNext();) {
            String k = (String) i.next();
            if (k.equalsIgnoreCase(p) || k.toLowerCase().startsWith(p.toLowerCase() + "\\")) i.remove();
        }
    }

    public Object getValue(String hive, String key, String name) {
        Map values = (Map) keys.get(path(hive, key));
        return values == null ? null : values.get(name);
    }

    public void setValue(String hive, String key, String name, Object value) {
        createKey(hive, key);
        ((Map) keys.get(path(hive, key))).put(name, value);
    }

    public void deleteValue(String hive, String key, String name) {
        Map values = (Map) keys.get(path(hive, key));
        if (values != null) values.remove(name);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = keys.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            sb.append('[').append(e.getKey()).append(']').append(System.getProperty("line.separator"));
            for (Iterator v = ((Map) e.getValue()).entrySet().iterator(); v.hasNext();) {
                Map.Entry value = (Map.Entry) v.next();
                Object o = value.getValue();
                sb.append('"').append(value.getKey()).append("\"=")
                  .append(o instanceof String[] ? Arrays.asList((String[]) o).toString() : String.valueOf(o))
                  .append(System.getProperty("line.separator"));
            }
        }
        return sb.toString();
    }
}
