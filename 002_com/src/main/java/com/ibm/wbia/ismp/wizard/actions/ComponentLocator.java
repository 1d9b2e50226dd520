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
 * The class locates the installed product in the registry.
 *
 */
public class ComponentLocator extends WizardAction {
    //////////////////////////////////////////////////////
    //                  Bean Code
    //////////////////////////////////////////////////////
    private final static String copyright =
        "(C) Copyright IBM Corporation 2003.";

    /**
     * These defaults are used only when no listed component is found and updateInstallLocation is
     * true.
     */
    private final static String WINDOWS_PATH = "C:\\IBM\\WebSphereAdapters";
    private final static String UNIX_PATH = "/opt/IBM/WebSphereAdapters";

    /** The install location. */
    private String installLocation = "";

    /**
     * The method returns the install location.
     *
     * @return installLocation the install location.
     */
    public String getInstallLocation() {
        return installLocation;
    }

    /**
     * The method sets the install location.
     *
     * @param installLocation the install location.
     */
    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    /** The components. */
    private String[] components = new String[0];

    /**
     * The method returns the list of components.
     *
     * @return components the list of components.
     */
    public String[] getComponents() {
        return components;
    }

    /**
     * The method sets the list of components.
     *
     * @param components the list of components.
     */
    public void setComponents(String[] components) {
        this.components = components;
    }

    /** The product Uid. */
    private String productUid = "";

    /**
     * The method returns the ProductUid.
     *
     * @return productUid the ProductUid.
     */
    public String getProductUid() {
        return productUid;
    }

    /**
     * The method sets the ProductUid.
     *
     * @param productUid the ProductUid.
     */
    public void setProductUid(String productUid) {
        this.productUid = productUid;
    }

    /** The Major version. */
    private String majorVersion = "";

    /**
     * The method returns the Major version.
     *
     * @return majorVersion the Major version.
     */
    public String getMajorVersion() {
        return majorVersion;
    }

    /**
     * The method sets the Major version.
     *
     * @param majorVersion the Major version.
     */
    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    /** The Minor version. */
    private String minorVersion = "";
    /**
     * The method returns the Minor version.
     *
     * @return minorVersion the Minor version.
     */
    public String getMinorVersion() {
        return minorVersion;
    }
    
    /**
     * The method sets the Minor version.
     *
     * @param minorVersion the Minor version.
     */
    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }
    
    /** The Maintenance version. */
    private String maintenanceVersion = "";
    
    /**
     * The method returns the Maintenance version.
     *
     * @return maintenanceVersion the Maintenance version.
     */
    public String getMaintenanceVersion() {
        return maintenanceVersion;
    }
    
    /**
     * The method sets the Maintenance version.
     *
     * @param maintenanceVersion the Maintenance version.
     */
    public void setMaintenanceVersion(String maintenanceVersion) {
        this.maintenanceVersion = maintenanceVersion;
    }
    
    /** The Update version. */
    private String updateVersion = "";
    
    /**
     * The method returns the Update Version.
     *
     * @return updateVersion the Update Version.
     */
    public String getUpdateVersion() {
        return updateVersion;
    }
    
    /**
     * The method sets the Update Version.
     *
     * @param updateVersion the Update Version.
     */
    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    /**
     * The method returns the Formatted Version.
     *
     * @return formattedVersion the Formatted Version.
     */
    public String getFormattedVersion() {
        return formattedVersion;
    }
    
    /**
     * The method sets the Formatted Version.
     *
     * @param formattedVersion the Formatted Version.
     */
    public void setFormattedVersion(String formattedVersion) {
        this.formattedVersion = formattedVersion;
    }
    
    /** The Formatted version. */
    private String formattedVersion = "";
    
    /** The Legal name. */
    private String legalName = "";

    /**
     * The method returns the Legal Name.
     *
     * @return legalName the Legal Name.
     */
    public String getLegalName() {
        return legalName;
    }
    
    /**
     * The method sets the Legal Name.
     *
     * @param legalName the Legal Name.
     */
    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    /** The Multiple install. */
    private boolean multipleInstall = false;
    
    /**
     * The method returns whether it has Multiple install.
     *
     * @return multipleInstall whether it has Multiple install.
     */
    public boolean isMultipleInstall() {
        return multipleInstall;
    }
    
    /**
     * The method sets whether it has Multiple install.
     *
     * @param multipleInstall whether it has Multiple install.
     */
    public void setMultipleInstall(boolean multipleInstall) {
        this.multipleInstall = multipleInstall;
    }
    
    /** Installed. */
    private boolean installed = false;
    
    /**
     * The method returns whether it has been installed.
     *
     * @return installed whether it has been installed.
     */
    public boolean isInstalled() {
        return installed;
    }
    
    /**
     * The method sets whether it has been installed.
     *
     * @param installed whether it has been installed.
     */
    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
    
    /** The Update Install Location. */
    private boolean updateInstallLocation = true;
    
    /**
     * The method returns whether to update install location.
     *
     * @return updateInstallLocation whether to update install location.
     */
    public boolean isUpdateInstallLocation() {
        return updateInstallLocation;
    }
    
    /**
     * The method sets whether to update install location.
     *
     * @param updateInstallLocation whether to update install location.
     */
    public void setUpdateInstallLocation(boolean updateInstallLocation) {
        this.updateInstallLocation = updateInstallLocation;
    }

    //////////////////////////////////////////////////////
    // Custom methods
    //////////////////////////////////////////////////////

    /**
     * The method locates the software object(s) based on the Software Name.
     *
     * @param softwareName the software name.
     * @return SoftwareObject returns the SoftwareObject.
     */
    protected SoftwareObject getNewestSoftwareObject(String softwareName) {
        // Returns null when the registry lookup throws; the error is logged, not rethrown. Callers
        // treat null as not installed.
        SoftwareObject so = null;
        try {
            so = getRegistryService().getNewestSoftwareObject(softwareName);
        }
        catch (Exception ex) {
            logEvent(this, "err", ex);
            ex.printStackTrace();
        }
        return so;
    }

    /**
     * The method locates the service based on the Service Name.
     *
     * @return registryService the registry service.
     */
    protected RegistryService getRegistryService() {
        // Returns null when the service cannot be obtained. Callers here wrap their use in catch
        // blocks that turn the resulting exception into a null result.
        RegistryService registryService = null;
        try {
            registryService =
                (RegistryService) getService("registryService");
        }
        catch (Exception ex) {
            logEvent(this, "err", ex);
            ex.printStackTrace();
        }
        return registryService;
    }


    /**
     * The method finds the SoftwareObject installed at the given location.
     *
     * @param installLocation the install location.
     * @param ibmWbiaSoftwareName the Software Name.
     * @return so the SoftwareObject.
     */
    protected SoftwareObject getSoftwareObjectFromLocation(
        String installLocation, String ibmWbiaSoftwareName) {
        // Returns the first registered object whose location matches case-insensitively. Returns
        // null when none matches or when the lookup fails.
        SoftwareObject so = null;
        try {
            SoftwareObject[] softwareObjects =
                getSoftwareObjects(ibmWbiaSoftwareName);
            for (int i = 0; i < softwareObjects.length; i++) {
                if (softwareObjects[i].getInstallLocation().equalsIgnoreCase(installLocation)) {
                    return softwareObjects[i];
                }
            }
        }
        catch (Exception ex) {
            logEvent(this, "err", ex);
            ex.printStackTrace();
        }
        return so;
    }


    /**
     * The method finds the value for the variable.
     *
     * @param variable the variable.
     * @return value the value.
     */
    protected String getEnvironmentVariableValue(String variable) {
        // Returns null when the service call throws.
        String value = null;
        try {
            value =
                ( (SystemUtilService) getService("systemUtilService")).getEnvironmentVariable(
                    variable);
        }
        catch (Exception ex) {
            logEvent(this, "err", ex);
            ex.printStackTrace();
        }
        return value;
    }


    /**
     * The method gets the SoftwareObject
     *
     * @param softwareName the Software Name.
     * @return SoftwareObject[] the SoftwareObject.
     */
    protected SoftwareObject[] getSoftwareObjects(String softwareName) {
        // Returns null when the lookup throws.
        SoftwareObject[] sw = null;
        try {
            sw = getRegistryService().getSoftwareObjects(softwareName);
        }
        catch (Exception ex) {
            logEvent(this, "err", ex);
            ex.printStackTrace();
        }
        return sw;
    }

    /**
     * The build method.
     *
     * @param bs the builder support.
     */
    public void build(WizardBuilderSupport bs) {
        super.build(bs);
    }

    /**
     * The method validates whether the path is a directory.
     *
     * @param directoryPath the directory path.
     * @return whether the path is a directory.
     */
    protected boolean isValidDirectoryPath(String directoryPath) {
        File file;
        boolean validPath = false;
        // Null or empty input is rejected before a File is built. The result is true only for an
        // existing directory.
        if (directoryPath == null || directoryPath.equals("")) {return validPath;}
        file = new File(directoryPath);
        if (file.exists() && file.isDirectory()) {validPath = true;}
        return validPath;
    }


    /**
    * The method updates the ProductTree InstallLocation.
    *
    * @param installLocation the ProductTree InstallLocation.
    */
    protected void updateProductTreeInstallLocation(String installLocation) {
       // Sets the installLocation property of the "/product.xml" bean. A ServiceException is only
       // logged, so the wizard keeps the previous location.
       try {
             ProductService productService = (ProductService) getService("productService");
             productService.setProductBeanProperty("/product.xml", null,
                                                   "installLocation", installLocation);
         }
         catch (ServiceException ex) {
             logEvent(this, "err", ex);
         }
    }
    
    /**
     * The method initializes the properties.
     *
     */
    protected void initializeProperties() {
    	// Each entry has the form "uid#name", e.g. "uid1#Adapter Name". An entry without '#'
    	// throws NoSuchElementException from the second nextToken. The first entry found in the
    	// registry wins and the method returns. If none is found, the properties keep their values
    	// and installed stays false.
    	String[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            StringTokenizer st = new StringTokenizer(components[i], "#");
            String uid = st.nextToken();
            String name = resolveString(st.nextToken());
    		SoftwareObject so = getNewestSoftwareObject(uid);
    		
    		if (so != null) {
    			setInstalled(true);
    			SoftwareObjectKey sok = so.getKey();
                // determine if > 1 software objects with same package name
                SoftwareObject[] softwareObjects = getSoftwareObjects(uid);
                // multipleInstall is only ever set to true here, never reset to false.
                if (softwareObjects.length >1) setMultipleInstall(true);
				SoftwareVersion version = sok.getVersion();
				setInstallLocation(so.getInstallLocation());
	            setProductUid(uid);
	            setMajorVersion(version.getMajor());
	            setMinorVersion(version.getMinor());
	            setMaintenanceVersion(version.getMaintenance());
	            setUpdateVersion(version.getUpdate());
	            setLegalName(name);
	            // The product tree location follows the component that was found.
	            if (isUpdateInstallLocation()) {
	                updateProductTreeInstallLocation(getInstallLocation());
	            }
				// Later components are not examined once one is found.
				return;
    		}
        }
    }
    
    /**
     * The execute method.
     *
     * @param be the WizardBeanEvent type.
     */
    public void execute(WizardBeanEvent be) {
        // Resolve the paths for products
        initializeProperties();
        // determine default install location.
        if (!isInstalled() && isUpdateInstallLocation()) {
            // This must come after initializeProperties, which sets installed. "os.name" is
            // matched case-insensitively on the prefix "window", so "Windows XP" gets the Windows
            // path and every other system gets the Unix path.
            String osName = System.getProperty("os.name");
            if (osName.toLowerCase().startsWith("window")) 
            	updateProductTreeInstallLocation(WINDOWS_PATH);
        	else 
            	updateProductTreeInstallLocation(UNIX_PATH);
        }    	
    }
}
