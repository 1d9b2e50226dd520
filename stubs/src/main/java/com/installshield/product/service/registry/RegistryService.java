/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Installed software, read from the -registry file: one line each, "uid version location"
 * (the location is the rest of the line).
 */
public class RegistryService {
    private final List installed = new ArrayList();
    private final PrintStream out;

    public RegistryService(String registryFile, PrintStream out) throws IOException {
        this.out = out;
        if (registryFile == null) return;
        BufferedReader r = new BufferedReader(new FileReader(registryFile));
        try {
            for (String line; (line = r.readLine()) != null;) {
                String[] f = line.trim().split("\\s+", 3);
                if (f.length == 3)
                    installed.add(new SoftwareObject(new SoftwareObjectKey(f[0], new SoftwareVersion(f[1])), f[2]));
            }
        } finally {
            r.close();
        }
    }

    public SoftwareObject[] getSoftwareObjects(String uid) {
        List found = new ArrayList();
        for (int i = 0; i < installed.size(); i++) {
            SoftwareObject so = (SoftwareObject) installed.get(i);
            if (so.getKey().getUID().equals(uid)) found.add(so);
        }
        return (SoftwareObject[]) found.toArray(new SoftwareObject[0]);
    }

    public SoftwareObject getNewestSoftwareObject(String uid) {
        SoftwareObject[] all = getSoftwareObjects(uid);
        SoftwareObject newest = null;
        for (int i = 0; i < all.length; i++) {
            if (newest == null || all[i].getKey().getVersion().compareTo(newest.getKey().getVersion()) > 0) newest = all[i];
        }
        return newest;
    }

    public void logRegistryEntry(LoggedWin32Registry entry) throws ServiceException {
        out.println("registry entry: " + entry);
    }
}
