/*
 * Holds shared string constants for the installer actions: platform separators read from system
 * properties, message bundle names, keys into those bundles, and wizard expressions such as
 * $P(...) that actions pass to resolveString.
 */
package com.ibm.wbia.ismp.utils;

public class InstallConstants {
    private static final String COPYRIGHT = "(C) Copyright Examplesoft 2005.";

    /**
     * Read once when the class is initialized, so the value follows the running JVM's platform,
     * for example a backslash on Windows.
     */
    public static final String SLASH 			 = System.getProperty("file.separator");
    public static final String PATH_SEPARATOR    = System.getProperty("path.separator");
    public static final String COMMA             = ",";
    public static final String DOLLAR_L          = "$L(";
    public static final String CLOSE_PARENTHESIS = ")";
    public static final String USER_DIR          = "user.dir";
    public static final String EMPTY_STRING      = "";
    public static final String ZERO              = "0";
    /**
     * String form of -1; LogInstallationStatus compares the exit code text with it to detect
     * normal completion.
     */
    public static final String MINORS_ONE        = "-1";
    
    public static final String MESSAGE_BUNDLE_NAME = "com.ibm.wbi.adapterInstall.WBIAInstallPIIMessages";
    
	public static final String INVALID_RAD_PATH = "WAT.invalid.RAD.path";
	public static final  String NON_MESSAGE_BUNDLE_NAME = "com.ibm.wbi.adapterInstall.WBIAInstallNonPIIMessages";
	/**
	 * Keys looked up in the MESSAGE_BUNDLE_NAME bundle; LogInstallationStatus picks the install or
	 * uninstall pair by its mode.
	 */
	public static final String INSTALL_SUCCESS = "Install.success";
	public static final String INSTALL_FAILURE = "Install.failure";
	public static final String UNINSTALL_SUCCESS = "Uninstall.success";
	public static final String UNINSTALL_FAILURE = "Uninstall.failure";
	public static final String RECORD_DOC_DESTINATION = "Record.doc.destination";
	public static final String INVALID_WID_PATH = "WAT.invalid.WID.path";
	public static final String VALIDATION_ERROR_TITLE = "Validation.error.title"; 
	/**
	 * Wizard expressions rather than literal text; they only yield a value once resolveString
	 * expands them.
	 */
	public static final String PRODUCT_NAME = "$P(displayName)";
	public static final String INSTALL_PATH ="$P(absoluteInstallLocation)";
    public static final String TRUE = "true";
    public static final String ERROR_LOG_FILE = "installError.log";
    
}
