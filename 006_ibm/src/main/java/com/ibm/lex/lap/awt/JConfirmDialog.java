/*
 * Shows a wrapped, read-only message above two buttons whose labels the caller sets, and either
 * button records the choice and closes the dialog. Callers set the lines, the border and the
 * labels before showing it, then read getResponse once it closes.
 */
package com.ibm.lex.lap.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Asks to confirm a choice: getResponse() is 1 for the first button, 0 for the second, -1 when
 * closed.
 */
public class JConfirmDialog extends JDialog implements ActionListener {

    /**
     * The message lines, wrapped at the dialog's width
     */
    private final JTextArea message = new JTextArea();

    /**
     * The first button, whose click sets the response to 1.
     */
    private final JButton yes = new JButton();

    /**
     * The second button, whose click sets the response to 0.
     */
    private final JButton no = new JButton();

    /**
     * Stays -1 when the dialog is closed from its frame, since only actionPerformed changes it.
     */
    private int response = -1;

    public JConfirmDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
        message.setEditable(false);
        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        // Not opaque, not focusable and given a label's font, so the text area looks like a label.
        message.setOpaque(false);
        message.setFocusable(false);
        message.setFont(new JLabel().getFont());
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(yes);
        buttons.add(no);
        yes.addActionListener(this);
        no.addActionListener(this);
        getContentPane().add(message, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void setMessage(String[] lines) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Puts a newline between lines but none before the first, so an empty array leaves the
            // message empty.
            text.append(i > 0 ? "\n" : "").append(lines[i]);
        }
        message.setText(text.toString());
    }

    public void setTheBorder(int top, int left, int bottom, int right) {
        message.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
    }

    public void setButtonLabels(String yesLabel, String noLabel) {
        yes.setText(yesLabel);
        no.setText(noLabel);
    }

    public int getResponse() {
        return response;
    }

    public void actionPerformed(ActionEvent e) {
        // Any source other than the first button counts as the second and gives 0.
        response = e.getSource() == yes ? 1 : 0;
        dispose();
    }
}
