/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Runs the command line, waits for it and logs its output. */
public class ExecAction extends ProductAction {
    private String commandLine;

    public void setCommandLine(String commandLine) { this.commandLine = commandLine; }
    public void install(ProductActionSupport support) throws ProductException {
        try {
            ProcessBuilder pb = new ProcessBuilder(resolveString(commandLine).trim().split("\\s+"));
            pb.redirectErrorStream(true);
            Process p = pb.start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = r.readLine()) != null;) logEvent(this, "msg1", line);
            logEvent(this, "msg1", "exit code " + p.waitFor());
        } catch (Exception e) {
            throw new ProductException(e);
        }
    }
}
