package com.ibm.wbia.ismp.wizard.panels;

import com.ibm.ismp.wizardx.panels.WBIADestinationPanel;
import com.ibm.wbia.ismp.utils.InstallConstants;
import com.ibm.wbia.ismp.utils.StreamConsumer;
import com.ibm.wbia.ismp.utils.SystemCommand;
import com.ibm.wbia.ismp.utils.WBIASwingConfirmDialog;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;

import java.awt.SystemColor;
import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/** 
 * Destination panel for the adapter framework fixpack; requires an
 * existing 2.6 framework in the chosen directory.
 *
 */
public class AdapterFrameworkFixpackDestinationPanel
extends WBIADestinationPanel {

    private static final String copyright = "(C) Copyright IBM Corporation 2005.";

	private static final String SLASH = InstallConstants.SLASH;

	private static final String CREATE_DIR = "createDirectoryResponse";
	private static final String YES_RESPONSE = "yes";
	private static final String NO_RESPONSE = "no";
	private static final String ERROR_LOG_FILE = "installError.log";
	/**
	 * Preset destination; queryEnter and execute copy it into the panel's destination.
	 */
	private String path;

	/**
	 * These hold installer variables and are read through resolveString; frameworkInstalled must
	 * resolve to "true" in any case, frameworkMajor to exactly "2", and frameworkMinor to an
	 * integer.
	 */
	private String serverInstalled;
	private String serverLocation;
	private String frameworkInstalled;
	private String frameworkLocation;
	private String frameworkMajor;
	private String frameworkMinor;
	
	/**
	 * Returns the path.
	 * @return String
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Sets the path.
	 * @param path The path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Returns the serverInstalled.
	 * @return String
	 */
	public String getServerInstalled() {
		return serverInstalled;
	}

	/**
	 * Sets the serverInstalled.
	 * @param serverInstalled The serverInstalled to set
	 */
	public void setServerInstalled(String serverInstalled) {
		this.serverInstalled = serverInstalled;
	}

	/**
	 * Returns the serverLocation.
	 * @return String
	 */
	public String getServerLocation() {
		return serverLocation;
	}

	/**
	 * Sets the serverLocation.
	 * @param serverLocation The serverLocation to set
	 */
	public void setServerLocation(String serverLocation) {
		this.serverLocation = serverLocation;
	}

	/**
	 * Returns the frameworkInstalled.
	 * @return String
	 */
	public String getFrameworkInstalled() {
		return frameworkInstalled;
	}

	/**
	 * Sets the frameworkInstalled.
	 * @param frameworkInstalled The frameworkInstalled to set
	 */
	public void setFrameworkInstalled(String frameworkInstalled) {
		this.frameworkInstalled = frameworkInstalled;
	}

	/**
	 * Returns the frameworkLocation.
	 * @return String
	 */
	public String getFrameworkLocation() {
		return frameworkLocation;
	}

	/**
	 * Sets the frameworkLocation.
	 * @param frameworkLocation The frameworkLocation to set
	 */
	public void setFrameworkLocation(String frameworkLocation) {
		this.frameworkLocation = frameworkLocation;
	}

	/**
	 * Returns the frameworkMajor.
	 * @return String
	 */
	public String getFrameworkMajor() {
		return frameworkMajor;
	}

	/**
	 * Sets the frameworkMajor.
	 * @param frameworkMajor The frameworkMajor to set
	 */
	public void setFrameworkMajor(String frameworkMajor) {
		this.frameworkMajor = frameworkMajor;
	}

	/**
	 * Returns the frameworkMinor.
	 * @return String
	 */
	public String getFrameworkMinor() {
		return frameworkMinor;
	}

	/**
	 * Sets the frameworkMinor.
	 * @param frameworkMinor The frameworkMinor to set
	 */
	public void setFrameworkMinor(String frameworkMinor) {
		this.frameworkMinor = frameworkMinor;
	}

    /**
     * Method queryExit.
     * @param evt WizardBeanEvent
     * @return boolean
     */
    public boolean queryExit(WizardBeanEvent evt) {
		// The base panel check runs first, and this check with its dialog runs only if that one
		// passes.
		return super.validateDestination() && validateDestination();
	}

    /**
     * Method validateDestination.
     * @return boolean
     */
    protected boolean validateDestination(){
		boolean validDest = true;
		
		// The directory is accepted if the recorded 2.6 framework location equals it or if
		// wbiart.jar there reports a 2.6 version.
		if (!doesLocationContain26Framework() && !isJarVersion26()) {
			try {
				// With major "2" and minor "6" the first argument reads "2.6.x"; the second is
				// this product's major.minor.maintenance version.
				String[] args = new String[] { resolveString(getFrameworkMajor()) + "." + resolveString(getFrameworkMinor()) + ".x", resolveString("$P(main_product.key.version.major).$P(main_product.key.version.minor).$P(main_product.key.version.maintenance)") };
				WBIASwingConfirmDialog confirmDialog = new WBIASwingConfirmDialog (
			  					null, 
			  					resolveString("$L(" + InstallConstants.RESOURCE_BUNDLE_NAME + "," + "Directory.warning" + ")"),
			  					resolveString("$L(" + InstallConstants.RESOURCE_BUNDLE_NAME + "," + "AFDestination.warning.26AFNOTFoundInDir" + "," + args[0] + "," + args[1] + ")"),
			  					WBIASwingConfirmDialog.ERROR_MESSAGE,
			   					WBIASwingConfirmDialog.DEFAULT_OPTION, SystemColor.control);
			   	// validDest is cleared only after the dialog has been built.
			   	validDest = false;
			} catch(Exception e) {
				logEvent(this,"err", e);
			}
		}

		return validDest;
	}
	
	/**
	 * Reads Implementation-Version from the manifest of wbiart/wbiart.jar under the destination.
	 */
	private boolean isJarVersion26() {
		boolean jarVersion26 = false;
		Attributes.Name wbiaMajorVersionName = Attributes.Name.IMPLEMENTATION_VERSION;
		String wbiaJarFileName = "wbiart.jar";
		// JarFile accepts '/' on Windows as well, so no platform separator is needed here.
		String wbiaJarLocation = resolveString("$W(destination.destination)") + "/wbiart/" + wbiaJarFileName;
		try {
			JarFile wbiaJar = new JarFile(wbiaJarLocation);
			Manifest manifest = wbiaJar.getManifest();
			wbiaJar.close();
			// A jar without a manifest or without the version counts as not 2.6.
			Attributes attributes = manifest == null ? new Attributes() : manifest.getMainAttributes();
			String wbiaMajorVersion = attributes.getValue(wbiaMajorVersionName);
		
			int index = wbiaMajorVersion == null ? -1 : wbiaMajorVersion.indexOf("2.6");
			if (index != -1) {
				jarVersion26 = true;
			}
		} catch (IOException e) {
			// A missing or unreadable jar counts as not 2.6.
			e.printStackTrace();
		}
		
		if (jarVersion26) {
			return true;
		} else {
			return false;
		}
	}
	private boolean does26FrameworkInstalled(){
		boolean result = false;
		if (resolveString(getFrameworkInstalled()).equalsIgnoreCase(InstallConstants.TRUE)) {
			if (resolveString(getFrameworkMajor()).equals("2")) {
				int frameworkMinorInt = Integer.parseInt(resolveString(getFrameworkMinor()));
				if (frameworkMinorInt == 6) {
					result = true;					
				}
			}
		}
		return result;
	}
	private boolean doesLocationContain26Framework(){
		boolean result = false;
		if (resolveString(getFrameworkInstalled()).equalsIgnoreCase(InstallConstants.TRUE)) {
			if (resolveString(getFrameworkMajor()).equals("2")) {
				// Compared as an integer, so "06" counts as 6; text that is not a number throws
				// NumberFormatException out of this method.
				int frameworkMinorInt = Integer.parseInt(resolveString(getFrameworkMinor()));
				if (frameworkMinorInt == 6) {
					File installDir = new File(resolveString(getFrameworkLocation()));
					File currentDir = new File(getDestination());
					// File.equals compares path names as written, so a relative path or a link to
					// the same directory does not count as equal.
					result = installDir.equals(currentDir);					
				}
			}
		}
		return result;
	}
	private boolean doesLocationContainICS(){
		boolean result = false;
		if (resolveString(getServerInstalled()).equalsIgnoreCase(InstallConstants.TRUE)) {
			File installDir = new File(resolveString(getServerLocation()));
			File currentDir = new File(getDestination());
			result = installDir.equals(currentDir);
		}
		return result;
	}
	private boolean doesLocationContainPre26Framework(){
		boolean result = false;
		if (resolveString(getFrameworkInstalled()).equalsIgnoreCase(InstallConstants.TRUE)) {
			if (resolveString(getFrameworkMajor()).equals("2")) {
				int frameworkMinorInt = Integer.parseInt(resolveString(getFrameworkMinor()));
				if (frameworkMinorInt < 6) {
					File installDir = new File(resolveString(getFrameworkLocation()));
					File currentDir = new File(getDestination());
					result = installDir.equals(currentDir);					
				}
			}
		}
		return result;
	}
    /**
     * Method execute.
     * @param evt WizardBeanEvent
     */
    public void execute(WizardBeanEvent evt) {
		String msg = "";
		boolean notFound26 = false;
		try {
			//get the file service
			FileService fs = (FileService)getService("fileService");
			// The checks below read the destination, so a preset path is put there first; an
			// empty path keeps the destination chosen on entry, as in queryEnter.
			if (!getPath().equals("")) {
				setDestination(getPath());
			}
			
			if((!doesLocationContain26Framework() && !isJarVersion26())){
				notFound26 = true;
				msg = "AFDestination.warning.26AFNOTFoundInDir";
			}
			// When a 2.6 framework is found the panel is left normally.
			if (!notFound26) {
				exited(evt);
				return;
			}
			msg = resolveString("$L(" + InstallConstants.RESOURCE_BUNDLE_NAME + ", " + msg + ")");
			logEvent(this,"msg1", msg);
			//copy the log
			try {
				LogService ls = (LogService)getService("logService");
				// The log is copied to installError.log in the working directory, only if it is
				// writable, before the process ends.
				String userDir = System.getProperty("user.dir");
				File userDirFile = new File(userDir);
				if (userDirFile.canWrite()) {
					ls.copyLogOutput(userDir + SLASH + ERROR_LOG_FILE, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(msg);
			// Ends the JVM with status 1; nothing after this runs.
			System.exit(1);
			
		} catch (ServiceException e) {
			logEvent(this,"err", e);
		}
	}

    /**
     * Method getOptionsTemplateEntries.
     * @param type int
     * @return OptionsTemplateEntry[].
     */
    public OptionsTemplateEntry[] getOptionsTemplateEntries(int type) {

		String title = resolveString(InstallConstants.PRODUCT_NAME);
		String name = LocalizedStringResolver.resolve(
			"com.installshield.product.i18n.ProductResources",
			"DestinationPanel.ote1Title",
			new String[] { title });
		String desc = resolveString("$L(" + InstallConstants.RESOURCE_BUNDLE_NAME + ", " + InstallConstants.RECORD_DOC_AF_DESTINATION + ")");
		String sampleValue = "-W destination.path=";
		// type 1 is templating; anything else records the current location
		if (type == 1) {
			sampleValue += getOptionsFileTemplateValueStr();
		} else {
			sampleValue += "\"" + getProductInstallLocation() + "\"";
		}
		OptionsTemplateEntry[] ote = { new OptionsTemplateEntry(name, desc, sampleValue)};

		return ote;

	}

    /**
     * Method build.
     * @param support WizardBuilderSupport
     */
    public void build(WizardBuilderSupport support) {
		super.build(support);
		try {
			support.putClass(InstallConstants.class.getName());
			support.putClass(WBIASwingConfirmDialog.class.getName());
			support.putClass(SystemCommand.class.getName());
			support.putClass(StreamConsumer.class.getName());
			support.putRequiredService("logService");
			support.putRequiredService("fileService");
		} catch (IOException e) {
			support.logEvent(this, "err", e);
		}
  	}

    /**
     * Method queryEnter.
     * @param evt WizardBeanEvent
     * @return boolean
     */
    public boolean queryEnter(WizardBeanEvent evt) {
		super.queryEnter(evt);
		// path must be set before this panel is entered; an empty path keeps the destination
		// chosen by super.queryEnter.
		String path = getPath();
		if (!path.equals("")){
			setDestination(path);
		}

		// Entering is always allowed; the destination is checked on exit.
		return true;
	}

}
