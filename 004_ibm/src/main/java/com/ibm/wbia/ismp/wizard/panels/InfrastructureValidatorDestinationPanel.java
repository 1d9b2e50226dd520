package com.ibm.wbia.ismp.wizard.panels;

import com.ibm.wbia.ismp.utils.InstallConstants;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;

import java.io.File;
import java.io.IOException;

/** 
 * Extension of the default WBIADestinationPanel.  This class is used in the Adapter
 * installation, in order to validate that the destination directory specified for 
 * installation is valid (must exist and resource adapter must be installed).
 *
 */

public class InfrastructureValidatorDestinationPanel extends com.ibm.ismp.wizardx.panels.WBIADestinationPanel
{
	/** Copyright notice */
	private static final String copyright = "(C) Copyright Example Vendor 2003, 2006.";

	
	private static final String WBIA_RUNTIME_JAR_FILE = "wbiart.jar";

	/** Path separator used when building directory paths */
	private static final String SLASH = InstallConstants.SLASH;

	/** Key to property that shows whether create directory dialog was answered Yes or No */
	private static final String CREATE_DIR = "createDirectoryResponse";
	
	/** When queried for whether create directory failed response indicates Yes */
	private static final String YES_RESPONSE = "yes";
	
	/** When queried for whether create directory failed response indicates No */
	private static final String NO_RESPONSE = "no";
	
	/** Error log file in current dir (user.dir) */
	private static final String ERROR_LOG_FILE = "installError.log";

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
		
	/**
	 * Validate the destination directory properties
	 */
	public boolean queryExit(com.installshield.wizard.WizardBeanEvent event) {

		// The parent's destination checks run first; this class's own checks run only when those
		// pass.
		if ( super.validateDestination() )
		{
			return validateDestination();
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Checks run in order (spaces, runtime framework, adapter), and only the first failure's
	 * message is shown. The adapter check is reached only when the framework exists.
	 */
	protected boolean validateDestination()
	{
		boolean ret = true;
		
		/** Verify no spaces in destination path */
		if ( getDestination().indexOf(" ") != -1 )
		{
			showLocalizedErrorMsg("com.ibm.wbia.ismp.i18n.WBIAResources", "Directory.desc", "WBIADestinationPanel.noSpaces");
			ret = false;
		}		
		/** Verify WBIA installed */
		else if (!doesFrameworkExist())
		{
			showLocalizedErrorMsg("com.ibm.wbia.ismp.i18n.WBIAResources", "Directory.desc", "AdapterDestinationPanel.noInfrastructure");
			ret = false;
		}		
		/** Verify Resource Adapter installed */
		else
		{
			if (!doesBaseProductExist())
			{
				showLocalizedErrorMsg("com.ibm.wbia.ismp.i18n.WBIAResources", "Directory.desc", "AdapterDestinationPanel.noAdapter");
				ret = false;
			}	
		}	
			
		return ret;
	}

	/** 
	 * Determine if adapter is installed in directory
	 * 
	 * @return true if adapter exists in destination directory
	 */
	private boolean doesBaseProductExist()
	{
		StringBuffer sb = new StringBuffer();
		// With destination /opt/x, SLASH as / and main_product.name resolving to Foo, this checks
		// /opt/x/connectors/Foo.
		sb.append(getDestination()).append(SLASH).append("connectors");
		sb.append(SLASH);
		sb.append(resolveString("$P(main_product.name)"));
        
        File file = new File(sb.toString());
        return file.exists();
	}
	
	/** 
	 * Determine if the WBIA runtime framework is installed in directory
	 * 
	 * @return true if the runtime jar exists in destination directory
	 */
	private boolean doesFrameworkExist()
	{
		StringBuffer sb = new StringBuffer();
		// With destination /opt/x and SLASH as /, this checks /opt/x/wbiart/wbiart.jar.
		sb.append(getDestination()).append(SLASH).append("wbiart");
		sb.append(SLASH);
		sb.append(WBIA_RUNTIME_JAR_FILE);
        
        File file = new File(sb.toString());
        return file.exists();
	}

	/**
	 * Execute.
	 */
	public void execute(com.installshield.wizard.WizardBeanEvent event) {

		String msg = "";
		String exitProp = "";
		boolean exitOnError = false;
		
		try
		{
			FileService fservice = (FileService) getService("fileService");

			// A null or empty path falls back to the product install location.
			String dest = getPath();
			if(dest == null || dest.equals(""))
				dest = getProductInstallLocation();

			// Set before the checks, because doesFrameworkExist builds its path from
			// getDestination().
			setDestination(dest);

			/** Verify no spaces in destination path */
			if ( dest.indexOf(" ") != -1 )
			{
				exitOnError = true;
				exitProp = "Log.ExitInstall.noSpace";
			}		
			/** Verify WBIA installed */
			else if (!doesFrameworkExist())
			{	
				exitOnError = true;
				exitProp = "Log.ExitInstall.noInfrastructure";
			}		
			
			// The adapter itself is not checked here; only spaces and the framework jar stop the
			// install.
			if ( !exitOnError )
			{	
			    exited(event);
			
				// attempt directory create
				String resolvedDest = "";
				if ( dest != null )
					resolvedDest = resolveString(dest);
			
				/** Don't create if resolved string does not have a path component */
				if ( resolvedDest.trim().length() > 0 && !resolvedDest.equals("") )
				{
					/** Determine if user specified destination directory already exists */
					boolean destExists = fservice.fileExists(resolvedDest);
				
					if (!destExists)
					{
						/** check to see whether create directory query response is yes or no */
						Object resp = getWizard().getServices().getValue(CREATE_DIR);
						// The directory is created only when the stored response is exactly "yes".
						// A null or any other value leaves a missing directory uncreated.
						if ( resp != null && ((String)resp).equals(YES_RESPONSE))
						{
							fservice.createDirectory(resolvedDest);
				        }
					}
			    }
			}
			else
			{
				//Setting error message to log
				String finalString = "$L(com.ibm.wbia.ismp.i18n.WBIAResources, "+exitProp+")";
				finalString = resolveString(finalString);
		        logEvent(this, "msg1", finalString);
		                
		        // copy the log to "user.dir"
		        try 
		        {
		            LogService lservice = (LogService) getService("logService");
		            // The log is copied only when user.dir is writable. Any copy failure is
		            // printed and ignored, so the exit below still happens.
		            String logDestDir = System.getProperty("user.dir");
		            File logDir = new File(logDestDir);
		            if (logDir.canWrite()) 
		            	lservice.copyLogOutput(logDestDir + SLASH + ERROR_LOG_FILE, true);
				} 
		        catch (Exception e) 
		        {
					e.printStackTrace();
				} 
		        
		        // The message goes to the console, and then the JVM exits with code 1, so nothing
		        // after this runs.
		        System.out.println(finalString);
		        //exit immediately with exit code 1
		        System.exit(1);
			}
			
			
		}
		catch(ServiceException e)
		{
			// Service failures are logged rather than rethrown, so execute returns normally.
			logEvent(this, "err", e);
		}
	}

	/** 
	 * Called by the options.template file generator
	 */
	public com.installshield.wizard.OptionsTemplateEntry[] getOptionsTemplateEntries ( int mode )
	{
		String productDisplayName = resolveString("$P(displayName)");

		String description1 = LocalizedStringResolver.resolve(
			"com.installshield.product.i18n.ProductResources", 
			"DestinationPanel.ote1Title", 
			new String[] {productDisplayName});
		String description2 = resolveString("$L(com.ibm.wbia.ismp.i18n.WBIAResources, Record.doc.destination)");

		String sign = "-W ";
		String component = "destination.";
		// Gives the key destination.path, written as -W destination.path=value.
		String wDestDir = component + "path";
		
		String destination;
		
		// mode 1: recording an options file
		if ( mode == 1 )
		{
			 // When mode is 1, the template value is written. Otherwise the quoted install
			 // location is written, such as -W destination.path="/opt/x".
			 destination = sign + wDestDir + "=" + getOptionsFileTemplateValueStr();
		}
		else
		{
			destination = 	sign + wDestDir + "=\"" + getProductInstallLocation()+ "\"";
		}
		
		return new OptionsTemplateEntry[] {
			new OptionsTemplateEntry(description1, description2, destination),
			};
	}
	
	 /** 
	  * This method gets called when setting up all the information for deploy time,
	  * including any dependencies (like other beans or classes) and required services. 
	  *
	  * @param support WizardBuilderSupport object used to add dependencies and required services
	  */
	 public void build(com.installshield.wizard.WizardBuilderSupport support)
	 {
		 super.build(support);
		 
		 try
		 {
			 // Packaged because SLASH is read from InstallConstants at runtime.
			 support.putClass(InstallConstants.class.getName());
			
	         // Service required to copy the log
			 support.putRequiredService("logService");
			 support.putRequiredService("fileService");
		 }
	     catch(IOException e)
		 {
	         // A packaging failure is logged, and the build carries on.
	         support.logEvent(this, "err", e);
	     }
	 }
}
