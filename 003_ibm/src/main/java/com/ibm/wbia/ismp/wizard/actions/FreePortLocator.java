package com.ibm.wbia.ismp.wizard.actions;

import com.ibm.wbia.ismp.utils.InstallConstants;
import com.ibm.wbia.ismp.utils.StreamConsumer;
import com.ibm.wbia.ismp.utils.SystemCommand;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FreePortLocator extends WizardAction
{
    private static final String copyright = "(C) Copyright IBM Corporation 2004, 2005.";
    private String cmdOutput;
    /**
     * The literal string "NULL" is what callers get when every port in the range is in use or
     * reserved.
     */
    private String portNumber = "NULL";
    private HashSet reservedPorts;  // ports set by the connector and server startup scripts in the install directory

    public String getPortNumber() 
    {
        return this.portNumber;
    }

    private void setPortNumber( String portNumber ) 
    {
        this.portNumber = portNumber;
    }

    public void execute( WizardBeanEvent evt ) 
    {
        // netstat runs once. Every port check scans this single snapshot.
        SystemCommand sysCmd = new SystemCommand( "netstat -an" );
        this.cmdOutput = sysCmd.getStandardOutput();
	
        reservedPorts = new HashSet();
        findReservedPorts();    

        // look for an unused port between 55550 and 65534
	for (int i=55550 ; i < 65535 ; i++)
	{
	    // Reserved ports are kept as text, so they are compared as decimal strings such as
	    // "55550".
	    if ( ! isPortInUse(i) && ! reservedPorts.contains(""+i) )
	    {
	    	this.setPortNumber(""+i);
	    	break;
	    }
        }
    }

    private boolean isPortInUse(int port) 
    {
        Pattern p = Pattern.compile( "^\\s+\\w+\\s+\\d+.\\d+.\\d+.\\d+:" + port + "\\s+", Pattern.MULTILINE );
        Matcher m = p.matcher(this.cmdOutput);

	return m.find();
    }

    private void findReservedPorts() 
    {
	// Search through the connectors set up under this configuration for the ports their startup scripts use
        String pattern = "\\s*set\\s+SERVER=\\w+\\s+-*\\w*.*\\w*+\\s*-z\\d+";
        Pattern p2 = Pattern.compile(pattern);

        StringBuffer fileContents = null;
	
        // Scans install/connectors/NAME/start_NAME_service.bat for every subdirectory NAME.
        File connectorsDirectory = new File(this.resolveString("$P(absoluteInstallLocation)" + InstallConstants.SLASH + "connectors"));

        // make sure the connectors directory exists
        if ( connectorsDirectory.exists() )
        {
            // cycle through the connector dirs under the connectors dir
            File[] connectorDirs = connectorsDirectory.listFiles();

	    // list files returns null if the directory doesn't exist, but we already know ourselves that it does (see parent if statement)
	    if ( connectorDirs != null )
	    {
		int numDirs = connectorDirs.length;
		for( int i=0; i<numDirs; i++)
		{
		    File connectorDir = connectorDirs[i];

		    if ( connectorDir != null && connectorDir.isDirectory() )
		    {
			String connectorName = connectorDir.getName();

			File file = new File(connectorDir.getPath() + InstallConstants.SLASH + "start_" + connectorName + "_service.bat");

			if (file.exists())
			{
			    fileContents = getFileContent(file);

			    if ( fileContents!=null && !fileContents.equals("") ) 
			    {
				// look for an occurrence of set SERVER=HostAdmin -z11112
				Matcher matcher = p2.matcher(fileContents);

				if ( matcher.find() )
				{
					String webPort = matcher.group().trim();
					// The port is everything after the last "-z". For example, "set
					// SERVER=HostAdmin -z11112" gives "11112".
					webPort = webPort.substring(webPort.lastIndexOf("-z")+2);
					reservedPorts.add(webPort);   // note the port number is the string after the -z
				}
			    }
			}
		    }
		}
	    }
        }

	// if a server_service is installed, then it's icsport is a reserved port too
	File file = new File(this.resolveString("$P(absoluteInstallLocation)" + InstallConstants.SLASH + "bin" + InstallConstants.SLASH + "start_server_service.bat"));
	if (file.exists())
	{
	    pattern = "ICSPORT=\\d+\\s*";
            p2 = Pattern.compile(pattern);
	    fileContents = this.getFileContent(file);
	    if ( fileContents!=null && !fileContents.equals("") ) 
	    {
		Matcher matcher = p2.matcher(fileContents);

		if ( matcher.find() )
		{
			String icsPort = matcher.group().trim();
			// For example, "ICSPORT=12345 " trims to "ICSPORT=12345", which gives "12345".
			icsPort = icsPort.substring(icsPort.lastIndexOf("=")+1);

			reservedPorts.add(icsPort);  // note the port number is the string after the =
		}
	    }
	}
    }



    /**
     * Lines are joined with no separator, so the patterns above see the whole file as one line. On
     * a read error, whatever was read so far is returned, possibly empty.
     */
    private StringBuffer getFileContent(File file) 
    {
        StringBuffer fileContent = new StringBuffer();

        BufferedReader reader = null;

        try 
        {
            reader = new BufferedReader(new FileReader(file));
            String nextLine = null;
            while ( (nextLine = reader.readLine()) != null) 
            {
                fileContent.append(nextLine);
            }
            reader.close();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        return fileContent;
    }
	
	
        public void build(WizardBuilderSupport bs) 
        {		
            super.build(bs);

            try 
            {
                bs.putClass(SystemCommand.class.getName());
                bs.putClass(StreamConsumer.class.getName());
                bs.putClass(InstallConstants.class.getName());
	        
            } 
            catch (Exception e) 
            {
                bs.logEvent(this, "err", e);
            }
        }
	
	
}
