/*
 * Shared string constants for the installer's wizard beans: file and path separators from the
 * running JVM, the resource bundle name, message keys looked up in that bundle, and wizard
 * property expressions that callers resolve at run time.
 */
package com.ibm.wbia.ismp.utils;

public class InstallConstants{
	
    private static final String copyright = "(C) Copyright IBM Corporation 2004.";

	/**
	 * Read once when the class loads, so it is "/" on Unix and "\" on Windows.
	 */
	public static final String SLASH = System.getProperty("file.separator");
	public static final String PATH_SEPARATOR = System.getProperty("path.separator");
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.wbia.ismp.i18n.AF2603Resources";
	/**
	 * LogInstallationStatus resolves these keys in RESOURCE_BUNDLE_NAME, passing the product name
	 * and exit code as arguments.
	 */
	public static final String INSTALL_SUCCESS = "Install.success";
	public static final String INSTALL_FAILURE = "Install.failure";
	public static final String UNINSTALL_SUCCESS = "Uninstall.success";
	public static final String UNINSTALL_FAILURE = "Uninstall.failure";
	public static final String RECORD_DOC_DESTINATION = "Record.doc.destination";
	public static final String RECORD_DOC_AF_DESTINATION = "Record.doc.framework.destination";
	public static final String INVALID_DIRECTORY_PATH = "InvalidDirectory.panel";
	public static final String MQ_LIB_PATH_INVALID_DIRECTORY_PATH = "MQLibPath.invalidDirectory.log";
	public static final String WORKBENCH_INVALID_DIRECTORY_PATH = "Workbench.invalidDirector.log";
	public static final String WAS_CLIENT_INVALID_DIRECTORY_PATH = "WASClient.invalidDirectory.log";
	public static final String ITMTP_INVALID_DIRCTORY_PATH = "ITMTP.invalidDirectory.log";
	public static final String VALIDATION_ERROR_TITLE = "Validation.error.title";
	/**
	 * Property expressions rather than literal text; callers pass them through resolveString.
	 */
	public static final String PRODUCT_NAME = "$P(displayName)";
	public static final String INSTALL_PATH = "$P(absoluteInstallLocation)";
	public static final String CONNECTORS_DIR = "connectors";
	/**
	 * Compared with equalsIgnoreCase, so "TRUE" also matches.
	 */
	public static final String TRUE = "true";
	public static final String ERROR_LOG_FILE = "installError.log";
	
}
