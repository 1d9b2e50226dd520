/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.service.log;

import com.installshield.product.ProductAction;
import com.installshield.wizard.WizardBean;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Prints every event as "[type] source: message" and keeps the lines. */
public class LogService {
    private final PrintStream out;
    private final List lines = new ArrayList();

    public LogService(PrintStream out) { this.out = out; }

    public void logEvent(Object source, String type, Object msg) {
        String from = source instanceof WizardBean ? ((WizardBean) source).getBeanId()
                : source instanceof ProductAction ? ((ProductAction) source).getBeanId() : null;
        if (from == null)
            from = source instanceof Throwable || source == null ? String.valueOf(source) : source.getClass().getName();
        String line = "[" + type + "] " + from + ": " + msg;
        lines.add(line);
        out.println(line);
    }

    public void copyLogOutput(String path, boolean append) throws IOException {
        FileWriter w = new FileWriter(path, append);
        try {
            for (int i = 0; i < lines.size(); i++) w.write(lines.get(i) + System.getProperty("line.separator"));
        } finally {
            w.close();
        }
    }
}
