package com.ibm.lex.lap.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Asks to confirm a choice: getResponse() is 1 for the first button, 0 for the second, -1 when closed. */
public class JConfirmDialog extends JDialog implements ActionListener {
    private final JPanel message = new JPanel(new GridLayout(0, 1));
    private final JButton yes = new JButton(), no = new JButton();
    private int response = -1;

    public JConfirmDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(yes);
        buttons.add(no);
        yes.addActionListener(this);
        no.addActionListener(this);
        getContentPane().add(message, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void setMessage(String[] lines) {
        message.removeAll();
        for (int i = 0; i < lines.length; i++) message.add(new JLabel("<html>" + lines[i] + "</html>"));
    }

    public void setTheBorder(int top, int left, int bottom, int right) {
        message.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
    }

    public void setButtonLabels(String yesLabel, String noLabel) {
        yes.setText(yesLabel);
        no.setText(noLabel);
    }

    public int getResponse() { return response; }

    public void actionPerformed(ActionEvent e) {
        response = e.getSource() == yes ? 1 : 0;
        dispose();
    }
}
