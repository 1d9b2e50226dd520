package com.ibm.wbia.ismp.utils;

/**
 * Constants to be used by WBIA install classes.
 * 
 * For example: input panel titles/texts, resource bundle name, error/success/system messages, 
 * install/uninstall returns... 
 *
 */
public class InstallConstants {
	
	private static final String copyright =              "(C) Copyright Example Vendor 2004."; //$NON-NLS-1$
	
	/**
	 * Read once at class load from the running JVM, so it is "\" on Windows and "/" on Unix-like
	 * systems.
	 */
	public static final String SLASH =                  System.getProperty("file.separator"); //$NON-NLS-1$
    /**
     * The path-list separator of the running JVM: ";" on Windows and ":" on Unix-like systems.
     */
    public static final String PATH_SEPARATOR =         System.getProperty("path.separator"); //$NON-NLS-1$
	
	// Message files 
    public static final String RESOURCE_BUNDLE_NAME =   "com.ibm.wbia.ismp.i18n.WBIAResources";    //$NON-NLS-1$
    
    // Success/Failure Messages
    public static final String INSTALL_SUCCESS =            "Install.success";    //$NON-NLS-1$
    public static final String INSTALL_FAILURE =            "Install.failure";    //$NON-NLS-1$
    public static final String UNINSTALL_SUCCESS =         "Uninstall.success"; //$NON-NLS-1$
    public static final String UNINSTALL_FAILURE =         "Uninstall.failure"; //$NON-NLS-1$
    
    // RecordDoc Panel Messages
    public static final String RECORD_DOC_DESTINATION =          "Record.doc.destination";   //$NON-NLS-1$
    public static final String RECORD_DOC_AF_DESTINATION =       "Record.doc.framework.destination";   //$NON-NLS-1$
    
    
    // Input Panel error messages
    public static final String INVALID_DIRECTORY_PATH=         "InvalidDirectory.panel";   //$NON-NLS-1$
    // Log Message Errors
    public static final String MQ_LIB_PATH_INVALID_DIRECTORY_PATH=        "MQLibPath.invalidDirectory.log";   //$NON-NLS-1$
    /**
     * The key is used exactly as spelled here, and the bundle entry must carry the same spelling.
     */
    public static final String WORKBENCH_INVALID_DIRECTORY_PATH=          "Workbench.invalidDirector.log";   //$NON-NLS-1$
    public static final String WAS_CLIENT_INVALID_DIRECTORY_PATH=         "WASClient.invalidDirectory.log";  //$NON-NLS-1$
    public static final String ITMTP_INVALID_DIRCTORY_PATH=               "ITMTP.invalidDirectory.log";  //$NON-NLS-1$
    public static final String VALIDATION_ERROR_TITLE=                    "Validation.error.title";  //$NON-NLS-1$
    
    // Panel File/Directory
    public static final String PRODUCT_NAME = "$P(displayName)"; //$NON-NLS-1$
    public static final String INSTALL_PATH = "$P(absoluteInstallLocation)"; //$NON-NLS-1$
    public static final String CONNECTORS_DIR = "connectors"; //$NON-NLS-1$

    // General Constants
    public static final String TRUE = "true";   //$NON-NLS-1$
    /**
     * This is only a file name, and whoever writes the file supplies the directory.
     */
    public static final String ERROR_LOG_FILE = "installError.log";   //$NON-NLS-1$
}
