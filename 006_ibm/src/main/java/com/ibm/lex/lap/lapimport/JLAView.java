/*
 * Builds the license panel's Swing layout and hands out its parts through getters, leaving texts,
 * listeners and choice handling to the caller. The title and heading sit in a two-row grid at the
 * top, the license text in a scroll pane in the middle, and the two choices with a left-aligned
 * button row at the bottom. After changing texts, callers use doInvalidateComponents to force a
 * new layout and reloadLicensePanel to clear the text before another language's license is loaded.
 */
package com.ibm.lex.lap.lapimport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The license panel's view: title, heading, the license text, accept and decline choices, the
 * language button and, where extra terms exist, the button that shows them.
 */
public class JLAView extends JPanel {

    private final JLabel laTitle = new JLabel();
    private final JLabel header = new JLabel();
    /**
     * 20 rows by 60 columns sets its preferred size inside the scroll pane.
     */
    private final JTextArea licenseText = new JTextArea(20, 60);
    private final JRadioButton acceptCb = new JRadioButton();
    private final JRadioButton declineCb = new JRadioButton();
    /**
     * The group makes accept and decline exclusive, and neither is selected until one is clicked.
     */
    private final ButtonGroup checkboxGroup = new ButtonGroup();
    private final JButton languageBtn = new JButton();
    private final JButton readmeBtn = new JButton();

    /**
     * The flag decides once, at construction, whether the extra-terms button is added; the button
     * object exists either way, so getReadmeBtn never returns null.
     */
    public JLAView(boolean nonIBMTextAvailable) {
        super(new BorderLayout());
        laTitle.setOpaque(true);
        licenseText.setEditable(false);
        licenseText.setLineWrap(true);
        checkboxGroup.add(acceptCb);
        checkboxGroup.add(declineCb);

        JPanel top = new JPanel(new GridLayout(2, 1));
        top.add(laTitle);
        top.add(header);
        // Zero rows makes one column with as many rows as components are added.
        JPanel choices = new JPanel(new GridLayout(0, 1));
        choices.add(acceptCb);
        choices.add(declineCb);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(languageBtn);
        if (nonIBMTextAvailable) {
            buttons.add(readmeBtn);
        }
        choices.add(buttons);

        add(top, BorderLayout.NORTH);
        add(new JScrollPane(licenseText), BorderLayout.CENTER);
        add(choices, BorderLayout.SOUTH);
    }

    public JButton getLanguageBtn() {
        return languageBtn;
    }

    public JButton getReadmeBtn() {
        return readmeBtn;
    }

    public JRadioButton getAcceptCb() {
        return acceptCb;
    }

    public JRadioButton getDeclineCb() {
        return declineCb;
    }

    public ButtonGroup getCheckboxGroup() {
        return checkboxGroup;
    }

    public JTextArea getLicenseText() {
        return licenseText;
    }

    public JLabel getLaTitle() {
        return laTitle;
    }

    public JLabel getHeader() {
        return header;
    }

    /** Marks every component for a new layout, after its texts change. */
    public void doInvalidateComponents() {
        // readmeBtn is included even when it was never added to the layout.
        Component[] all = { laTitle, header, licenseText, acceptCb, declineCb, languageBtn, readmeBtn };
        for (int i = 0; i < all.length; i++) {
            all[i].invalidate();
        }
        invalidate();
    }

    /** Empties the license text, so that the text of the current locale can be loaded. */
    public void reloadLicensePanel() {
        licenseText.setText("");
    }
}
