package com.ibm.wbia.ismp.wizard.actions;

import com.ibm.wbia.ismp.utils.InstallConstants;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.exitcode.ExitCodeService;

/**
 * Logs the status of the installation operation (whether it was a success or a failure).
 * <p>
 * This class reads the exit code and logs a success or failure message
 * <p>
 * <b> Note :</b> This class has a reference to  com.ibm.wbia.ismp.utils.InstallConstants class which is
 *  not included in wizard.jar. There is no risk of exception as long as this class is not invoked 
 *  by the code.
 */
public class LogInstallationStatus extends WizardAction 
{
	/**
	 * Copyright notice
	 */
	private final static String copyright = "(C) Copyright IBM Corporation 2004.";	
	
	/**
	 * Indicates install or uninstall mode
	 */
    private boolean installMode = true;
    
    
	/**
	* Accessor for installMode property
	*/
	public boolean isInstallMode()
	{
		return installMode;
	}
	    
	/**
	* Mutator for installMode property
	*/
	public void setInstallMode(boolean installMode)
	{
		this.installMode = installMode;
	}    
    
	/**
	 * Logs the success message only when the exit code is -1. Any other code logs the failure
	 * message with that code as the second argument.
	 */
	public void execute(WizardBeanEvent event)
	{	    
        String successMsgKey;
        String failureMsgKey;
	    if( isInstallMode() )	        
	    {
            successMsgKey = "Install.success";
            failureMsgKey = "Install.failure";
	    }
	    else
	    {
            successMsgKey = "Uninstall.success";
            failureMsgKey = "Uninstall.failure";
	    }    
        
	    try
		{ 		    
			ExitCodeService exitCodeService = (ExitCodeService)getService( "exitCodeService" );
			String exitCode = exitCodeService.getExitCode() + "";
            if( exitCode.equals( "-1" ) )
            {          
                // The success message always gets "0" as its second argument, not the exit code.
                String msg = LocalizedStringResolver.resolve( "com.ibm.wbia.ismp.i18n.WBIAResources", 
                            successMsgKey, 
                            new String[]{ resolveString("$P(displayName)"), "0" } );
                logEvent( this, "msg1", msg );
            }
            else
            {			    
                String msg = LocalizedStringResolver.resolve( "com.ibm.wbia.ismp.i18n.WBIAResources", 
                            failureMsgKey, 
                            new String[]{ resolveString("$P(displayName)"), exitCode } );	            
                logEvent( this, "err", msg );
            }    
		}
		catch (Exception e)
		{			
		    // Any failure, such as the service lookup or message resolution, is printed to
		    // standard error; nothing is logged or rethrown.
		    e.printStackTrace();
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
		    // Makes the service that execute looks up by this same name available to the built
		    // wizard.
		    support.putRequiredService("exitCodeService");       
            support.putClass( InstallConstants.class.getName() );
		}
		catch (Exception e)
		{
			support.logEvent(this, "err", e);
		}
	}           
}
