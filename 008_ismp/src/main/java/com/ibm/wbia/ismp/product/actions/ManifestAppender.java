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
import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites the platform manifest with the fixpack's adapter, static and, conditionally, dynamic
 * entries. It uses the same manifest/manifest_<platform>.txt naming that the backup action reads.
 */
public class ManifestAppender extends ProductAction {
    private static final String copyright = "(C) Copyright Example Vendor 2006";

    private static final String manifestPrefix = "$P(absoluteInstallLocation)/manifest/manifest_";

    private static final String INSTALL_LOCATION = "$P(absoluteInstallLocation)";

    private static final String DOT_TXT = ".txt";

    private static final String WINDOWS = "windows";

    private static final String AIX = "aix";

    private static final String LINUX = "linux";

    private static final String SOLARIS = "solaris";

    private static final String SUN = "sun";

    private static final String HP = "hp";

    private static final String DOLLAR_PATH = "$PATH";

    private static final String OPEN_PARENTHESIS = "(";
    
    private static final String CLOSE_PARENTHESIS=")";


    private static final String MANIFEST_DIR = "manifest";

    private static final String MANIFEST_FILE = "manifest_";

    private static final String OS_NAME = "os.name";

    private static final String ISSUE_FILE = "/etc/issue";

    private static final String SUSE = "suse";

    private static final String REDHAT = "redhat";

    private String leftOperand;

    private String rightOperand;

    private String manifestFilePath;

    private String[] staticEntries = new String[0];

    private String[] dynamicEntries = new String[0];
    
    private String[] adapterSpecToDelEntries = new String[0];

    /**
     * @return Returns the adapterSpecToDelEntries.
     */
    public String[] getAdapterSpecToDelEntries() {
        return adapterSpecToDelEntries;
    }

    /**
     * @param adapterSpecToDelEntries The adapterSpecToDelEntries to set.
     */
    public void setAdapterSpecToDelEntries(String[] adapterSpecToDelEntries) {
        this.adapterSpecToDelEntries = adapterSpecToDelEntries;
    }

    /**
     * @return Returns the leftOperand.
     */
    public String getLeftOperand() {
        return leftOperand;
    }

    /**
     * @param leftOperand
     *                The leftOperand to set.
     */
    public void setLeftOperand(String leftOperand) {
        this.leftOperand = leftOperand;
    }

    /**
     * @return Returns the rightOperand.
     */
    public String getRightOperand() {
        return rightOperand;
    }

    /**
     * @param rightOperand
     *                The rightOperand to set.
     */
    public void setRightOperand(String rightOperand) {
        this.rightOperand = rightOperand;
    }

    /**
     * @return Returns the manifestFilePath, or the platform default when it
     *         is not set.
     */
    public String getManifestFilePath() {
        // Only used when no path is set. Windows and unmatched systems have no default and get the
        // unset value back. The default still contains $P(absoluteInstallLocation), so callers
        // must resolve it.
        if (manifestFilePath == null || manifestFilePath.trim().equals("")) {  
            File tmpf=null;
            String osName = System.getProperty(OS_NAME).toLowerCase();
            if (osName.startsWith(LINUX)) {
                tmpf = new File(ISSUE_FILE);
                String distribution = "";
                try {
                    // An unreadable or empty /etc/issue leaves distribution empty and selects Red Hat.
                    BufferedReader reader = new BufferedReader(new FileReader(tmpf));
                    String line = reader.readLine();
                    reader.close();
                    if (line != null) distribution = line.toLowerCase();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (distribution.indexOf(SUSE) != -1)
                    return manifestPrefix + SUSE + DOT_TXT;
                else
                    return manifestPrefix + REDHAT + DOT_TXT;
            }
            else if (osName.startsWith(HP))
                return manifestPrefix + HP + DOT_TXT;
            else if (osName.startsWith(AIX))
                return manifestPrefix + AIX + DOT_TXT;
            else if (osName.startsWith(SUN))
                return manifestPrefix + SOLARIS + DOT_TXT;
            else if (osName.startsWith(SOLARIS))
                return manifestPrefix + SOLARIS + DOT_TXT;
        }
        return manifestFilePath;
    }

    /**
     * @param manifestFilePath
     *                The manifestFilePath to set.
     */
    public void setManifestFilePath(String manifestFilePath) {
        this.manifestFilePath = manifestFilePath;
    }

    /**
     * @return Returns the dynamicEntries.
     */
    public String[] getDynamicEntries() {
        return dynamicEntries;
    }

    /**
     * @param dynamicEntries
     *                The dynamicEntries to set.
     */
    public void setDynamicEntries(String[] dynamicEntries) {
        this.dynamicEntries = dynamicEntries;
    }

    /**
     * @return Returns the staticEntries.
     */
    public String[] getStaticEntries() {
        return staticEntries;
    }

    /**
     * @param staticEntries
     *                The staticEntries to set.
     */
    public void setStaticEntries(String[] staticEntries) {
        this.staticEntries = staticEntries;
    }

    /**
     * Rewrites the manifest file with its filtered lines followed by the
     * adapter, static and (when the operands match) dynamic entries.
     * 
     * @param support
     * @throws ProductException
     */
    public void install(ProductActionSupport support) throws ProductException {
        File manifestFile = new File(resolveString(getManifestFilePath()));
        List addedEntries = new ArrayList();
        String[] selectedFixpackStaticEntries = getStaticEntries();
        String[] selectedFixpackAdapterEntries = getAdapterSpecToDelEntries();
        try {
            // A missing manifest throws FileNotFoundException, which is rethrown as a
            // ProductException.
            BufferedReader br = new BufferedReader(new FileReader(manifestFile));
            String line = br.readLine();
            // Old lines for static entries already on disk are dropped and written again below, so
            // those appear once. Lines for entries not on disk are kept.
            String[] existingFixpackStaticEntries = formFileterSet(selectedFixpackStaticEntries);
            while (line != null) {
                if (lineFilter(line, existingFixpackStaticEntries) != null)
                    addedEntries.add(line);
                line = br.readLine();
            }
            // Every line is read and the reader closed before FileWriter truncates the same file;
            // opening the writer earlier would lose the contents.
            br.close();
            
            //now write into the manifest file
            PrintWriter pw = new PrintWriter(new FileWriter(manifestFile));
            try {
                for (int i = 0; i < addedEntries.size(); i++)
                    pw.println(addedEntries.get(i));
                for (int i = 0; i < selectedFixpackAdapterEntries.length; i++)
                    if(!selectedFixpackAdapterEntries[i].equals("#Holder#"))
                        pw.println(resolveString(selectedFixpackAdapterEntries[i]));
                for (int i = 0; i < getStaticEntries().length; i++)
                    pw.println(resolveString(getStaticEntries()[i]));
                // Dynamic entries are written only when both operands resolve to the same string.
                if (resolveString(getLeftOperand()).equals(resolveString(getRightOperand())))
                    for (int i = 0; i < getDynamicEntries().length; i++)
                        pw.println(resolveString(getDynamicEntries()[i]));
            } finally {
                // Closed also when resolving fails, so the rewritten manifest keeps its lines.
                pw.close();
            }
            
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new ProductException(ex);
        }
        super.install(support);
    }

    /**
     * Returns the entries whose path exists under the install location.
     * 
     * @param selectedFixpackStaticEntries
     * @return the existing entries
     */
    public String[] formFileterSet(String[] selectedFixpackStaticEntries) {
        ArrayList existingSet = new ArrayList();
        for (int i = 0; i < selectedFixpackStaticEntries.length; i++) {
            
            // The raw entry is appended to the resolved install location. The unresolved entry is
            // what gets returned, and lineFilter resolves it again.
            String filePath = resolveString(INSTALL_LOCATION) + selectedFixpackStaticEntries[i]; 
            filePath = DOLLAR_PATH + OPEN_PARENTHESIS + filePath + CLOSE_PARENTHESIS;
            String absFilePath = resolveString(filePath);
            if ((new File(absFilePath)).exists())
                existingSet.add(selectedFixpackStaticEntries[i]);
        }
        return (String[]) existingSet.toArray(new String[0]);
    }

    /**
     * Returns null when the line starts with one of the given entries,
     * otherwise the line itself.
     * 
     * @param line
     * @param selectedEntries
     * @return the line, or null if it is filtered out
     */
    public String lineFilter(String line, String[] selectedEntries) {
        for (int i = 0; i < selectedEntries.length; i++) {
            int length = selectedEntries[i].length();
            // Prefix match after resolving both sides, so entry /lib matches /lib/a.jar and a line
            // that is only /lib.
            if (line.length() >= length
                    && resolveString(line.substring(0, length)).equals(resolveString(selectedEntries[i]))) {
                return null;
            }
        }
        return line;
    }

    /**
     * 
     * 
     * @param originalAction
     * @param support
     * @throws ProductException
     */
    public void replace(ProductAction originalAction, ProductActionSupport support) throws ProductException {
        // Every replace rewrites the manifest before the base replace runs.
        install(support);
        super.replace(originalAction, support);
    }
}
