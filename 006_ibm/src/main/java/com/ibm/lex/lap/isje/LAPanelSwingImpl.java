/*
 * Builds and runs the Swing view of a license agreement wizard panel, with the owning LAPanel
 * holding the chosen option. initialize prepares the license and locale state, builds a JLAView,
 * wires the listeners and fills all text through doLoadComponents; the language toggle runs
 * doLoadComponents again. Choosing accept or decline records option 0 or 1 and enables Next, which
 * starts disabled. A "displayConfirm" property change opens a yes/no dialog whose response 1 exits
 * the wizard. The jlaView and ui fields are set only in initialize, so the handlers and other
 * methods depend on it having run first.
 */
package com.ibm.lex.lap.isje;

import com.ibm.lex.lap.awt.JConfirmDialog;
import com.ibm.lex.lap.awt.JReadmeDialog;
import com.ibm.lex.lap.lapimport.JLAView;
import com.ibm.lex.lap.lapimport.LicenseManager;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.lapimport.ResourceManager;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Class that manages swing wizard panel implementation for LA panel.
 * 
 */
public class LAPanelSwingImpl extends DefaultSwingWizardPanelImpl {

    /**
     * Swing implementation of the license panel
     */
    private transient JLAView jlaView = null;

    /**
     * Swing implementation of the confirm dialog
     */
    private transient JConfirmDialog confirmDlg = null;

    /**
     * Swing implementation of the readme text dialog
     */
    private transient JReadmeDialog readmeDlg = null;
    
    /**
     * Local instance of the wizard user interface
     */
    private transient SwingWizardUI ui;

    /**
     * Listens for evetns from  the accept/decline radio buttons
     */
    public class SelectionHandler implements ActionListener {
        /**
         * Both radio buttons share this handler, so the event is passed on and the button group's
         * selection decides which option is recorded.
         */
        public void actionPerformed(ActionEvent ev) {
            onCheckboxChanged(ev);
        }
    }

    /**
     * Listens for events from the toggle language button
     */
    public class LanguageHandler implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            // Only the view's language button triggers a switch; events from any other source are
            // ignored.
            if (ev.getSource().equals(jlaView.getLanguageBtn()))
                doChangeLanguage();
        }
    }

    /**
     * Listens for events from the display readme text button
     */
    public class ReadmeHandler implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            // Only the view's readme button opens the dialog; events from any other source are
            // ignored.
            if (ev.getSource().equals(jlaView.getReadmeBtn()))
                doDisplyReadmeDialog();
        }
    }

    /**
     * initializes the license agreement wizard panel with user interface
     * components
     * 
     * @param evt wizard bean event
     */
    public void initialize(WizardBeanEvent evt) {
        super.initialize(evt);

        ui = (SwingWizardUI) evt.getUserInterface();
        LAPanel p = getLAPanel();
        // The license manager and current locale must be set up before the view is built, because
        // doLoadComponents reads the license for the current locale.
        p.createLicenseManager();
        p.setCurrentLocale();

        getContentPane().setLayout(new BorderLayout());
        jlaView =
            new JLAView(LicenseManager.getInstance().isNonIBMTextAvailable());

        // The readme button gets a listener only when non-IBM text is available, the same flag
        // that is passed to the view.
        if (LicenseManager.getInstance().isNonIBMTextAvailable()) {
            jlaView.getReadmeBtn().addActionListener(new ReadmeHandler());
        }

        // default setting is next button is disabled
        ui.getNavigationController().next().setEnabled(false);

        // One handler instance serves both radio buttons.
        SelectionHandler selectionHandler = new SelectionHandler();
        jlaView.getAcceptCb().addActionListener(selectionHandler);
        jlaView.getDeclineCb().addActionListener(selectionHandler);
        jlaView.getLanguageBtn().addActionListener(new LanguageHandler());

        // Labels and license text are loaded before the view is added to the content pane.
        doLoadComponents();

        getContentPane().add(jlaView);
        
        ui.setDefaultCursor();
    }

    /** handler for the ToggleLanguage button */
    private void doChangeLanguage() {

        // Swaps the current and alternate locales, so the ResourceManager created next reads
        // strings in the newly chosen language.
        LocaleManager.doSwapLocales();

        ResourceManager rm = new ResourceManager();

        getLAPanel().setTitle(rm.getText("title"));

        // The view is invalidated before the text is reloaded and validated again at the end, so
        // the layout is recomputed for the new strings.
        jlaView.doInvalidateComponents();

        doLoadComponents();

        // Resets the caret to the start so the newly loaded license is shown from its beginning.
        jlaView.getLicenseText().setCaretPosition(0);

        jlaView.validate();
    }

    /** Read me dialog */
    private void doDisplyReadmeDialog() {

        ResourceManager rm = new ResourceManager();

        JFrame frame = (JFrame) ui.getFrame();

        // When the wizard UI has no frame, a hidden JFrame is created as the dialog owner;
        // addNotify gives it a native peer without showing it.
        if (frame == null)
        {
            frame = new JFrame();

            frame.addNotify();

            frame.setVisible(false);
        }

        readmeDlg = new JReadmeDialog(frame, rm.getText("title"), true);

        try {
            // A failure to set the readme text is only printed, and the dialog still opens.
            readmeDlg.setReadmeText(LicenseManager.getInstance().getNonIBMText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Dimension d = frame.getToolkit().getScreenSize();
        Rectangle r = jlaView.getBounds();

        // Centers a fixed 720 by 500 dialog; on a 1920 by 1080 screen it is placed at (600, 290).
        r = new Rectangle((d.width - 720) / 2,
            (d.height - 500) / 2, 720, 500);

        readmeDlg.setBounds(r);

        readmeDlg.getReadmeTextArea().setCaretPosition(0);

        readmeDlg.getReadmeTextArea().setEditable(false);

        readmeDlg.setVisible(true);

    }

    /**
     * Shows the dialog confirming that the license was declined
     */
    private void doDisplayConfirmDlgSwing() {

        ResourceManager rm = new ResourceManager();

        JFrame frame = (JFrame) ui.getFrame();

        if (frame == null)
        {
            frame = new JFrame();

            frame.addNotify();

            frame.setVisible(false);
        }

        confirmDlg = new JConfirmDialog(frame, rm.getText("title"), true);

        // The message has three lines: the first declined text, a blank spacer line, and the
        // second declined text.
        confirmDlg.setMessage(new String[] { rm.getText("declinedMsgA"), " ",
                rm.getText("declinedMsgB") });

        confirmDlg.setTheBorder(5, 10, 5, 10);

        confirmDlg.setButtonLabels(rm.getText("yes"), rm.getText("no"));

        Dimension d = frame.getToolkit().getScreenSize();
        Rectangle r = jlaView.getBounds();

        // Centers a fixed 360 by 250 dialog; on a 1280 by 1024 screen it is placed at (460, 387).
        r = new Rectangle((d.width - 360) / 2,
            (d.height - 250) / 2, 360, 250);

        confirmDlg.setBounds(r);
        confirmDlg.setVisible(true);

        // A response of 1 ends the wizard with code 1245; any other response just returns.
        if (confirmDlg.getResponse() == 1) {
            getWizard().exit(1245, "License not accepted");
        }

    }

    /** Reloads all the componnets - typically after a Locale change. */
    private void doLoadComponents() {

        ResourceManager rm = new ResourceManager();

        // 10 is kept when the resource value cannot be parsed as an integer.
        int fontSize = 10;

        try {
            // An os.name starting with "Win" selects the Windows size key; every other system uses
            // the unix key.
            fontSize =
                (System.getProperty("os.name").startsWith("Win") ? Integer
                    .parseInt(rm.getText("winfontSize")) : Integer.parseInt(rm
                    .getText("unixfontSize")));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        // The accept wording depends on whether non-IBM text exists; the readme button is labeled
        // only in that case.
        if (!LicenseManager.getInstance().isNonIBMTextAvailable()) {
            jlaView.getAcceptCb().setText(rm.getText("iswi_accept_key"));
        } else {
            jlaView.getReadmeBtn().setText(rm.getText("view_non_ibm_key"));
            jlaView.getAcceptCb().setText(rm.getText("iswi_accept_with_non_ibm_key"));
        }

        
        jlaView.getDeclineCb().setText(rm.getText("iswi_decline_key"));        

        try {

            jlaView.reloadLicensePanel();
            
            jlaView.getLicenseText().setWrapStyleWord(true);

            // The document's "i18n" property is set to true for double-byte locales and to false
            // otherwise, and it is reset on each reload.
            if (LocaleManager.isDBCSLocale(LocaleManager.getCurrentLocale())) {
                jlaView.getLicenseText().getDocument().putProperty("i18n",
                    Boolean.TRUE);
            } else {
                jlaView.getLicenseText().getDocument().putProperty("i18n",
                    Boolean.FALSE);
            }

            // Any exception while loading is printed, and the checks below still run on whatever
            // text the area then holds.
            jlaView.getLicenseText().setText(
                LicenseManager.getInstance().getLicense(
                    LocaleManager.getCurrentLocale()).toString());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Text shorter than 10 characters counts as a failed load: a fixed message replaces it and
        // accept is disabled, so only decline can be chosen.
        if (!(jlaView.getLicenseText().getText().length() >= 10)) {
            jlaView
                .getLicenseText()
                .setText("The License Agreement could not be properly loaded.");
            jlaView.getAcceptCb().setEnabled(false);
        }

        // The locales are swapped only around this lookup, so the toggle button is labeled in the
        // other language; the second swap restores the panel's locale.
        LocaleManager.doSwapLocales();
        jlaView.getLanguageBtn().setText(
            new ResourceManager().getText("language.toggle"));
        LocaleManager.doSwapLocales();

        jlaView.getLaTitle().setBackground(SystemColor.activeCaption);
        jlaView.getLaTitle().setForeground(SystemColor.activeCaptionText);
        jlaView.getLaTitle().setText ( rm.getText("title") );

        jlaView.getHeader().setText(rm.getText("iswi_heading_key"));
        jlaView.getLicenseText().getAccessibleContext().setAccessibleName(
            new StringBuffer().append(
                rm.getText("title")).append(
                rm.getText("iswi_heading_key")).toString());

    }// end of doLoadComponents

    /** Called when a property changes. */
    public void propertyChanged(String p) {
        super.propertyChanged(p);
        if (p.equals("enteredPanel")) {

            // On entering the panel with no option chosen (-1), Next is disabled again until a
            // choice is made.
            if (getLAPanel().getSelectedOption() == -1)
                ((SwingWizardUI) getWizard().getUI()).getNavigationController()
                    .next().setEnabled(false);

            jlaView.getAcceptCb().requestFocus();
        }
        
        if (p.equals("displayConfirm")) {

            doDisplayConfirmDlgSwing();
        }
    }

    /** Called when an checkbox changes. */
    private void onCheckboxChanged(ActionEvent e) {
        // The group's selected model is compared with each button's model: accept records 0,
        // decline records 1, and either enables Next.
        if (jlaView.getCheckboxGroup().getSelection().equals(
            jlaView.getAcceptCb().getModel())) {
            getLAPanel().setSelectedOption(0);
            ((SwingWizardUI) getWizard().getUI()).getNavigationController()
                .next().setEnabled(true);
        } else if (jlaView.getCheckboxGroup().getSelection().equals(
            jlaView.getDeclineCb().getModel())) {
            getLAPanel().setSelectedOption(1);
            ((SwingWizardUI) getWizard().getUI()).getNavigationController()
                .next().setEnabled(true);
        }
    }

    /** Convenience method */
    private LAPanel getLAPanel() {
        // The cast requires the wizard panel behind this implementation to be an LAPanel.
        return (LAPanel) getPanel();
    }

    /**
     * Copyright string
     */
    private static final String copyright_notice =
        "Licensed Materials - Property of IBM (c) Copyright IBM Corp. YEAR " +
        "    All Rights Reserved. US Government Users Restricted Rights - Use, " +
        "duplication or disclosure restricted by GSA ADP Schedule Contract " +
        "with IBM Corp.";

}
