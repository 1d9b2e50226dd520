/*
 * Backs up what a fixpack is about to overwrite, as an installer product action. install picks the
 * platform manifest in the install location's manifest directory. It zips every listed path that
 * exists into _fixpack_backup/<product>/<version>.zip and logs listed directories and missing
 * paths to <version>.txt beside it. It then removes the manifest directory. On Windows it first
 * saves the product registry key into <version>.reg, with the root key header turned into a delete
 * header, and then deletes the live key tree. replace runs install only when that zip is absent,
 * and uninstall removes the registry tree and the product's backup directory.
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
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The bean properties are stored raw and expanded with resolveString each time they are used, so
 * they may hold installer variables such as $P(...).
 */
public class FixpackArchiveProductAction extends ProductAction {
    private static final String copyright = "(C) Copyright Example Vendor 2006";

    private static final String DOT_ZIP = ".zip";

    private static final String DOT_TXT = ".txt";

    private static final String BACK_UP_DIR = "_fixpack_backup";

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

    /**
     * regedit /E writes the named key, its subkeys and values to the given file.
     */
    private static final String REGEDIT_EXPORT = "cmd.exe /c regedit /E ";

    /**
     * regedit /S imports a .reg file without a confirmation prompt.
     */
    private static final String REGEDIT_SILENT = "cmd.exe /c regedit /S";

    private static final String REGEDIT4 = "REGEDIT4";

    private static final String SPACE = " ";

    private static final String EMPTY_STRING = "";

    private static final String TEMP = "temp";

    private static final String DASH = "-";

    private static final String OPEN_BRACKET = "[";

    private static final String CLOSE_BRACKET = "]";

    private static final String QUOTE = "\"";

    /**
     * Java accepts this name as an alias of the UTF-16 charset, used both to read the regedit
     * export and to write the .reg files built from it.
     */
    private static final String UNICODE = "UNICODE";

    /**
     * path for the directory separator.
     */
    private static final String SLASH = File.separator;

    /**
     * Opened first in every archive so it always holds at least one entry, since closing a
     * ZipOutputStream that has no entries throws.
     */
    private static final String ZIP_DUMMY_ENTRY = "dummyEntry";

    private String productName;

    private String version;

    private String registryHive;

    private String previousVersion;

    /**
     * Manifest lines whose files are deleted once zipped. Each is resolved before it is compared
     * with the raw manifest line, and the empty default keeps the loop in doBackup working when
     * the property is never set.
     */
    private String[] toDeleteFilePath = new String[0];

    /**
     * @return Returns the toDeleteFilePath.
     */
    public String[] getToDeleteFilePath() {
        return toDeleteFilePath;
    }

    /**
     * @param toDeleteFilePath
     *                The toDeleteFilePath to set.
     */
    public void setToDeleteFilePath(String[] toDeleteFilePath) {
        this.toDeleteFilePath = toDeleteFilePath;
    }

    /**
     * @return Returns the previousVersion.
     */
    public String getPreviousVersion() {
        return previousVersion;
    }

    /**
     * @param previousVersion
     *                The previousVersion to set.
     */
    public void setPreviousVersion(String previousVersion) {
        this.previousVersion = previousVersion;
    }

    /**
     * @return Returns the registryHive.
     */
    public String getRegistryHive() {
        return registryHive;
    }

    /**
     * @param registryHive
     *                The registryHive to set.
     */
    public void setRegistryHive(String registryHive) {
        this.registryHive = registryHive;
    }

    /**
     * @return Returns the productName.
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName
     *                The productName to set.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version
     *                The version to set.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * install, and with it a fresh backup, runs only when no archive exists yet, so an earlier
     * backup is not overwritten. For example, location C:\p, product WBIA and version 6.0 give
     * C:\p\_fixpack_backup\WBIA\6.0.zip, the same path doBackup writes.
     */
    public void replace(ProductAction action, ProductActionSupport support) throws ProductException {
        String installLocation = resolveString(INSTALL_LOCATION);
        String bakDirPath = installLocation + SLASH + BACK_UP_DIR
                + SLASH + resolveString(getProductName()) + SLASH
                + resolveString(getVersion()) + DOT_ZIP;
        File fileBakDirPath = new File(bakDirPath);
        if (!fileBakDirPath.exists()) {
            //means there is no backup , so take backup and install first
            //then replace
            install(support);
        }
        super.replace(action, support);
    }

    /**
     * Backs up the files listed in the platform manifest (and, on Windows,
     * the product registry tree), then removes the manifest directory.
     * 
     * @param support
     * @throws ProductException
     */
    public void install(ProductActionSupport support) throws ProductException {
        try {
            String installLocation = resolveString(INSTALL_LOCATION);
            String manifestPath = installLocation + SLASH + MANIFEST_DIR;
            // Lower-cased so the startsWith checks below match OS names such as Windows XP, SunOS
            // or HP-UX.
            String osName = System.getProperty(OS_NAME)
                    .toLowerCase();
            String manifestName = manifestPath + SLASH + MANIFEST_FILE;
            String productName = resolveString(getProductName());
            String version = resolveString(getVersion());
            // Quoted so the key stays one regedit argument; later steps strip the first and last
            // characters to get the bare key back.
            String registryHive = QUOTE
                    + resolveString(getRegistryHive()) + QUOTE;

            File tmpf;
            if (osName.startsWith(WINDOWS)) {
                manifestName += WINDOWS;
                String bakDirPath = installLocation
                        + SLASH + BACK_UP_DIR + SLASH
                        + productName;
                File bakDir = new File(bakDirPath);
                if (!bakDir.exists()) {
                    bakDir.mkdirs();
                }
                String exportPath = bakDirPath
                        + SLASH + version + DOT_REG;
                String tmpFilePath = bakDirPath
                        + SLASH + TEMP + DOT_REG;
                File tmpFile = new File(tmpFilePath);

                //export current product registry entry tree; the path is quoted like the hive,
                // so a location with spaces stays one argument
                String exportCommand = REGEDIT_EXPORT + QUOTE + tmpFilePath + QUOTE
                        + SPACE + registryHive;
                // Exports the live key tree into temp.reg before anything is deleted.
                new SystemCommand(exportCommand);
                
                //create a registry file that will delete the current product
                // entries
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                    OutputStreamWriter writer = new OutputStreamWriter(
                            new FileOutputStream(tmpFile), UNICODE);
                    PrintWriter pWriter = new PrintWriter(writer);
                    pWriter.println(REGEDIT4);
                    pWriter.println(OPEN_BRACKET + DASH
                            + resolveString(getRegistryHive())
                            + CLOSE_BRACKET);
                    pWriter.close();
                }

                //modify the exported file so that it contains valid registry
                // delete entries to be used to delete the current version
                // entries.
                InputStreamReader isr = new InputStreamReader(
                        new FileInputStream(tmpFile), UNICODE);
                BufferedReader tempbr = new BufferedReader(isr);
                File regFile = new File(exportPath);
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(regFile), UNICODE);
                PrintWriter regPW = new PrintWriter(osw);
                String data = EMPTY_STRING;
                // Copies the export line by line into <version>.reg, changing only the line that
                // names the root key exactly.
                while ((data = tempbr.readLine()) != null) {
                    // Compares the line without its first and last characters (the brackets) to
                    // the key without its quotes, and the length check requires at least one
                    // character between them. Example: key HKEY_LOCAL_MACHINE\SOFTWARE\X turns
                    // [HKEY_LOCAL_MACHINE\SOFTWARE\X] into [-HKEY_LOCAL_MACHINE\SOFTWARE\X], while
                    // subkey and value lines pass through unchanged.
                    if (data.length() > 2
                            && data.subSequence(1, data.length() - 1)
                                    .equals(
                                            registryHive
                                                    .substring(
                                                            1,
                                                            registryHive
                                                                    .length() - 1))) {
                        data = data.substring(0, 1) + DASH
                                + data.substring(1);
                    }
                    regPW.println(data);
                }
                tempbr.close();
                regPW.close();
                // The export is no longer needed once copied. The same path is then reused for the
                // delete-only file that removes the live key tree.
                tmpFile.delete();
                deleteRegistryEntryTree(
                        registryHive
                                .substring(1, registryHive.length() - 1),
                        tmpFile);
                tmpFile.delete();
            }
            else if (osName.startsWith(LINUX)) {
                // The distribution comes from the first line of /etc/issue: any mention of suse
                // picks the SUSE manifest, and everything else, an empty file included, falls
                // back to Red Hat.
                tmpf = new File(ISSUE_FILE);
                BufferedReader br = new BufferedReader(new FileReader(tmpf));
                String distribution = br.readLine();
                br.close();
                if (distribution != null && distribution.toLowerCase().indexOf(SUSE) != -1)
                    manifestName += SUSE;
                else
                    manifestName += REDHAT;
            }
            else if (osName.startsWith(HP))
                manifestName += HP;
            else if (osName.startsWith(AIX))
                manifestName += AIX;
            else if (osName.startsWith(SUN))
                manifestName += SOLARIS;
            else if (osName.startsWith(SOLARIS))
                manifestName += SOLARIS;
            // On Windows the manifest read is manifest_windows.txt, and an OS that matches no
            // branch leaves the bare prefix, giving manifest_.txt. Each manifest line is a path
            // relative to the install location.
            doBackup(manifestName + DOT_TXT, installLocation, productName,
                    version);

            // Only direct children of the manifest directory are deleted. The directory itself
            // goes only if that leaves it empty, since File.delete does not remove a non-empty
            // directory.
            String[] files = new File(manifestPath).list();
            for (int i = 0; i < files.length; i++) {
                tmpf = new File(manifestPath
                        + SLASH + files[i]);
                tmpf.delete();
            }
            tmpf = new File(manifestPath);
            tmpf.delete();
        } catch (Exception e) {
            // Any failure becomes a ProductException, and super.install is not reached.
            e.printStackTrace();
            throw new ProductException(e);
        }
        super.install(support);
    }

    /**
     * Zips every existing file or directory named in the file list into the
     * version backup archive and records the missing entries in a change log.
     * 
     * @param fileListPath
     * @throws IOException
     * @throws ProductException
     */
    private void doBackup(String fileListPath, String installLocation,
            String productName, String version) throws IOException,
            ProductException {
        // Same backup directory the Windows branch of install creates; it is created here for the
        // other platforms.
        String bPath = installLocation + SLASH + BACK_UP_DIR
                + SLASH + productName;
        File bDir = new File(bPath);
        if (!bDir.exists()) {
            bDir.mkdirs();
        }
        String changeLogPath = bPath + SLASH + version + DOT_TXT;
        String zipFilePath = bPath + SLASH + version + DOT_ZIP;

        File fileList = new File(fileListPath);
        BufferedReader br = new BufferedReader(new FileReader(fileList));
        // Opening the FileOutputStream replaces any earlier archive for this version, and the
        // FileWriter below does the same for the change log.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
                zipFilePath));
        // Left open on purpose; the next putNextEntry closes it.
        ZipEntry zEntry = new ZipEntry(ZIP_DUMMY_ENTRY);
        out.putNextEntry(zEntry);
        PrintWriter pw = new PrintWriter(new FileWriter(changeLogPath));
        int c;
        byte[] buffer = new byte[1024];

        //prepare the to delete files list
        String[] toDeleteFilePath = getToDeleteFilePath();
        // Resolved once up front, so each manifest line is checked against the expanded paths with
        // a plain contains.
        ArrayList toDeleteFilePathList = new ArrayList();
        for (int i = 0; i < toDeleteFilePath.length; i++) {
            toDeleteFilePathList.add(resolveString(toDeleteFilePath[i]));
        }

        String line;
        String filePath;
        while ((line = br.readLine()) != null) {
            // Each manifest line is appended to the install location and wrapped in $PATH(...)
            // before resolving. For example, line /lib/a.jar under C:\p becomes
            // $PATH(C:\p/lib/a.jar).
            filePath = DOLLAR_PATH + OPEN_PARENTHESIS + installLocation + line + CLOSE_PARENTHESIS;
            filePath = resolveString(filePath);
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isDirectory()) {
                    // Directories are archived with entry names rooted at their parent, then
                    // deleted through the installer file service and logged by their manifest
                    // line.
                    compress(out, file, file.getParent());
                    try {
                        ((FileService) getService("fileService")).deleteDirectory(
                                filePath, false, true);
                    } catch (ServiceException e){
                        e.printStackTrace();
                        throw new ProductException(e);
                    }
                    //write the dir name to the change log
                    pw.println(line);
                } else {
                    // Files are stored under their full resolved path with their modification
                    // time. They are deleted only when their raw manifest line is in the resolved
                    // delete list.
                    long lastModified = file.lastModified();
                    FileInputStream in = new FileInputStream(filePath);
                    zEntry = new ZipEntry(filePath);
                    zEntry.setTime(lastModified);
                    out.putNextEntry(zEntry);
                    while ((c = in.read(buffer)) > 0)
                        out.write(buffer, 0, c);
                    out.closeEntry();
                    in.close();
                    if (toDeleteFilePathList.contains(line))
                        file.delete();
                }
            } else
                //add it to the change log
                pw.println(line);
        }
        pw.close();
        out.close();
        br.close();
    }

    /**
     *  
     * @param out
     * @param file
     * @throws IOException
     */
    public static void compress(ZipOutputStream out, File file,
            String parentDirName) throws IOException {

        // Entry names join parentDirName and the file name, so a directory passed with its own
        // parent yields full paths. For example, lib under C:\p gives entries such as
        // C:\p\lib\a.jar.
        if (file.isFile()) {
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int c;
            String filePath = parentDirName + File.separator
                    + file.getName();
            ZipEntry zEntry = new ZipEntry(filePath);
            out.putNextEntry(zEntry);
            while ((c = in.read(buffer)) > 0)
                out.write(buffer, 0, c);
            in.close();
            out.closeEntry();

        } else if (file.isDirectory()) {
            // listFiles returns null on an I/O error, which ends this branch. Empty directories
            // add no entry, and a path that is neither a file nor a directory adds nothing.
            File afiles[] = file.listFiles();
            if (afiles == null) {
                return;
            }
            for (int i = 0; i < afiles.length; i++)
                compress(out, afiles[i], parentDirName + File.separator
                        + file.getName());
        }
    }

    /**
     * Removes the product registry tree on Windows and deletes the product
     * backup directory.
     * 
     * @param support
     * @throws ProductException
     */
    public void uninstall(ProductActionSupport support)
            throws ProductException {
        String installLocation = resolveString(INSTALL_LOCATION);
        String bakDirPath = installLocation
                + SLASH + BACK_UP_DIR;
        String productBakDirPath = bakDirPath
                + SLASH + resolveString(getProductName());

        //delete current product registry tree
        String osName = System.getProperty(OS_NAME)
                .toLowerCase();
        if (osName.startsWith(WINDOWS)) {
            String registryHive = resolveString(getRegistryHive());
            // Unlike install, this temp.reg sits directly in the install location rather than in
            // the backup directory.
            File tmpFile = new File(installLocation + SLASH + TEMP + DOT_REG);
            deleteRegistryEntryTree(registryHive, tmpFile);
            tmpFile.delete();
        }

        // A file service failure is printed and ignored, so the base uninstall still runs.
        try {
            ((FileService) getService("fileService")).deleteDirectory(
                    productBakDirPath, false, true);
            File file = new File(bakDirPath);
            // File.delete leaves the backup root in place while other products' backups remain in
            // it.
            file.delete();
        } catch(ServiceException e) {
            e.printStackTrace();
        }
        super.uninstall(support);
    }

    /**
     * Writes a .reg file that removes the given key tree and imports it
     * silently with regedit.
     * 
     * @param registryHive
     * @param tmpFile
     */
    private void deleteRegistryEntryTree(String registryHive, File tmpFile) {
        // Any failure, whether in writing the file or running regedit, is printed and swallowed,
        // so install and uninstall carry on regardless.
        try {
            PrintWriter pWriter = new PrintWriter(new FileWriter(tmpFile));
            pWriter.println(REGEDIT4);
            pWriter.println(EMPTY_STRING);
            // A bracketed key name starting with a dash tells regedit to remove that key with all
            // its subkeys and values.
            pWriter
                    .println(OPEN_BRACKET + DASH + registryHive
                            + CLOSE_BRACKET);
            pWriter.close();
            // The path is quoted so spaces in the install location keep it one argument.
            new SystemCommand(REGEDIT_SILENT + SPACE + QUOTE + tmpFile.getAbsolutePath() + QUOTE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Packs SystemCommand, which the registry steps construct at run time, and StreamConsumer into
     * the built installer. An IOException is logged as an error event and does not stop the build.
     */
    public void build(ProductBuilderSupport builder) {
        super.build(builder);
        try {
            builder.putClass(SystemCommand.class.getName());
            builder.putClass(StreamConsumer.class.getName());
        } catch (IOException ex) {
            builder.logEvent(this, "err", ex);
            ex.printStackTrace();
        }
    }
    
}
