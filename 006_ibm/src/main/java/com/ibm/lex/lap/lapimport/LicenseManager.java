package com.ibm.lex.lap.lapimport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Reads the license text resources: license.txt (with license_&lt;locale&gt;.txt taken first
 * where one exists) and the optional extra-terms text, non_ibm_license.txt.
 */
public class LicenseManager {

    private static final String RES = "/com/ibm/lex/lap/res/";
    private static final String NON_IBM = "non_ibm_license.txt";

    private static LicenseManager instance;

    /** Made by the license panel before it is first used. */
    public static void createInstance() {
        instance = new LicenseManager();
    }

    public static LicenseManager getInstance() {
        return instance;
    }

    public boolean isNonIBMTextAvailable() {
        return LicenseManager.class.getResource(RES + NON_IBM) != null;
    }

    public String getNonIBMText() throws IOException {
        return read(NON_IBM);
    }

    /** The license in the locale, falling back to the English text. */
    public Object getLicense(Locale locale) throws IOException {
        if (LicenseManager.class.getResource(RES + "license_" + locale + ".txt") != null) {
            return read("license_" + locale + ".txt");
        }
        return read("license.txt");
    }

    private static String read(String name) throws IOException {
        InputStream in = LicenseManager.class.getResourceAsStream(RES + name);
        if (in == null) {
            throw new IOException("Missing license resource " + name);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n = in.read(buf);
            while (n > 0) {
                out.write(buf, 0, n);
                n = in.read(buf);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
