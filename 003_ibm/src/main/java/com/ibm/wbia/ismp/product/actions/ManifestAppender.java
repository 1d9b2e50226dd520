package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends resolved entries to a manifest file, one per line. Static entries are always written;
 * dynamic entries only when both operands resolve to the same string.
 */
public class ManifestAppender extends ProductAction {
    private static final String copyright = "(C) Copyright Example Vendor 2006";
    private static final String manifestPrefix = "$P(absoluteInstallLocation)/manifest/manifest_";
    private static final String DOT_TXT = ".txt";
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
    private static final String SUSE = "suse";
    private static final String REDHAT = "redhat";
    private String manifestFilePath;
    private String leftOperand;
    private String rightOperand;
    private String[] staticEntries = new String[0];
    private String[] dynamicEntries = new String[0];

    /**
     * Gets the leftOperand.
     * @return Returns a String
     */
    public String getLeftOperand() {
        return leftOperand;
    }
    /**
     * Sets the leftOperand.
     * @param leftOperand The leftOperand to set
     */
    public void setLeftOperand(String leftOperand) {
        this.leftOperand = leftOperand;
    }
    /**
     * Gets the rightOperand.
     * @return Returns a String
     */
    public String getRightOperand() {
        return rightOperand;
    }
    /**
     * Sets the rightOperand.
     * @param rightOperand The rightOperand to set
     */
    public void setRightOperand(String rightOperand) {
        this.rightOperand = rightOperand;
    }
    /**
     * Gets the manifestFilePath.
     * If none is set, a default path is chosen from the operating system.
     * @return Returns a String
     */
    public String getManifestFilePath() {
    	// A default path is chosen only when none is set or the value is blank. The choice depends
    	// on the lower-cased os.name.
    	if (manifestFilePath == null || manifestFilePath.trim().equals("")) {
            String osname = System.getProperty(OS_NAME).toLowerCase(); 
            if (osname.startsWith(LINUX)){
            	// On Linux the first line of /etc/issue picks the file. If that line contains
            	// "suse", the suse manifest is used; otherwise the redhat one. If reading fails or
            	// the file is empty, issue stays "" and redhat is chosen.
            	File f = new File(ISSUE_FILE);
            	String issue = "";
            	try {
					BufferedReader reader = new BufferedReader(new FileReader(f));
					String line = reader.readLine();
					reader.close();
					if (line != null) issue = line.toLowerCase();
				} catch (IOException e) {					
					e.printStackTrace();
				}            	
            	if (issue.indexOf(SUSE) != -1) return manifestPrefix + SUSE + DOT_TXT;
                return manifestPrefix + REDHAT + DOT_TXT;
            } else if (osname.startsWith(HP)) {
                return manifestPrefix + HP + DOT_TXT;
			} else if (osname.startsWith(AIX)) {
                return manifestPrefix + AIX + DOT_TXT;
            } else if (osname.startsWith(SUN)) {
                return manifestPrefix + SOLARIS + DOT_TXT;
			} else if (osname.startsWith(SOLARIS)) {
                    return manifestPrefix + SOLARIS + DOT_TXT;
            }
    	}    	
        // On any other system, Windows included, the configured value is returned unchanged, even
        // when null or blank.
        return manifestFilePath;
    }
    /**
     * Sets the manifestFilePath.
     * @param manifestFilePath The manifestFilePath to set
     */
    public void setManifestFilePath(String manifestFilePath) {
        this.manifestFilePath = manifestFilePath;
    }
    /**
     * Gets the dynamicEntries.
     * @return Returns a String[]
     */
    public String[] getDynamicEntries() {
        return dynamicEntries;
    }
    /**
     * Sets the dynamicEntries.
     * @param dynamicEntries The dynamicEntries to set
     */
    public void setDynamicEntries(String[] dynamicEntries) {
        this.dynamicEntries = dynamicEntries;
    }
    /**
     * Gets the staticEntries.
     * @return Returns a String[]
     */
    public String[] getStaticEntries() {
        return staticEntries;
    }
    /**
     * Sets the staticEntries.
     * @param staticEntries The staticEntries to set
     */
    public void setStaticEntries(String[] staticEntries) {
        this.staticEntries = staticEntries;
    }
    
    public void install(ProductActionSupport support) throws ProductException {
        // Resolving here expands the $P(absoluteInstallLocation) placeholder carried by the
        // default paths.
        File manifestFile = new File(resolveString(getManifestFilePath()));
        PrintWriter out = null;
        
        try {
            // The file is opened in append mode, so earlier content is kept. Because replace calls
            // install, the same entries are appended again on replace.
            out = new PrintWriter(new FileWriter(manifestFile, true));
            
            // Static entries come first, each resolved before it is written.
            for (int i=0; i < getStaticEntries().length; i++) {
                out.println(resolveString(getStaticEntries()[i]));
            }
            // Write the dynamic entries only if left operand is equal to right operand
            if (resolveString(getLeftOperand()).equals(resolveString(getRightOperand()))) {
                for (int i=0; i < getDynamicEntries().length; i++) {
                    out.println(resolveString(getDynamicEntries()[i]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is wrapped and rethrown, so super.install runs only after the entries
            // were written.
            throw new ProductException(e);
        } finally {
            // Closed also when resolving fails, so the entries already written are kept.
            if (out != null) out.close();
        }
        
        super.install(support);
    }
    
    public void replace(ProductAction action, ProductActionSupport support)
            throws ProductException {
        install(support);
        super.replace(action,support);
    }
}
