package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Finds the latest version of fixpacks that are backed-up in the installation location
 * <p>
 * This class takes as input:
 * <ul>
 *    <li>product name
 *    <li>installation location
 *    <li>initial version
 * </ul>
 * 
 * and outputs the latest version based on the above inputs
 */
public class LatestVersionFinder extends WizardAction  {
    
    /**
     * Copyright notice
     */
    private final static String copyright = "(C) Copyright IBM Corporation 2006";
    
    /**
     * Error message used when no backed-up fixpack is found during uninstallation
     */
    private String noMoreFixpackErrorMsg;
    
    /**
     * Error message for invalid parameters
     */
    private String paramErrorMsg;
    
    /**
     * Initial/current version of the product
     */
    private String currentVersion = "";
    
    /**
     * Version of the fixpack that we are installing/uninstalling
     */
    private String thisFixpackVersion = "";
    
    /**
     * Latest version of the product
     */
    private String latestVersion = "0.0.0.0";
    
    /**
     * Indicates if a fixpack later than the one we are installing/uninstalling is installed
     */
    private boolean isLaterFixpackInstalled = false;
    
    /**
     * Product Name
     */
    private String productName = "$J(productName)";
    
    /**
     * Installation Location
     */
    private String installLocation = "$J(location)";
    
    /**
     * Indicate whether the current action is uninstallation or not
     */
    private boolean isRollbackUninstaller = true;
    
    /**
     * BACK_UP_DIRECTORY
     */
    private static final String BACK_UP_DIR = "_fixpack_backup";
    
    /**
     * DOT
     */
    private static final String DOT = ".";
    
    /**
     * File separator
     */
    private static final String SLASH = File.separator;
    
    /**
     * EMPTY_STRING
     */
    private static final String EMPTY_STRING = "";
    
    /**
     * DOT_ZIP
     */
    private static final String DOT_ZIP = ".zip";

	/**
	 * Property name of the launch error
	 */
	private static final String LAUNCH_ERROR = "launch_error";
	
	public boolean isLaterFixpackInstalled()
	{
	    return isLaterFixpackInstalled;
	}
	
	public void setLaterFixpackInstalled( boolean isLaterFixpackInstalled )
	{
	    this.isLaterFixpackInstalled  = isLaterFixpackInstalled;
	}
	
	public String getThisFixpackVersion()
	{
	    return thisFixpackVersion;
	}
	    
	public void setThisFixpackVersion( String thisFixpackVersion )
	{
	    this.thisFixpackVersion = thisFixpackVersion;
	}
	
	public String getCurrentVersion()
	{
	    return currentVersion;
	}
	    
	public void setCurrentVersion( String currentVersion )
	{
	    this.currentVersion = currentVersion;
	}
	
	public boolean isRollbackUninstaller()
	{
	    return isRollbackUninstaller;
	}
	    
	public void setRollbackUninstaller( boolean isRollbackUninstaller )
	{
	    this.isRollbackUninstaller = isRollbackUninstaller;
	}
	
	public String getInstallLocation()
	{
	    return installLocation;
	}
	    
	public void setInstallLocation( String installLocation )
	{
	    this.installLocation = installLocation;
	}
	
	public String getProductName()
	{
	    return productName;
	}
	    
	public void setProductName( String productName )
	{
	    this.productName = productName;
	}
	
	public String getNoMoreFixpackErrorMsg()
	{
	    return noMoreFixpackErrorMsg;
	}
	    
	public void setNoMoreFixpackErrorMsg( String noMoreFixpackErrorMsg )
	{
	    this.noMoreFixpackErrorMsg = noMoreFixpackErrorMsg;
	}
	
	public String getParamErrorMsg()
	{
	    return paramErrorMsg;
	}
	    
	public void setParamErrorMsg( String paramErrorMsg )
	{
	    this.paramErrorMsg = paramErrorMsg;
	}
	    
	public String getLatestVersion()
	{
	    return latestVersion;
	}
	    
	public void setLatestVersion( String latestVersion )
	{
	    this.latestVersion= latestVersion;
	}
	
	/**
	 * Resolves the product name and install location, takes the latest version from the backed-up
	 * fixpack archives, then flags whether that version is higher than this fixpack's version.
	 */
	public void execute(WizardBeanEvent event) 
    {        
	    String productName = resolveString( getProductName() );
	    String installLocation = resolveString( getInstallLocation() );
	    // This local copy drives the later-fixpack check below. In the install branch it takes the
	    // higher of the backed-up and current versions; otherwise it keeps the value the field had
	    // on entry.
	    String latestVersion = this.latestVersion;
	    
        // With an empty product name or location, no lookup is done. The parameter error is raised
        // and the latest version keeps its previous value.
        if( !productName.equals( EMPTY_STRING )  && !installLocation.equals( EMPTY_STRING ))
        {        
            // Get the fixpack backed-up directory
            String backupDirectoryStr  = installLocation + SLASH + BACK_UP_DIR + SLASH + productName;
            File backupDirectory = new File( backupDirectoryStr );
            // list() returns null when the directory does not exist or is not a directory, which
            // is handled as no backup.
            String fileNameList[] = backupDirectory.list();
                        
            String latestVersionFromBackupDirectory = null;
            
            // Get the latest fixpack from the backed-up directory
            if( fileNameList != null )
            {
                latestVersionFromBackupDirectory = findLatestVersion( fileNameList );
            }
            
            if( latestVersionFromBackupDirectory != null )
            {        	   
                if( isRollbackUninstaller() )
                {
                    // Uninstall fixpack
                    setLatestVersion( latestVersionFromBackupDirectory );
                }
                else   
                {           
                    latestVersion = findLatestVersion( new String[]{ latestVersionFromBackupDirectory + DOT_ZIP, resolveString( getCurrentVersion() ) + DOT_ZIP} );
                    setLatestVersion( trimVersion( latestVersion ));
                }
            }                
            else // no fixpack backed-up
            {                
                // Stores the resolved value so the checks below read it, not the unresolved
                // expression.
                setCurrentVersion( resolveString( getCurrentVersion() ));
                
                if( isRollbackUninstaller() )
                {
                    // Fail uninstall
                    String errorMsg = resolveString( getNoMoreFixpackErrorMsg() );
                    System.setProperty( LAUNCH_ERROR, errorMsg );  
                    logEvent( this, "err", errorMsg );
                }
                else // 1) same version 2) lower version 3) higher version
                {                   
                    // An empty current version leaves the latest version unchanged.
                    if (!  getCurrentVersion().equals(EMPTY_STRING))
                    {
                        latestVersion = getCurrentVersion();
                        setLatestVersion( trimVersion( latestVersion ));
                    }
                }                     
            }
        }    
        else
        {
        	String paramErrorText = resolveString( getParamErrorMsg() );
            System.setProperty( LAUNCH_ERROR, paramErrorText );
            logEvent( this, "err", paramErrorText );
        }   
        
        setThisFixpackVersion( resolveString( getThisFixpackVersion() ));
        
        if( !getThisFixpackVersion().equals( EMPTY_STRING ))
        {
            String thisFixpackVersion = getThisFixpackVersion();
            String highestVersion = findLatestVersion( new String[]{ thisFixpackVersion + DOT_ZIP, latestVersion + DOT_ZIP } );
            
            // There is a later fixpack installed if:
            // 1) thisFixpackVersion is not equal to latestVersion, AND
            // 2) latestVersion is the higher version of the two
           if( ! thisFixpackVersion.equals( latestVersion ) && highestVersion.equals( latestVersion ) )
            {
                // This flag is only ever set to true here; execute never clears it.
                setLaterFixpackInstalled( true );
            } 
        }
        
        super.execute( event );
    }
    
    /**
     * Strip out the the last set of '.0' from the version string 
     * <br> '1.X.X.0' -> '1.X.X'
     * @param version version string
     * @return version string
     */
    private String trimVersion( String version )
    {
        if( version.endsWith( ".0" ))
        {
            version = version.substring( 0, version.length()- 2 );
        }
        
        return version;
    }
    
    /**
     * Find the latest version out of an array of file names
     * @param fileNameList List of file names
     * @return latest version or <b> null </b> if not found
     */
    private String findLatestVersion( String[] fileNameList )
    {    
	    // TreeSet - sorted integer values       
	    TreeSet treeSet =new TreeSet();
        
	    String latestVersion = null;
        for (int i = 0; i < fileNameList.length; i++)
        {
            String fileName = fileNameList[i];
            // Names shorter than 11 characters are skipped; the shortest accepted name looks like
            // 1.1.0.0.zip. Duplicate versions collapse into one entry in the set.
            if( fileName.endsWith( DOT_ZIP ) && fileName.length() > 10 )
            {
                // chop off the '.zip' extension
                String version = fileName.substring( 0, fileName.length() - 4 );
                
                // Fewer than four dot-separated parts throws NoSuchElementException, and that file
                // is skipped. A non-numeric part throws NumberFormatException, which is not caught
                // here.
                try
                {
                    // Ordering by this integer matches version order only while minor, fix pack
                    // and interim are each below 100.
                    treeSet.add( getVersionIntValue( version ));
                }
                catch( NoSuchElementException e )
                {
                    // ignore
                }
                
            }            
        }
        
        // Retrieve the highest version, i.e. the last element of the tree set
        if( ! treeSet.isEmpty() )
        {
        	// Integer natural ordering puts the highest encoded version last.
        	int version = ((Integer)treeSet.last()).intValue();
            
        	// Reverses getVersionIntValue: 1010011 gives 1, 1, 0 and 11, that is 1.1.0.11.
        	int major = version/1000000;
                
        	int minor = (version/10000)%100;
                
        	int fixPack = (version/100)%100;
                
        	int interim = version%100;
            
        	latestVersion = new StringBuffer().append( major ).append( DOT ).append( minor ).append( DOT ).append( fixPack ).append( DOT ).append( interim ).toString();
        }
                
        return latestVersion;
    }
    
    /**
     * Generate an integer value for the version string
     * @param version String containing version format like "1.1.0.11" 
     * @return version integer representing the version string
     */
    private Integer getVersionIntValue( String version )
    {  
	    // StringTokenizer skips empty tokens, and parts after the fourth are ignored, so 1..1.0.0
	    // and 1.1.0.0.5 both read as 1.1.0.0.
	    StringTokenizer v = new StringTokenizer( version, DOT );
	    int major = Integer.parseInt( v.nextToken() );
	    int minor = Integer.parseInt( v.nextToken() );
	    int fixPack = Integer.parseInt( v.nextToken() );
	    int interim = Integer.parseInt( v.nextToken() );
	    Integer cumulative = new Integer( major * 1000000 + minor * 10000 + fixPack * 100 + interim );
    
	    return cumulative;
    }
  }
