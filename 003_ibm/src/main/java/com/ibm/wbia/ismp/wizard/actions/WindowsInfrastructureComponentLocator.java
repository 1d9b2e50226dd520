package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardBuilderSupport;

/**
 * Finds the common and dedicated locations for the target software.
 * <p>
 * This class works the same way as the parent class (InfrastructureComponentLocator), except that on
 * Windows it uses the "WBIA_RUNTIME" environment variable as the default location.
 * Other OS (Unix/Linux) behave the same as the parent class.
 * </p>
 */

public class WindowsInfrastructureComponentLocator extends InfrastructureComponentLocator
{
	/**
	 * Copyright notice
	 */
	private final static String copyright = "(C) Copyright IBM Corporation 2003, 2004.";	
    
	/**
	 * Environment variable holding the runtime location
	 */
	private final static String WBIA_RUNTIME = "WBIA_RUNTIME";
  
	/**
	* Builds the action.
	*/
	public void build(WizardBuilderSupport support)
	{
		super.build( support );
		try
		{
			// Packages the parent class with the built wizard, since this action extends it.
			support.putClass(InfrastructureComponentLocator.class.getName());
		}
		catch (Exception e)
		{
			support.logEvent(this, "err", e);
		}
    }
  
    /**
     * Initialize the Wizard component properties. 
     */
    protected void initializeProperties()
    {
	    // Parent defaults are set first; on Windows the environment location may then override
	    // them.
	    super.initializeProperties();
	    
	    // Let's check if we are in Windows OS
	    String os = System.getProperty( "os.name" ).toLowerCase();
	    
	    // The lower-cased prefix match covers OS names such as "Windows XP" and "Windows 2000".
	    if( os.startsWith("window") ) 
	    {
	        String location = getEnvironmentVariableValue( WBIA_RUNTIME ); 
	        
	        // Let's verify the common/dedicated locations in the environment variable	             
	        if( isValidDirectoryPath( location ) )
	        { 
	       	    // This is not an update install, or 
	            // this is an update install and we want to check if there's an existing common/dedicated location,
	       	    // but it doesn't exist in the installation.xml, use this location.        
	            if( isInstalled() == false ||
	                 ( getSoftwareObjectFromLocation( location, getProductUid() ) == null ) )
	            {   	                
	                // The location must be set before the preview message and the product tree
	                // update, because both read getInstallLocation().
	                setInstallLocation( location );
	
	                setPreviewMessage( resolveString( "$L(com.ibm.wbia.ismp.i18n.WBIAResources,Preview.message2," + getInstallLocation() + ")") + "<br>");
	
	                updateProductTreeInstallLocation( getInstallLocation() );
	                
	                setInstalled( true );                                                                                
	            }
	        }
	    }
    }
}
