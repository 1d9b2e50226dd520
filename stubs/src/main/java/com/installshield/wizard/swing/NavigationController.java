/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.swing;

import javax.swing.JButton;

public class NavigationController {
    private final JButton next = new JButton("Next >"), back = new JButton("< Back"), cancel = new JButton("Cancel");

    public JButton next() { return next; }
    public JButton back() { return back; }
    public JButton cancel() { return cancel; }
}
