/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardUI;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.PrintStream;

public abstract class AWTWizardUI extends WizardUI implements WindowListener {
    protected AWTWizardUI(PrintStream out) { super(out); }
    public abstract Frame getFrame();
    public void windowOpened(WindowEvent e) { }
    public void windowClosed(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
    public void windowActivated(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }
}
