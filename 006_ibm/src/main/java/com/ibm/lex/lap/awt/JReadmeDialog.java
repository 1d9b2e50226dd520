/*
 * Shows a scrollable, word-wrapped text above one OK button that disposes the dialog. Callers fill
 * it through setReadmeText, or reach the text area directly through getReadmeTextArea.
 */
package com.ibm.lex.lap.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Shows a text, such as the extra license terms, with a button that closes it.
 */
public class JReadmeDialog extends JDialog {

    private final JTextArea text = new JTextArea();

    public JReadmeDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        // The button's label is fixed, and its only action is closing this dialog.
        JButton close = new JButton("OK");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(close);
        // The scroll pane holds long texts in the centre, with the button row below.
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void setReadmeText(String readme) {
        text.setText(readme);
    }

    public JTextComponent getReadmeTextArea() {
        return text;
    }
}
