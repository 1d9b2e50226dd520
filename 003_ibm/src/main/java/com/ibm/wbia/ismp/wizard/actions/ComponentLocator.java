package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.util.StringTokenizer;

/**
 * <code>ComponentLocator</code> is an action performed in order to get
 * information about a given installed component in the system.
 * For each entry of <code>this.components</code> (in the form
 * <code>componentUid#legalName</code>) it looks up the newest installed
 * version in the registry; the first one found sets
 * <code>this.installLocation</code>, the version and the legal name, and
 * optionally updates the install location in the product tree.
 * If no component is installed, the product tree install location is set
 * to the default path for the current OS.
 * <P>
 * List of properties:
 *  <ul>
 *    <li>components:
 *    <li>installLocation;
 *  </ul>
 */
public class ComponentLocator extends WizardAction {

	private static final String copyright = "(C) Copyright IBM Corporation 2003.";




	/**
	 * Default install roots. They are written to the product tree only when no listed component is
	 * installed and updateInstallLocation is true.
	 */
	private static final String WINDOWS_PATH = "C:\\IBM\\WebSphereAdapters";
	private static final String UNIX_PATH = "/opt/IBM/WebSphereAdapters";

	private String installLocation;
	private String[] components;
	private String productUid;
	private String majorVersion;
	private String minorVersion;
	private String maintenanceVersion;
	private String updateVersion;
	private String formattedVersion;
	private String legalName;	
	private boolean multipleInstall;
	private boolean installed;
	private boolean updateInstallLocation;
	
	/**
	 * All strings start empty. The empty components array makes initializeProperties loop zero
	 * times. updateInstallLocation defaults to true, so by default a found or default location is
	 * pushed into the product tree.
	 */
	public ComponentLocator() {
		
		this.installLocation = "";
		this.components = new String[0];
		this.productUid = "";
		this.majorVersion = "";
		this.minorVersion = "";
		this.maintenanceVersion = "";
		this.updateVersion = "";
		this.formattedVersion = "";
		this.legalName = "";	
		this.multipleInstall = false;
		this.installed = false;
		this.updateInstallLocation = true;
	}

	
	public boolean isUpdateInstallLocation() {
		
		return this.updateInstallLocation;
	}

	
	
	public void setUpdateInstallLocation(boolean updateInstallLocation) {
		
		this.updateInstallLocation = updateInstallLocation;
	}

						
	public String getFormattedVersion() {
	
		return this.formattedVersion;
	}

	
	public void setFormattedVersion(String formattedVersion) {

		this.formattedVersion = formattedVersion;
	}

	
	public String getProductUid() {

		return this.productUid;
	}

	
	public void setProductUid(String productUid) {
		
		this.productUid = productUid;
	}

	
	public String getLegalName() {

		return this.legalName;
	}

	
	public void setLegalName(String legalName) {

		this.legalName = legalName;
	}

	
	public boolean isMultipleInstall() {

		return this.multipleInstall;
	}

	
	public void setMultipleInstall(boolean multipleInstall) {
		
		this.multipleInstall = multipleInstall;
	}

	
	public boolean isInstalled() {
		
		return this.installed;
	}

	
	public void setInstalled(boolean installed) {

		this.installed = installed;
	}

	
	public String getMajorVersion() {

		return this.majorVersion;
	}

	
	public void setMajorVersion(String majorVersion) {

		this.majorVersion = majorVersion;
	}

	
	public String getMinorVersion() {

		return this.minorVersion;
	}

	
	public void setMinorVersion(String minorVersion) {

		this.minorVersion = minorVersion;
	}

	
	public String getMaintenanceVersion() {

		return this.maintenanceVersion;
	}

	
	public void setMaintenanceVersion(String maintenanceVersion) {

		this.maintenanceVersion = maintenanceVersion;
	}

	
	public String getUpdateVersion() {

		return this.updateVersion;
	}

	
	public void setUpdateVersion(String updateVersion) {

		this.updateVersion = updateVersion;
	}

	
	public String[] getComponents() {

		return this.components;
	}

	
	public void setComponents(String[] components) {

		this.components = components;
	}
	
	
	public String getInstallLocation() {

		return this.installLocation;
	}

	
	public void setInstallLocation(String installLocation) {

		this.installLocation = installLocation;
	}

	
	/**
	 * Gets the newest version of this component installed in the system.
	 */
	protected SoftwareObject getNewestSoftwareObject( String componentUid ) {

		// Stays null when the component is not installed or when the registry lookup throws. A
		// null registry service also ends up here as a caught exception. Callers treat every null
		// as "not installed".
		SoftwareObject componentSO = null;

		try {
			componentSO = this.getRegistryService().getNewestSoftwareObject(componentUid);

		}
		catch( Exception e ) {

			this.logEvent(this, "err", e);
			e.printStackTrace();
		}

		return componentSO;
	}


	/**
	 * Gets an instance of <code>RegistryService</code>.
	 *
	 * @return An instance of <code>RegistryService </code>
	 */
	protected RegistryService getRegistryService() {

		// Returns null if the service lookup throws. Callers make their calls inside their own try
		// blocks, so the resulting NullPointerException is caught and logged there.
		RegistryService registryService = null;

		try {
			registryService = (RegistryService) this.getService("registryService");
		}
		catch( Exception e ) {

			this.logEvent(this, "err", e);
			e.printStackTrace();
		}

		return registryService;
	}


	/**
	 * Finds the component <code>componentLocation</code> from a list of installation
	 * of the component <code>componentUid</code>.
	 *
	 * @param componentLocation Component install location we are looking for
	 * @param componentUid Unique ID of the component
	 * @return An instance of <code>SoftwareObject</code> representing the componentUid in the component list provided by the registry
	 */
	protected SoftwareObject getSoftwareObjectFromLocation( String componentLocation, String componentUid ) {

		SoftwareObject componentSO = null;

		try {
			// A null result or a failing lookup is caught below and gives null. Locations are
			// compared ignoring case, and the first matching installation wins.
			SoftwareObject[] componentInstalls = this.getSoftwareObjects(componentUid);

			for( int i=0; i < componentInstalls.length; i++ ) {

				if ( componentInstalls[i].getInstallLocation().equalsIgnoreCase(componentLocation)) {
					componentSO = componentInstalls[i];
					break;
				}
			}
		}
		catch( Exception e ) {

			this.logEvent(this, "err", e);
			e.printStackTrace();
		}

		return componentSO;
	}


	/**
	 * This method returns the value of <code>environmentVariableName</code> from the environment.
	 *
	 * @param environmentVariableName Name of the variable
	 * @return The value of the variable if exists, otherwise returns null
	 */
	protected String getEnvironmentVariableValue( String environmentVariableName ) {

		// Null when the service lookup or the read throws.
		String environmentVariableValue = null;

		try {
			SystemUtilService systemUtilService = (SystemUtilService) this.getService("systemUtilService");
			environmentVariableValue = systemUtilService.getEnvironmentVariable(environmentVariableName);
		}
		catch( Exception e ) {

			this.logEvent(this, "err", e);
			e.printStackTrace();
		}

		return environmentVariableValue;
	}


	/**
	 * Gets a list of SoftwareObjects from the registry representing install instances of the <code>componentUid</code>.
	 *
	 * @param componentUid Identifying the component we are looking for
	 * @return List of <code>SoftwareObject</code> instances representing installations of <code>componentUid</code>
	 *
	 */
	protected SoftwareObject[] getSoftwareObjects( String componentUid ) {

		// Null if the lookup throws.
		SoftwareObject[] componentInstalls = null;

		try {
			componentInstalls = this.getRegistryService().getSoftwareObjects(componentUid);

		}
		catch( Exception e ) {

			this.logEvent(this, "err", e);
			e.printStackTrace();
		}

		return componentInstalls;
	}


	/**
	 * This methods build the class to have the properties in a client UI to initialize.
	 */
	public void build( WizardBuilderSupport support ) {

		super.build(support);
	}


	/**
	 * Method to validate that <code>path</code> is a valid directory.
	 *
	 * @return true, if is a valid directory path, otherwise returns false (inexistent path or not a valid directory).
	 */
	protected boolean isValidDirectoryPath( String path ) {

		boolean isValidDirectory = false;

		// Null or empty gives false without touching the file system. Otherwise the path must
		// exist and be a directory, not a plain file.
		if(( path != null ) && !path.equals("")) {

			File installPathFile = new File( path );
			isValidDirectory = ( installPathFile.exists() && installPathFile.isDirectory() );
		}

		return isValidDirectory;
	}


	/**
	 * Update the install location in the product tree.
	 *
	 * @param location The install location to set in the product tree.
	 */
	protected void updateProductTreeInstallLocation( String location ) {


		// Only ServiceException is caught and logged. On failure the product tree keeps its
		// previous installLocation.
		try {
			ProductService productService = (ProductService)getService("productService");
			// sets the installLocation property of the product bean
			productService.setProductBeanProperty("/product.xml", null, "installLocation", location);
		}
		catch ( ServiceException se ) {

			this.logEvent(this, "err", se);
		}
	}


	protected void initializeProperties() {

		// Do for each component
		String[] components = this.getComponents();
		
		// Entry order is priority order. The first entry with an installed instance sets all
		// properties, and later entries are never looked at.
		for( int i=0; i < components.length; i++ ) {

			String component = components[i];
			
			// Each entry must hold a uid and a legal name separated by '#'. A missing part makes
			// nextToken throw NoSuchElementException. Empty tokens are skipped, so "uid##name"
			// still yields uid and name. Both parts go through resolveString, so they may contain
			// variables.
			StringTokenizer tokens = new StringTokenizer( component, "#" );
			String componentUid = this.resolveString(tokens.nextToken());
			String legalName = this.resolveString(tokens.nextToken());
			
			// Get the newest installed instance of the component
			SoftwareObject componentSO = this.getNewestSoftwareObject(componentUid);
			// If the component is not installed try the next one
			if ( componentSO == null ) {

				continue;
			}

			this.setInstalled(true);

			// Get the key for properties
			SoftwareObjectKey componentSOKey = componentSO.getKey();

			// Get all the instances of the component
			SoftwareObject[] componentInstances = this.getSoftwareObjects(componentUid);

			// Verify if there is more than one installation
			// it is not possible to install twice in the same location so we know the installations
			// are in different locations
			if ( componentInstances.length > 1 ) {

				// Counts installations of this one uid only, not across the listed entries.
				this.setMultipleInstall(true);
			}

			// Version parts come from the newest instance's key, while multipleInstall reflects
			// all instances.
			SoftwareVersion componentSOVersion = componentSOKey.getVersion();

			// Get the details of the newest instance found
			this.setInstallLocation(componentSO.getInstallLocation());
			this.setProductUid(componentUid);
			this.setMajorVersion(componentSOVersion.getMajor());
			this.setMinorVersion(componentSOVersion.getMinor());
			this.setMaintenanceVersion(componentSOVersion.getMaintenance());
			this.setUpdateVersion(componentSOVersion.getUpdate());
			this.setLegalName(legalName);

			// Update the product tree install location entry
			if ( this.isUpdateInstallLocation() ) {

				this.updateProductTreeInstallLocation(this.getInstallLocation());
			}
			
			// No further processing once a component is found
			break;
		}
	}

	/**
	 * When nothing is installed, the installLocation property itself stays as it was. Only the
	 * product tree entry receives the OS default.
	 */
	public void execute( WizardBeanEvent evt ) {

		// Initialize the value of installLocation from the newest installed version of the component
		this.initializeProperties();

		// if no component is installed, use the default install location for the OS
		if ( ! this.isInstalled() ) {

			if ( this.isUpdateInstallLocation() ) {
				
				// Set the install location to the default one
				if ( System.getProperty("os.name").toLowerCase().startsWith("window") )	{

					this.updateProductTreeInstallLocation(WINDOWS_PATH);
				}
				else {

					this.updateProductTreeInstallLocation(UNIX_PATH);
				}
			}
		}
	}
}
