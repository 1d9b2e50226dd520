/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.swing;

import javax.swing.JEditorPane;

/** Read-only text area; rows are the second argument, HTML when the third is true. */
public class SwingText extends JEditorPane {
    public SwingText(String text, int rows, boolean html) {
        super(html ? "text/html" : "text/plain", text);
        setEditable(false);
    }
}
