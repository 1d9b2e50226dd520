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
 * Wizard panel layer for text display
 */
public class LoggingTextDisplayPanel extends TextDisplayPanel implements WindowListener {

	private static final String copyright = "(C) Copyright Example Corporation 2005.";

	/**
	 * The platform path separator is used to build the error log path in the working directory.
	 */
	private static final String SLASH = System.getProperty("file.separator");
	//The name of the error log file
	private static final String ERROR_LOG_FILE = "installError.log";

	private String logText = ""; //logText is a string that may contain a message to be logged

	/**
	 * Static, so one count is shared by all instances and the GUI-mode message is logged at most
	 * once across them.
	 */
	private static int counter = 0; //track how many times we've been through here

	private boolean logInGUIMode; //determine whether we are showing error in an endless loop...the default is false

	/**
	 * @return Returns whether the message is logged in GUI mode.
	 */
	public boolean isLogInGUIMode() {
		return logInGUIMode;
	}

	/**
	 * @param log The boolean value to determine whether the message is
	 * logged when the panel is entered in GUI mode.
	 */
	public void setLogInGUIMode(boolean log) {
		this.logInGUIMode = log;
	}

	/**
	 * set up what log message will go in.  This would be called in license panel 
	 * during agreement failed validation case, to control looping panel
	 * display.
	 */
	public void setLogText(String text) {
		logText = text;
	}

	// return log message that will go in. 
	public String getLogText() {
		return logText;
	}

	/**
	 * generate log message at the beginning of this wizard panel
	 */
	public void execute(WizardBeanEvent event) {

		//get the text from which to log
		String logMessage = getLogText();

		// log the message and take one of two strategies for moving forward or backward
		if (!logMessage.equals(""))
			logEvent(this, "msg1", resolveString(logMessage));

		//Get the navigation options for this panel
		int navigationOptions = getNavigationOptions();
		// Navigation options 4 or 5 end the run here: the log is copied, the message is printed
		// and the process exits with status 1.
		if (navigationOptions == 4 || navigationOptions == 5) {
			try {
				LogService logService = (LogService) getService("logService");
				String pwdPath = System.getProperty("user.dir");

				File tempFile = new File(pwdPath);

				// The log copy is skipped when the working directory is not writable; any failure
				// is printed, and the exit still follows.
				if (tempFile.canWrite()) {
					logService.copyLogOutput(pwdPath + SLASH + ERROR_LOG_FILE, true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println(resolveString(logMessage));
			System.exit(1);

		}

	}

	/**
	 * check if the wizard needs logging in endless loop
	 */
	public boolean queryEnter(WizardBeanEvent event) {

		//Determine if this panel is set to be in the endless looping mode as opposed to just a quiet passthrough.
		if (isLogInGUIMode()) {
			//get the text from which to log
			String logMessage = getLogText();

			// log the message in a case we have a looping situation
			if (counter++ == 0 && !logMessage.equals("")) {
				// The counter advances on every GUI-mode entry, even with an empty message, so an
				// empty first entry uses up the single log.
				logEvent(this, "msg1", resolveString(logMessage));
			}
		}

		// Entry is never refused.
		return true;
	}

	/**
	 * check if buttons are enabled and enabled listener if disabled
	 * 
	 * @param event
	 * @return
	 */
	public boolean entered(WizardBeanEvent event) {

		WizardUI ui = getWizard().getUI();
		if (ui instanceof SwingWizardUI) {
			SwingWizardUI sui = (SwingWizardUI) ui;
			nextButton = (JButton) sui.getNavigationController().next();
			backButton = (JButton) sui.getNavigationController().back();
			cancelButton = (JButton) sui.getNavigationController().cancel();

			// With both Back and Next disabled, the UI's own window listener is swapped for this
			// panel, so closing the window exits with status 1.
			if (!backButton.isEnabled() && !nextButton.isEnabled()) {
				Frame frame = ((AWTWizardUI) ui).getFrame();
				frame.removeWindowListener((AWTWizardUI) ui);
				//add the listener
				frame.addWindowListener(this);
			}
		}

		return true;
	}

	public void build(WizardBuilderSupport support) {
		super.build(support);

		try {
			//Import other wizard panel classes, etc
			support.putClass(TextDisplayPanel.class.getName());

		} catch (IOException e) {
			support.logEvent(this, "err", e);
		}
	}

	// stubs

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

	//this method executes when the user clicks on the x icon
	public void windowClosing(WindowEvent e) {
		System.exit(1);
	}

	public void windowOpened(WindowEvent e) {
	}

	// ------------------------------------------------------------

	// GUI elements
	private javax.swing.JButton nextButton, backButton, cancelButton;

}
