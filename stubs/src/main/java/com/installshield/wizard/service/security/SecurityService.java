/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SecurityService {
    /** True when the process runs as uid 0. */
    public boolean isCurrentUserAdmin() throws ServiceException {
        try {
            Process p = Runtime.getRuntime().exec(new String[] { "id", "-u" });
            String uid = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            return "0".equals(uid == null ? null : uid.trim());
        } catch (Exception e) {
            throw new ServiceException(e.toString());
        }
    }
}
