/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.FileWriter;
import java.io.IOException;

/** Appends the resolved lines to the file. */
public class AsciiFileUpdateProductAction extends ProductAction {
    private String file;
    private String[] lines = new String[0];

    public void setFile(String file) { this.file = file; }
    public void setLines(String[] lines) { this.lines = lines; }
    public void install(ProductActionSupport support) throws ProductException {
        try {
            FileWriter w = new FileWriter(resolveString(file), true);
            try {
                for (int i = 0; i < lines.length; i++) w.write(resolveString(lines[i]) + System.getProperty("line.separator"));
            } finally {
                w.close();
            }
        } catch (IOException e) {
            throw new ProductException(e);
        }
    }
}
