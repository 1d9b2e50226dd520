/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.platform.win32;

import com.installshield.product.service.registry.LoggedWin32Registry;
import com.installshield.wizard.platform.win32.registry.CreateKeyOperation;
import com.installshield.wizard.platform.win32.registry.DwordValueOperation;
import com.installshield.wizard.platform.win32.registry.HexValueOperation;
import com.installshield.wizard.platform.win32.registry.MultiStringValueOperation;
import com.installshield.wizard.platform.win32.registry.StringValueOperation;
import com.installshield.wizard.platform.win32.registry.Win32RegistryOperation;
import com.installshield.wizard.service.WizardServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/** Parses .reg text into registry operations, and applies them to the registry service. */
public class Win32RegistryProcessor {
    private final String[] lines;
    private final Win32RegistryService registry;
    private final List deletes = new ArrayList();

    public Win32RegistryProcessor(InputStream in, WizardServices services, Win32RegistryService registry) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
        in.close();
        byte[] b = bytes.toByteArray();
        String text = b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe
                ? new String(b, 2, b.length - 2, "UTF-16LE") : new String(b, "ISO-8859-1");
        this.lines = text.replaceAll("\\\\\\r?\\n\\s*", "").split("\\r?\\n");
        this.registry = registry;
    }

    /** The operations of the file, with the values they would replace; nothing is changed. */
    public Vector getOperationsList() throws Win32RegistryException { return parse(false); }

    /** Applies the file to the registry service and returns its operations. */
    public Vector process() throws Win32RegistryException { return parse(true); }

    /** The key deletions of the last parse. */
    public Collection getDelete() { return deletes; }

    private Vector parse(boolean apply) throws Win32RegistryException {
        deletes.clear();
        Vector ops = new Vector();
        String header = lines.length == 0 ? "" : lines[0].trim();
        boolean unicode = header.equals("Windows Registry Editor Version 5.00");
        if (!unicode && !header.equals("REGEDIT4")) throw new Win32RegistryException("Not a registry file: " + header);
        String hive = null, key = null;
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0 || line.startsWith(";")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                boolean delete = line.startsWith("[-");
                String full = line.substring(delete ? 2 : 1, line.length() - 1);
                int slash = full.indexOf('\\');
                if (slash < 0) throw new Win32RegistryException("Bad key: " + line);
                hive = full.substring(0, slash);
                key = full.substring(slash + 1);
                if (delete) {
                    LoggedWin32Registry entry = new LoggedWin32Registry();
                    entry.setHive(hive);
                    entry.setKeyPath(key);
                    entry.setOperation(LoggedWin32Registry.DELETE);
                    deletes.add(entry);
                    if (apply) registry.deleteKey(hive, key);
                    key = null;
                } else {
                    add(ops, new CreateKeyOperation(hive, key), apply);
                }
                continue;
            }
            if (key == null) throw new Win32RegistryException("Value outside a key: " + line);
            int eq = valueStart(line);
            String name = line.startsWith("@") ? "" : unquote(line.substring(0, eq));
            String data = line.substring(eq + 1).trim();
            if (data.startsWith("\"")) {
                add(ops, new StringValueOperation(hive, key, name, unquote(data)), apply);
            } else if (data.startsWith("dword:")) {
                add(ops, new DwordValueOperation(hive, key, name, (int) Long.parseLong(data.substring(6), 16)), apply);
            } else if (data.startsWith("hex(7):")) {
                add(ops, new MultiStringValueOperation(hive, key, name, multi(data.substring(7), unicode)), apply);
            } else if (data.startsWith("hex:")) {
                add(ops, new HexValueOperation(hive, key, name, data), apply);
            } else {
                // Only quoted strings and data starting with dword:, hex(7): or hex: are handled
                // here. Other forms that the .reg format allows, such as a value deletion written
                // as "name"=- or typed data like hex(2):, stop the parse with this exception.
                throw new Win32RegistryException("Unknown value: " + line);
            }
        }
        return ops;
    }

    private void add(Vector ops, Win32RegistryOperation op, boolean apply) throws Win32RegistryException {
        if (apply) op.install(registry);
        else op.readOld(registry);
        ops.add(op);
    }

    /** Index of the '=' that ends the value name. */
    private static int valueStart(String line) throws Win32RegistryException {
        int i = 0;
        if (line.startsWith("\"")) {
            for (i = 1; i < line.length() && line.charAt(i) != '"'; i++) {
                if (line.charAt(i) == '\\') i++;
            }
        }
        int eq = line.indexOf('=', i);
        if (eq < 0) throw new Win32RegistryException("Bad value: " + line);
        return eq;
    }

    private static String unquote(String s) {
        s = s.trim();
        if (s.startsWith("\"") && s.endsWith("\"") && s.length() > 1) s = s.substring(1, s.length() - 1);
        return s.replace("\\\"", "\"").replace("\\\\", "\\");
    }

    private static String[] multi(String hex, boolean unicode) throws Win32RegistryException {
        String[] pairs = hex.split(",");
        byte[] b = new byte[pairs.length];
        try {
            for (int i = 0; i < pairs.length; i++) b[i] = (byte) Integer.parseInt(pairs[i].trim(), 16);
            String text = new String(b, unicode ? "UTF-16LE" : "ISO-8859-1");
            List strings = new ArrayList();
            for (int start = 0, end; (end = text.indexOf('\0', start)) > start; start = end + 1) {
                strings.add(text.substring(start, end));
            }
            return (String[]) strings.toArray(new String[0]);
        } catch (Exception e) {
            throw new Win32RegistryException("Bad hex(7) data: " + hex);
        }
    }
}
