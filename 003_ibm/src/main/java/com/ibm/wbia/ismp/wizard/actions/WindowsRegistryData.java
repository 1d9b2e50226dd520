package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

/**
 * Updates the context variables with the right data from the java program
 * <p>
 * This class takes as input variables, executes the program and updates the context variables with the 
 * standard output of the executed program
 */

public class WindowsRegistryData  extends ExecJavaCommand {
	/**
	 * Copyright notice
	 */
	private final static String copyright = "(C) Copyright IBM Corporation 2004.";	

	/**
	 *  Name of the server configured with
	 */
	private String serverName = "";
	
	/**
	 *  Version of the framework installed
	 */
	private String frameworkVersion = "";
	
	/**
	 *  Message Brokers model installed
	 */
	private String brokerType = "ICS";
	 
	/**
     * Returns the value of the serverName property
     * @return String value of the serverName property
     */
    public java.lang.String getServerName() {
        return serverName;
    }

    /**
     * Sets the value of the serverName property
     * @param serverName the new value of the serverName property
     */
    public void setServerName(java.lang.String serverName) {
        this.serverName = serverName;
    }
    
	/**
     * Returns the value of the frameworkVersion property
     * @return String value of the frameworkVersion property
     */
	public String getFrameworkVersion() {
		return frameworkVersion;
	}

	/**
     * Sets the value of the frameworkVersion property
     * @param frameworkVersion the new value of the frameworkVersion property
	 */
	private void setFrameworkVersion(String frameworkVersion) {
		// Private, so the framework version is set only from the command output in execute.
		this.frameworkVersion = frameworkVersion;
	}

	/**
     * Returns the value of the brokerType property
     * @return String value of the brokerType property
	 */
	public String getBrokerType() {
		return brokerType;
	}

	/**
     * Sets the value of the brokerType property
     * @param brokerType the new value of the brokerType property
	 */
	private void setBrokerType(String brokerType) {
		this.brokerType = brokerType;
	}
		
	public void execute(WizardBeanEvent event)
	{
	    // Runs the command first so that its standard output is available below.
	    super.execute( event );
	    
	    // the version is the text after the first ':' in the standard output
	    String stdout = getStandardOutput();
	    // Without a ':', indexOf gives -1, so the whole output is kept. For example, "Version:
	    // 4.2" yields "4.2" after trim.
	    String version = stdout.substring( stdout.indexOf(":") + 1 );
	    setFrameworkVersion( version.trim() );
	  
	    // update brokerType	   
	    if( resolveString( getServerName() ).equals( "WMQI_WAS" ))
	    {  
	        // Only the resolved server name WMQI_WAS changes the broker type. Otherwise it keeps
	        // its earlier value, "ICS" by default, and nothing here sets it back.
	        setBrokerType( "non-ICS" );       
	    }
	  }
	
	/**
	 * Builds the action.
	 */
	public void build(WizardBuilderSupport support)
	{
		super.build(support);
		try
		{
			// Packages the parent class with the built wizard, since this action extends it.
			support.putClass(ExecJavaCommand.class.getName());			
		}
		catch (Exception e)
		{
			support.logEvent(this, "err", e);
		}
	}
}
