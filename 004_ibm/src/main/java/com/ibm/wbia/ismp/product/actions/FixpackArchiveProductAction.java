/*
 * Backs up what a fixpack install will overwrite, and removes that backup on uninstall. install
 * builds an OS-specific manifest name under <install>/manifest, and on Windows first exports the
 * product's registry key with regedit into <install>/_fixpack_backup/<product>/<version>.reg, then
 * deletes the live key. doBackup zips every file listed in the manifest and records
 * unlisted-on-disk names in a .txt, after which install deletes the manifest directory. replace
 * reruns install only when the version's zip backup is absent. uninstall removes the registry key
 * and the product's backup folder. All four bean properties are resolved with resolveString at the
 * moment they are used.
 */
package com.ibm.wbia.ismp.product.actions;

import com.ibm.wbia.ismp.utils.StreamConsumer;
import com.ibm.wbia.ismp.utils.SystemCommand;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class is an action to perform.
 * <br>
 * The following properties are stored with this bean. These are set on the Property Sheet in the Visual Composition tool. 
 * Use set and get methods to manipulate the properties.
 * <table summary="Property Summary">
 * 	<tr>
 * 		<td><code>previousVersion</code></td>
 * 		<td> perviousVersion of the product.</td>
 * 	</tr>
 * 	<tr>
 * 		<td><code>registryHive</code></td>
 * 		<td> registryHive name of the product.</td>
 * 	</tr>
 * 	<tr>
 * 		<td><code>productName</code></td>
 * 		<td> name of the product.</td>
 * 	</tr>
 * 	<tr>
 * 		<td><code>version</code></td>
 * 		<td> version of the product.</td>
 * 	</tr>
 * </table>
 */

public class FixpackArchiveProductAction extends ProductAction {
    
    /** Constant copyright notice **/
    private static final String copyright =
    "(C) Copyright Example Vendor 2006";
    
    private static final String DOT_ZIP = ".zip";
    
    private static final String DOT_TXT = ".txt";
    
    private static final String BACK_UP_DIR = "_fixpack_backup";

    /**
     * Placeholder resolved through resolveString each time; install, replace and uninstall all
     * root their paths at its value.
     */
    private static final String INSTALL_LOCATION = "$P(absoluteInstallLocation)";
    
    private static final String DOLLAR_PATH = "$PATH";
    
    private static final String OPEN_PARENTHESIS = "(";
    
    private static final String CLOSE_PARENTHESIS = ")";
    
    private static final String WINDOWS = "windows";

    private static final String AIX = "aix";

    private static final String LINUX = "linux";

    private static final String SOLARIS = "solaris";

    private static final String SUN = "sun";

    private static final String HP = "hp";

    private static final String MANIFEST_DIR = "manifest";

    private static final String MANIFEST_FILE = "manifest_";
    
    private static final String OS_NAME = "os.name";
    
    private static final String ISSUE_FILE = "/etc/issue";
    
    private static final String REDHAT = "redhat";
    
    private static final String SUSE = "suse";
    
    private static final String DOT_REG = ".reg";
    
    private static final String REGEDIT_EXPORT = "regedit /E ";
    
    private static final String REGEDIT_SILENT = "regedit /S";
    
    private static final String REGEDIT4 = "REGEDIT4";
    
    private static final String SPACE = " ";
    
    private static final String EMPTY_STRING = "";
    
    private static final String TEMP = "temp";
    
    private static final String DASH = "-";
    
    private static final String OPEN_BRACKET = "[";
    
    private static final String CLOSE_BRACKET = "]";
    
    private static final String QUOTE = "\"";
    
    private static final String UNICODE = "UNICODE";
    
    private static final String SLASH = File.separator;
    
    /**
     * Name of a zero-length first entry written before any real file, as explained where it is
     * added in doBackup.
     */
    private static final String ZIP_DUMMY_ENTRY = "dummyEntry";

    /**
     * The four properties hold unresolved strings; each use passes them through resolveString, so
     * they may contain wizard placeholders.
     */
    private String productName;
    
    private String version;
    
    private String registryHive; 
    
    private String previousVersion;
    
    /**
     * getter method for previousVersion
     * @return	previousVersion
     */
    public String getPreviousVersion(){
    	return this.previousVersion;
    }

    /**
     * setter method for previousVersion
     * @param new_previousVersion
     */
    public void setPreviousVersion(String new_previousVersion){
    	this.previousVersion = new_previousVersion;
    }
    
    /**
     * getter method for registryHive
     * @return	registryHive
     */
    public String getRegistryHive(){
    	return this.registryHive;
    }

    /**
     * setter method for registryHive
     * @param new_registryHive
     */
    public void setRegistryHive(String new_registryHive){
    	this.registryHive = new_registryHive;
    }
       
    /**
     * getter method for productName
     * @return	productName
     */
    public String getProductName(){
    	return this.productName;
    }

    /**
     * setter method for productName
     * @param new_productName
     */
    public void setProductName(String new_productName){
    	this.productName = new_productName;
    }
    
    /**
     * getter method for version
     * @return	version
     */
    public String getVersion(){
    	return this.version;
    }

    /**
     * setter method for version
     * @param new_version
     */
    public void setVersion(String new_version){
    	this.version = new_version;
    }
    
    public void replace(ProductAction nativeProductAction, ProductActionSupport support) throws ProductException {
        // Same path doBackup writes as its zip, e.g. <install>/_fixpack_backup/App/2.0.zip for
        // product App and version 2.0, so an existing zip means this version was already backed
        // up.
        String backupUnderInstallLocation = resolveString( INSTALL_LOCATION ) + SLASH + BACK_UP_DIR + SLASH +
        resolveString( getProductName() ) + SLASH + resolveString( getVersion() ) + DOT_ZIP;
        if(!new File(backupUnderInstallLocation).exists()){
            install(support);
        }
        super.replace(nativeProductAction, support);
    }
    
    /**
     * The OS-specific backup runs first and any failure is wrapped in ProductException, so
     * super.install is reached only when backup and manifest cleanup all succeed.
     */
    public void install(ProductActionSupport support) throws ProductException {
        try {
            
            String absInstallLoc = resolveString( INSTALL_LOCATION );
            String manifestFile = absInstallLoc + SLASH + MANIFEST_DIR;
                    
            //step 1 : determine os type
            String osName = System.getProperty( OS_NAME ).toLowerCase();
            
            // Becomes <install>/manifest/manifest_ plus an OS suffix; an os.name matching none of
            // the branches leaves the bare prefix, giving manifest_.txt.
            String manifestTxtFile =  manifestFile + SLASH + MANIFEST_FILE ;
            String product_name = resolveString(getProductName());
            String version = resolveString(getVersion());
            // Quotes are added for the regedit command line; later comparisons strip them again
            // with substring(1, length - 1).
            String registryHive = QUOTE+resolveString(getRegistryHive())+QUOTE;
            
            if (osName.startsWith(WINDOWS)) {
                manifestTxtFile  = manifestTxtFile + WINDOWS;
                
                //Export the product's registry hive and put it in <product_name> folder
                String regBackupDir = absInstallLoc + SLASH + BACK_UP_DIR + SLASH + product_name;
                //create backup dir if not already exists
                File regBackupDirFile = new File(regBackupDir);
                // The backup folder must exist before regedit or the writers below can create
                // files in it.
                if(!regBackupDirFile.exists())
                    regBackupDirFile.mkdirs();
                String regBackupFileName = regBackupDir + SLASH +
                version + DOT_REG;
                
                // Create a temp registry file
                String tempRegFileName = regBackupDir + SLASH + TEMP + DOT_REG;
                File tempRegFile = new File(tempRegFileName);
                // Example command: regedit /E "<dir>\temp.reg" "HKEY_LOCAL_MACHINE\SOFTWARE\App",
                // which exports that key and its subkeys to the temp file.
                String cmd = REGEDIT_EXPORT+QUOTE+tempRegFileName+QUOTE+SPACE+registryHive;
                
                new SystemCommand(cmd);
                
                // When the export leaves no file, a minimal file is written holding only the
                // header and the key marked for deletion, so the backup below still has content to
                // copy.
                if(!tempRegFile.exists()){
                    tempRegFile.createNewFile();
                    OutputStreamWriter osw =  new OutputStreamWriter(new FileOutputStream(tempRegFile), UNICODE);               
                    PrintWriter pw = new PrintWriter(osw);
                    pw.println(REGEDIT4);
                    pw.println(OPEN_BRACKET + DASH + resolveString(getRegistryHive())
                            + CLOSE_BRACKET);
                    pw.close();
                }
                
                // Read with the same UNICODE charset the fallback writer above used, and the
                // backup is written with it too.
                InputStreamReader isr =  new InputStreamReader(new FileInputStream(tempRegFile), UNICODE);
                
                // Open the temp file for reading
                BufferedReader br            = new BufferedReader(isr);
                String sLine            = null;                   
                
                File regBackupFile = new File(regBackupFileName);
                OutputStreamWriter osw =  new OutputStreamWriter(new FileOutputStream(regBackupFile), UNICODE);               
                PrintWriter pw = new PrintWriter(osw);
                
                while ((sLine = br.readLine()) != null) {
                    // The first and last characters are dropped without checking that they are
                    // brackets. Example: hive HKEY_LOCAL_MACHINE\SOFTWARE\App turns the line
                    // [HKEY_LOCAL_MACHINE\SOFTWARE\App] into [-HKEY_LOCAL_MACHINE\SOFTWARE\App];
                    // subkey lines differ from the hive text and pass through unchanged.
                    if(sLine.length() > 2){
                        String innerText = sLine.subSequence(1, sLine.length() - 1).toString();
                        if(innerText.equals(registryHive.substring(1, registryHive.length() - 1))){
                            sLine = sLine.substring(0, 1) + DASH + sLine.substring(1);
                        }
                    }                      
                    // Write the line to the registry backup file; the hive key itself is marked for deletion with "-"
                    pw.println(sLine);
                }            
                // Close the Temp Registry input stream
                br.close();
                pw.close();
                // The temp file is removed before deleteRegistryEntryTree reuses the same path to
                // write its own deletion script, and removed again once that script has been
                // imported.
                tempRegFile.delete();
                // Delete the entry in the registry by creating a registry temporary file and import it to registry
                deleteRegistryEntryTree(registryHive.substring(1, registryHive.length() - 1), tempRegFile);
                tempRegFile.delete();
                
            }
            else if
            (osName.startsWith(LINUX))
            {
                // FileReader throws when /etc/issue is missing, and the outer catch turns that
                // into a ProductException.
                File f = new File(ISSUE_FILE);
                
                // Only the first line of /etc/issue is read. Any first line without "suse", or an
                // empty file, selects the redhat manifest.
                BufferedReader issueReader = new BufferedReader(new FileReader(f));
                String line = issueReader.readLine();
                issueReader.close();
                
                if(line != null && line.toLowerCase().indexOf(SUSE) != -1)
                    manifestTxtFile = manifestTxtFile + SUSE;
                else
                    manifestTxtFile = manifestTxtFile + REDHAT;
            }
            
            else if
            (osName.startsWith(HP))
            {
                manifestTxtFile = manifestTxtFile + HP;
            }
            
            else if
            (osName.startsWith(AIX))
            {
                manifestTxtFile = manifestTxtFile + AIX;
            }
            
            else if
            (osName.startsWith(SUN))
            {
                // Both sun and solaris name prefixes select the same solaris manifest.
                manifestTxtFile = manifestTxtFile + SOLARIS;
            }
            
            else if
            (osName.startsWith(SOLARIS))
            {
                manifestTxtFile = manifestTxtFile + SOLARIS;
            }
            
            // Example: on Windows this is <install>/manifest/manifest_windows.txt; doBackup fails
            // with FileNotFoundException when that file is absent.
            String manifestTextFile =  manifestTxtFile + DOT_TXT;
            
            
            //step 2 : back up the existing files listed in the manifest to <InstallLoc>/_fixpack_backup/<product_name>/<version>.zip
            //The listed files that do not exist are saved in the file <InstallLoc>/_fixpack_backup/<product_name>/<version>.txt            
            doBackup(manifestTextFile, absInstallLoc, product_name, version);
            
            //step 3 : delete the manifest directory
            String[] manifestFiles = new File(manifestFile).list();
            // Each entry is deleted one by one because File.delete only removes a directory once
            // it is empty; delete results are not checked.
            for (int i = 0; i < manifestFiles.length; i++) {
                File f = new File(manifestFile + SLASH + manifestFiles[i]);
                f.delete();
            }
            File mfFile = new File(manifestFile);
            mfFile.delete();            
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new ProductException( e );
        }
        super.install(support);
    }
    
    /**
     * Writes <bkDir>/<version>.zip with the existing listed files and <bkDir>/<version>.txt with
     * the listed names that were not found, so together they account for every manifest line.
     */
    private void doBackup(String manifestTextFile, String installLocation, String productName, String version) throws IOException{
        
        String bkDir = installLocation + SLASH + BACK_UP_DIR + SLASH + productName;
        
        File fixpackDirFile = new File(bkDir);
        
        if(!fixpackDirFile.exists())
            fixpackDirFile.mkdirs();
        
        String txtFileName = bkDir + SLASH + version + DOT_TXT;
        
        String zipFileName = bkDir + SLASH + version + DOT_ZIP;
        
        File fMF = new File(manifestTextFile);
        
        BufferedReader inMF = new BufferedReader(new FileReader(fMF));
        
        String originalFileName = null;
        
        // FileOutputStream replaces any zip already present for this version.
        ZipOutputStream outAR = new ZipOutputStream(new FileOutputStream(zipFileName));
        //this entry to make sure that the first original entry wont be lost.
        outAR.putNextEntry(new ZipEntry(ZIP_DUMMY_ENTRY));
        
        PrintWriter outTXT = new PrintWriter(new FileWriter(txtFileName));
        
        byte[] buffer = new byte[1024];
        
        while ((originalFileName = inMF.readLine()) != null) 
        {
            // Each manifest line is appended straight after the install location with no
            // separator, then resolved as a $PATH(...) expression, so lines are expected to begin
            // with a path separator.
            String resolvedFileName = resolveString(DOLLAR_PATH+OPEN_PARENTHESIS+installLocation+originalFileName+CLOSE_PARENTHESIS);
            File file = new File(resolvedFileName);
            if(file.exists()){
                
                long lmodified = file.lastModified();
                
                FileInputStream in = new FileInputStream(resolvedFileName);
                
                // The entry name is the full resolved path, and setTime carries the file's
                // modification time into the archive.
                ZipEntry ze = new ZipEntry(resolvedFileName);
                ze.setTime(lmodified);
                outAR.putNextEntry(ze);

                int len;
                // Copies in 1024-byte chunks; an empty file yields an entry with no data.
                while ((len = in.read(buffer)) > 0) {
                outAR.write(buffer, 0, len);
                }

                // Complete the entry
                outAR.closeEntry();
                in.close();
            }else{
                // The raw manifest line is recorded, not the resolved path.
                outTXT.println(originalFileName);
            }
        }
        
        // Closing the ZipOutputStream writes the archive's central directory; without it the zip
        // would be unreadable.
        outTXT.close();        
        outAR.close();
        inMF.close();        
    }
    
    
    /**
     * Unlike install, no failure here stops the run: registry errors are only printed inside
     * deleteRegistryEntryTree and service errors in the catch below, so super.uninstall always
     * runs.
     */
    public void uninstall(ProductActionSupport support) throws ProductException {
        
        String installLocation = resolveString( INSTALL_LOCATION );
        
        String bkDir = installLocation + SLASH + BACK_UP_DIR;
        
        String productName = resolveString(getProductName());
        
        String productBkDir = bkDir + SLASH + productName;
        
        String osName = System.getProperty( OS_NAME ).toLowerCase();
        
        if (osName.startsWith( WINDOWS)) {
            //step 1 : remove the product's registry tree.
            String registryHive = resolveString(getRegistryHive());
            // Create a temp registry file
            String tempRegFileName = installLocation + SLASH + TEMP + DOT_REG;
            File tempRegFile = new File(tempRegFileName);
            deleteRegistryEntryTree(registryHive, tempRegFile);
            tempRegFile.delete();
        }
            
        //step 2 : delete the backup files.
        
        //Use file service
        FileService fileService = null;
        try {
            fileService = (FileService)getService( "fileService" );
            fileService.deleteDirectory( productBkDir, false, true );
            File bkDirFile = new File(bkDir);
            // Removes the shared _fixpack_backup folder only when no other product's backup
            // remains, because File.delete fails on a non-empty directory.
            bkDirFile.delete();            
        }
        catch ( ServiceException e ) {
            e.printStackTrace();
        }
        super.uninstall(support);
    }
    
    /**
     * Writes a regedit script holding the REGEDIT4 header, a blank line and [-key], then imports
     * it silently with regedit /S, which removes the key and all its subkeys. The script uses the
     * platform default charset through FileWriter, and errors are printed, never thrown.
     */
    private void deleteRegistryEntryTree(String deleteRegEntry, File tempRegFile){
        // Write temporarily the registry value deletion into a text file
        
        try{
            PrintWriter pw = new PrintWriter(new FileWriter(tempRegFile));
            pw.println(REGEDIT4);
            pw.println(EMPTY_STRING);
            pw.println(OPEN_BRACKET + DASH + deleteRegEntry + CLOSE_BRACKET);
            pw.close();
            new SystemCommand(REGEDIT_SILENT + SPACE + QUOTE + tempRegFile.getAbsolutePath() + QUOTE);            
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
        
    /**
     * Registers the command-running helper classes with the builder so install and uninstall can
     * construct SystemCommand at run time; a failure is logged and does not stop the build.
     */
    public void build(ProductBuilderSupport support) {
        super.build(support);
        try {
            support.putClass( SystemCommand.class.getName() );
            support.putClass( StreamConsumer.class.getName());
        }
        catch (IOException e) {
            support.logEvent( this, "err", e );
            e.printStackTrace();
        }
    }
    
    
}
