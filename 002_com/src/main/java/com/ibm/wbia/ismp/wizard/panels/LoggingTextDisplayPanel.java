package com.ibm.wbia.ismp.wizard.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;

/**
 * Wrapper for <code>TextDisplayPanel</code> that logs a text message and, in
 * non-interactive install modes, copies the log and exits.
 */
public class LoggingTextDisplayPanel extends TextDisplayPanel implements WindowListener {

    private static final String copyright = "(C) Copyright Sample Vendor 2005.";

    private static final String SLASH = System.getProperty("file.separator");

    private static final String ERROR_LOG_FILE = "installError.log";

    private String logText = "";

    /**
     * Static, so it is shared by every instance of this panel in the JVM. The GUI-mode message is
     * logged at most once per run, not once per panel.
     */
    private static int counter = 0;

    private boolean logInGUIMode;

    private JButton nextButton;

    private JButton backButton;

    private JButton cancelButton;

    /**
     * @return Returns log in GUI mode flag
     */
    public boolean isLogInGUIMode() {
        return logInGUIMode;
    }

    /**
     * @param logInGUIMode When set to true, log the text message for GUI installs
     */
    public void setLogInGUIMode(boolean logInGUIMode) {
        this.logInGUIMode = logInGUIMode;
    }

    /**
     * This method sets the actual log text message
     * 
     * @param logText Message to be logged
     */
    public void setLogText(String logText) {
        this.logText = logText;
    }

    /**
     * @return Returns the existing log text
     */
    public String getLogText() {
        return logText;
    }

    /**
     * Logs the text message; in non-interactive install modes also copies the
     * log, prints the message and exits.
     * 
     * @param event WizardBeanEvent object
     */
    public void execute(WizardBeanEvent event) {
        String logText = getLogText();
        // An empty log text skips logging, but in non-interactive modes the copy, print and exit
        // below still happen.
        if (!logText.equals("")) {
            logEvent(this, "msg1", resolveString(logText));
        }

        // In non-interactive mode, copy the log, print the message and exit with an error code
        int navigationOptions = getNavigationOptions();
        // Exit code 1 is reached even if copying the log fails, because those exceptions are only
        // printed.
        if (navigationOptions == 4
                || navigationOptions == 5) {
            try {
                LogService ls = (LogService) getService("logService");
                // The log is copied into the current working directory, and only when that
                // directory is writable. Otherwise the copy is skipped without notice.
                String logLocation = System.getProperty("user.dir");
                if (new File(logLocation).canWrite()) {
                    ls.copyLogOutput(logLocation + SLASH + ERROR_LOG_FILE, true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            System.out.println(resolveString(logText));
            System.exit(1);
        }
    }

    /**
     * Called on panel entry 
     * 
     * @param event WizardBeanEvent object
     */
    public boolean queryEnter(WizardBeanEvent event) {

        // Log the log Text message in GUI, only the first time.
        if (isLogInGUIMode()) {
            String logText = getLogText();
            // The post-increment makes only the first call see 0. The counter advances even when
            // the text is empty, so an empty first entry uses up the single logging chance.
            if (counter++ == 0 && !logText.equals("")) {
                logEvent(this, "msg1", resolveString(logText));
            }
        }
        return true;
    }

    /**
     * Called on panel entry 
     * 
     * @param event WizardBeanEvent object
     */
    public boolean entered(WizardBeanEvent event) {

        WizardUI wizardUI = getWizard().getUI();

        // If Swing UI is used, look up the navigation buttons.
        if (wizardUI instanceof SwingWizardUI) {
            SwingWizardUI swingUI = (SwingWizardUI) wizardUI;
            nextButton = (JButton) swingUI.getNavigationController().next();
            backButton = (JButton) swingUI.getNavigationController().back();
            cancelButton = (JButton) swingUI.getNavigationController().cancel();

            // With Back and Next disabled, closing the window exits the installer
            if (!backButton.isEnabled() && !nextButton.isEnabled()) {
                // This cast assumes the Swing UI is also an AWTWizardUI. The UI's own window
                // listener is swapped for this panel, so closing the frame ends in windowClosing
                // and exit code 1.
                AWTWizardUI awtUI = (AWTWizardUI) wizardUI;
                Frame frame = awtUI.getFrame();
                frame.removeWindowListener((AWTWizardUI) wizardUI);
                frame.addWindowListener(this);
            }

        }

        return true;
    }

    /**
     * Adds the classes this panel needs to the build.
     * 
     * @param support bean converting tool
     */
    public void build(WizardBuilderSupport support) {

        super.build(support);
        try {
            // Puts TextDisplayPanel into the built installer. An IOException is logged and the
            // build continues.
            support.putClass(TextDisplayPanel.class.getName());
        } catch (IOException ioe) {
            support.logEvent(this, "err", ioe);
        }
    }


    public void windowActivated(WindowEvent e) {

    }

    public void windowDeactivated(WindowEvent e) {

    }

    public void windowDeiconified(WindowEvent e) {

    }

    public void windowIconified(WindowEvent e) {

    }

    public void windowClosed(WindowEvent e) {

    }

    /**
     * Uses the same exit code as the non-interactive failure path in execute.
     */
    public void windowClosing(WindowEvent e) {
        System.exit(1);
    }

    public void windowOpened(WindowEvent e) {

    }

}
