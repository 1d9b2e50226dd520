package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * <p>
 * This wizard action class finds the latest fix pack version previously
 * installed on the system and stores this in the latestVersion property.
 * </p>
 * <p>
 * The method execute() determines the latest fix pack version currently
 * installed on the system by making a call to the method findLatestVersion(),
 * which looks through the name of each of the zip files located in the backup
 * directory for the product and returns the highest version found in those
 * names. In rollback mode (isRollbackUninstaller() returning true) this
 * version is stored in the latestVersion property. Otherwise the method
 * findLatestVersion() is passed a String array consisting of the latest
 * version found in the backup directory and the current version, and the
 * higher of the two is stored.
 * </p>
 * <p>
 * This method is also used to determine if this fix pack is not newer than
 * the one already installed, which is reported through the
 * isLaterFixpackInstalled property.
 * </p>
 * 
 */
public class LatestVersionFinder extends WizardAction {

    private static final String copyright = "(C) Copyright Example Vendor 2006";
    private static final String BACK_UP_DIR = "_fixpack_backup";
    private static final String DOT = ".";
    private static final String DOT_ZIP = ".zip";
    private static final String EMPTY_STRING = "";
    private static final String LAUNCH_ERROR = "launch_error";
    private static final String SLASH = File.separator;

    // bean properties
    private String latestVersion = "0.0.0.0";
    private String paramErrorMsg;
    private String currentVersion = EMPTY_STRING;
    private String thisFixpackVersion = EMPTY_STRING;
    private boolean isLaterFixpackInstalled = false;
    private String productName = "$J(productName)";
    private String installLocation = "$J(location)";
    private boolean isRollbackUninstaller = true;
    private String noMoreFixpackErrorMsg;

    /**
     * Returns the isLaterFixpackInstalled setting.
     * 
     * @return the isLaterFixpackInstalled setting
     */
    public boolean isLaterFixpackInstalled() {
        return this.isLaterFixpackInstalled;
    }

    /**
     * Sets the isLaterFixpackInstalled setting.
     * 
     * @param isLaterFixpackInstalled
     *            the setting to set
     */
    public void setLaterFixpackInstalled(boolean isLaterFixpackInstalled) {
        this.isLaterFixpackInstalled = isLaterFixpackInstalled;
    }

    /**
     * Returns the thisFixpackVersion setting.
     * 
     * @return the thisFixpackVersion setting
     */
    public String getThisFixpackVersion() {
        return this.thisFixpackVersion;
    }

    /**
     * Sets the thisFixpackVersion setting.
     * 
     * @param thisFixpackVersion
     *            the setting to set
     */
    public void setThisFixpackVersion(String thisFixpackVersion) {
        this.thisFixpackVersion = thisFixpackVersion;
    }

    /**
     * Returns the currentVersion setting.
     * 
     * @return the currentVersion setting
     */
    public String getCurrentVersion() {
        return this.currentVersion;
    }

    /**
     * Sets the currentVersion setting.
     * 
     * @param currentVersion
     *            the setting to set
     */
    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * Returns the isRollbackUninstaller setting.
     * 
     * @return the isRollbackUninstaller setting
     */
    public boolean isRollbackUninstaller() {
        return this.isRollbackUninstaller;
    }

    /**
     * Sets the isRollbackUninstaller setting.
     * 
     * @param isRollbackUninstaller
     *            the setting to set
     */
    public void setRollbackUninstaller(boolean isRollbackUninstaller) {
        this.isRollbackUninstaller = isRollbackUninstaller;
    }

    /**
     * Returns the installLocation setting.
     * 
     * @return the installLocation setting
     */
    public String getInstallLocation() {
        return this.installLocation;
    }

    /**
     * Sets the installLocation setting.
     * 
     * @param installLocation
     *            the setting to set
     */
    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    /**
     * Returns the productName setting.
     * 
     * @return the productName setting
     */
    public String getProductName() {
        return this.productName;
    }

    /**
     * Sets the productName setting.
     * 
     * @param productName
     *            the productName setting
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Returns the noMoreFixpackErrorMsg setting.
     * 
     * @return the noMoreFixpackErrorMsg setting
     */
    public String getNoMoreFixpackErrorMsg() {
        return this.noMoreFixpackErrorMsg;
    }

    /**
     * Sets the noMoreFixpackErrorMsg setting.
     * 
     * @param noMoreFixpackErrorMsg
     *            the setting to set
     */
    public void setNoMoreFixpackErrorMsg(String noMoreFixpackErrorMsg) {
        this.noMoreFixpackErrorMsg = noMoreFixpackErrorMsg;
    }

    /**
     * Returns the paramErrorMsg setting.
     * 
     * @return the paramErrorMsg setting
     */
    public String getParamErrorMsg() {
        return this.paramErrorMsg;
    }

    /**
     * Sets the paramErrorMsg setting.
     * 
     * @param paramErrorMsg
     *            the setting to set
     */
    public void setParamErrorMsg(String paramErrorMsg) {
        this.paramErrorMsg = paramErrorMsg;
    }

    /**
     * Returns the latestVersion setting.
     * 
     * @return the latestVersion setting
     */
    public String getLatestVersion() {
        return this.latestVersion;
    }

    /**
     * Sets the latestVersion setting.
     * 
     * @param latestVersion
     *            the setting to set
     */
    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * This method checks for and sets the config parameters latestVersion
     * and/or isLaterFixpackInstalled.
     * 
     * @param evt
     *            required by super execute() method
     */
    public void execute(WizardBeanEvent evt) {
        // The properties default to placeholder expressions, so they are resolved first. If either
        // resolves to an empty string, execution goes to the parameter error branch.
        String productName = resolveString(getProductName());
        String installLocation = resolveString(getInstallLocation());
        String latestVersion = this.latestVersion;
        if (!productName.equals(EMPTY_STRING)
                && !installLocation.equals(EMPTY_STRING)) {
            String productDirString = (installLocation + SLASH + BACK_UP_DIR
                    + SLASH + productName);
            File productDir = new File(productDirString);
            // list() returns null when the backup directory is missing or unreadable, and that
            // case is handled like an empty directory.
            String list[] = productDir.list();
            String highestVersion = null;
            if (list != null) {
                highestVersion = findLatestVersion(list);
            }
            if (highestVersion != null) {
                if (isRollbackUninstaller()) {
                    setLatestVersion(highestVersion);
                } else {
                    // ".zip" is appended so that both values pass the name filter in
                    // findLatestVersion. An empty or unparseable current version is dropped, which
                    // leaves highestVersion. The result cannot be null because highestVersion
                    // itself always parses. The fix pack comparison below uses the same value.
                    latestVersion = findLatestVersion(new String[] {
                            (highestVersion + DOT_ZIP),
                            (resolveString(getCurrentVersion()) + DOT_ZIP) });
                    setLatestVersion(trimVersion(latestVersion));
                }
            } else {
                // no backed up fix pack found
                setCurrentVersion(resolveString(getCurrentVersion()));
                if (isRollbackUninstaller()) {
                    String errorMsg = resolveString(getNoMoreFixpackErrorMsg());
                    // The message is put in the launch_error system property as well as the log.
                    // Execution still goes on to the fix pack comparison below.
                    System.setProperty(LAUNCH_ERROR, errorMsg);
                    logEvent(this, "err", errorMsg);
                } else if (!getCurrentVersion().equals(EMPTY_STRING)) {
                    // currentVersion was resolved and stored back before the rollback test. An
                    // empty value leaves latestVersion unchanged.
                    latestVersion = getCurrentVersion();
                    setLatestVersion(trimVersion(latestVersion));
                }
            }
        } else {
            // error due to improper inputs
            String paramErrorMsg = resolveString(getParamErrorMsg());
            System.setProperty(LAUNCH_ERROR, paramErrorMsg);
            logEvent(this, "err", paramErrorMsg);
        }

        // The value is stored back so the getter below returns the resolved value. An empty value
        // skips the comparison.
        setThisFixpackVersion(resolveString(getThisFixpackVersion()));
        if (!getThisFixpackVersion().equals(EMPTY_STRING)) {
            String thisFixpackVersion = getThisFixpackVersion();
            // highestVersion is the higher of the two versions. If it equals latestVersion, the
            // installed version is at least this fix pack's version. A version that does not parse
            // as four numbers is dropped, so the test then depends on the other value alone.
            String highestVersion = findLatestVersion(new String[] {
                    (thisFixpackVersion + DOT_ZIP), (latestVersion + DOT_ZIP) });
            if (thisFixpackVersion.equals(latestVersion)
                    || highestVersion.equals(latestVersion)) {
                // This is the only place the property is set, and it is only ever set to true.
                // When neither test holds, the property keeps its previous value.
                setLaterFixpackInstalled(true);
            }
        }
        super.execute(evt);
    }

    private String trimVersion(String version) {

        String returnString = version;
        // checks for & removes extra '.0'
        if (version.endsWith(DOT + "0")) {
            returnString = version.substring(0, version.length() - 2);
        }
        return returnString;
    }

    /**
     * Returns the highest "a.b.c.d.zip" version among the names, as "a.b.c.d", or null when no
     * name parses. Names that do not end in .zip or do not parse are skipped.
     */
    private String findLatestVersion(String[] backupFileList) {

        // The TreeSet keeps the encoded ints in ascending order, so last() is the highest. Equal
        // versions collapse into one entry.
        SortedSet sortedSet = new TreeSet();
        String fileName = null;
        String latestVersion = null;
        for (int i = 0; i < backupFileList.length; i++) {
            fileName = backupFileList[i];
            // The length test lets through only names of at least 11 characters, the length of the
            // shortest match "0.0.0.0.zip". A bare ".zip" is dropped.
            if (fileName.endsWith(DOT_ZIP) && fileName.length() > 10) {
                fileName = fileName.substring(0, fileName.length() - 4);
                try {
                    sortedSet.add(getVersionIntValue(fileName));
                } catch (NoSuchElementException | NumberFormatException ex) {
                    // zip file does not match the pattern of fixpack versions
                    // (0.0.0.0) -> do nothing
                }
            }
        }
        if (!sortedSet.isEmpty()) {
            int version = ((Integer) sortedSet.last()).intValue();
            int major = version / 1000000;
            int minor = version / 10000 % 100;
            int sub = version / 100 % 100;
            int build = version % 100;
            latestVersion = (major + DOT + minor + DOT + sub + DOT + build);
        }
        return latestVersion;
    }

    private Integer getVersionIntValue(String version) {

        final StringTokenizer versTokens = new StringTokenizer(version, DOT);
        int major = Integer.parseInt(versTokens.nextToken());
        int minor = Integer.parseInt(versTokens.nextToken());
        int sub = Integer.parseInt(versTokens.nextToken());
        int build = Integer.parseInt(versTokens.nextToken());
        // Minor, sub and build must each stay below 100, or they carry into the next field and
        // sort wrongly. A major above 2147 overflows int.
        int cumulative = major * 1000000 + minor * 10000 + sub * 100 + build;
        return new Integer(cumulative);
    }

}
