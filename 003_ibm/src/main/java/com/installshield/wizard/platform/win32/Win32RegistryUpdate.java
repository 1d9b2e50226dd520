/*
 * Packages a .rgs or .reg file into the installer at build time and applies it to the Windows
 * registry at install time. build resolves registryFile and stores it under win32reg/<beanId>/,
 * and install later reads it back from that path. The file goes through Win32RegistryProcessor,
 * and the resulting operations are kept in operationList for uninstall, which undoes them in
 * reverse. Each operation is also turned into a LoggedWin32Registry entry in regEntries.
 * writeLoggedRegistry shares logReg with the log*Operation helpers, so those helpers must only be
 * called from inside its loop. MSI builds import the file directly through buildMSI instead.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.product.MSIBuildException;
import com.installshield.product.MSIProductBuilderSupport;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.registry.LoggedWin32Registry;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.win32.registry.CreateKeyOperation;
import com.installshield.wizard.platform.win32.registry.DwordValueOperation;
import com.installshield.wizard.platform.win32.registry.HexValueOperation;
import com.installshield.wizard.platform.win32.registry.MultiStringValueOperation;
import com.installshield.wizard.platform.win32.registry.StringValueOperation;
import com.installshield.wizard.platform.win32.registry.Win32RegistryOperation;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Vector;

/**
 * The Win32RegistryUpdate bean loads the specified .rgs or .reg file into the Windows
 *  registry.
 */
public class Win32RegistryUpdate extends ProductAction {
    /**
     * Prefix of the archive path for the packaged registry file; build and install both reach it
     * through getWin32RegResourceDir, so they agree on the location.
     */
    private static final String REGISTRY_ARCHIVE_DIR = "win32reg/";

    /**
     * Holds the configured path until build, which overwrites it with the resolved value; install
     * uses only its file-name part to find the packaged resource.
     */
    private String registryFile = null;
    /**
     * Filled by install, getBuildtimeOperationsList or the setter; uninstall reads it, and null or
     * empty means there is nothing to undo.
     */
    private Win32RegistryOperation[] operationList = null;
    /**
     * Scratch entry that writeLoggedRegistry replaces for each operation before a log*Operation
     * helper fills it in.
     */
    private LoggedWin32Registry logReg = null;
    /**
     * Only ever appended to in this class, so each call to install or getBuildtimeOperationsList
     * adds more entries to those already present.
     */
    private ArrayList regEntries = new ArrayList();

    /**
     * Casts every element, so the list must hold only LoggedWin32Registry objects; install calls
     * it before writeLoggedRegistry, so it reaches the delete entries and anything added earlier.
     */
    private void addParent(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            ((LoggedWin32Registry) list.get(i)).addParent(getParentComponent());
        }
    }

    /** 
     * Adds needed values to the product builder.
     */
    public void build(ProductBuilderSupport support) {
        boolean fileFound = false;

        // A null result ends the build without any error being logged; a blank path or one that is
        // not a regular file falls through to the error below.
        registryFile = resolveString(registryFile, "registryFile", support);
        if (registryFile == null) {
            return;
        }

        if (registryFile != null && registryFile.trim().length() > 0 && new File(registryFile).isFile()) {
            fileFound = true;

            // An IOException here is logged, but fileFound stays true, so the "does not exist"
            // message is not also logged.
            try {
                // get all the classes this bean requires
                ((ArchiveBuilderSupport) support).putPackage("com.installshield.wizard.platform.win32.registry");

                // include the registry file
                ((ArchiveBuilderSupport) support).putResource(registryFile, getWin32RegResourceDir() + FileUtils.getName(registryFile));

                // include the win32 registry service
                ((ServiceBuilderSupport) support).putRequiredService("win32RegistryService");
            } catch (IOException e) {
            	((ArchiveBuilderSupport) support).logEvent(this, "err", e);
            }
        }

        // Reached only when the resolved path is blank or not an existing regular file; the path
        // is passed into the localized message.
        if (!fileFound) {
            ((ArchiveBuilderSupport) support).logEvent(
                this,
                "err",
                LocalizedStringResolver.resolve(
                    "com.installshield.wizard.platform.win32.i18n.Win32Resources",
                    "Win32RegistryUpdate.registryFileDoesNotExist",
                    new String[] { registryFile }));
            return;
        }
    }

    /** 
     * Tells the product tree how to categorize this bean's properties.
     */
    public Dictionary buildCategories() {
        // Adds the key "win32ppk" with an empty value to the categories inherited from the parent
        // class.
        Dictionary d = super.buildCategories();
        d.put("win32ppk", "");
        return d;
    }

    /** 
     * Adds needed values to the product builder during an MSI build.
     */
    public void buildMSI(MSIProductBuilderSupport support) {
        // Resolves registryFile under the property name "directory" and keeps the result local;
        // unlike build, the registryFile field is left unchanged.
        String path = resolveString(registryFile, "directory", support);
        if (path != null && path.trim().length() > 0 && new File(path).isFile()) {

            try {
                // A failed import is logged, and the method then returns without also logging the
                // missing-file message.
                support.importRegFile(path);
            } catch (MSIBuildException e1) {
                support.logEvent(this, "err", e1);
            }
            return;
        }

        // if property does not resolve to add into MSI
        support.logEvent(
            this,
            "err",
            LocalizedStringResolver.resolve(
                "com.installshield.wizard.platform.win32.i18n.Win32Resources",
                "Win32RegistryUpdate.registryFileDoesNotExist",
                new String[] { registryFile }));
    }


    /**
     * Get a list of the operations defined by this bean
     */
    public LoggedWin32Registry[] getBuildtimeOperationsList(WizardServices services)  {


        // Reads registryFile straight from disk rather than from the archive, and lists operations
        // with getOperationsList instead of process. An IOException or ServiceException only
        // prints a stack trace, and the method still returns whatever regEntries holds.
        try {
            FileInputStream inputStream = new FileInputStream(registryFile);

            Win32RegistryService regService = (Win32RegistryService) services.getService("win32RegistryService");
            Win32RegistryProcessor registryProcessor = new Win32RegistryProcessor(inputStream, services, regService);

            try {
                Vector vectorList = registryProcessor.getOperationsList();
                Win32RegistryOperation[] list = new Win32RegistryOperation[vectorList.size()];
                vectorList.copyInto(list);
                operationList = list;
                // The delete entries go in before the per-operation entries, so they come first in
                // the returned array.
                regEntries.addAll(registryProcessor.getDelete());
                writeLoggedRegistry(vectorList);

            } catch (Win32RegistryException e) {
                services.logEvent(
                    e,
                    "err",
                    LocalizedStringResolver.resolve(
                        "com.installshield.wizard.platform.win32.i18n.Win32Resources",
                        "Win32RegistryUpdate.errorProcessingFile",
                        new String[] { registryFile }));
            } finally {
                // Closing in finally runs on both success and Win32RegistryException; an
                // IOException from close is caught by the outer handler.
                inputStream.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ServiceException e) {
			e.printStackTrace();
        }

        // Returns all accumulated entries, including any appended by earlier calls.
        return (LoggedWin32Registry[]) regEntries.toArray(new LoggedWin32Registry[0]);

    }

    /**
     * getOperationList
     * 
     * @return Returns a Win32RegistryOperation array with the operations
     */
    public Win32RegistryOperation[] getOperationList() {
        return operationList;
    }

    /**                                                                            
     * Returns the registry file that this bean uses to update the Windows Registry.
     * @return String registry file                                                
     * the .rgs or .reg file to include                                               
     */
    public String getRegistryFile() {
        return registryFile;
    }

    /**
     * This method forms the path to the resource in the archive.
     * path is:  win32reg/<beanId>/
     */
    private String getWin32RegResourceDir() {
        // For bean id "regBean1" this gives "win32reg/regBean1/"; a slash is appended only when
        // the id does not already end in "/" or "\".
        String regResourcePath = REGISTRY_ARCHIVE_DIR + getBeanId();

        // if the directory does not end with a forward slash or backslash then add one
        if ((!regResourcePath.endsWith("\\")) && (!regResourcePath.endsWith("/"))) {
            regResourcePath += '/';
        }

        return regResourcePath;
    }

    /**
     * On Windows, processes the .rgs or .reg file packaged in the archive through
     * the registry service and logs the resulting registry entries.
     */
    public void install(ProductActionSupport support) throws ProductException {

        // if running on Windows platform
        if (System.getProperty("os.name").startsWith("Windows")) {
            try {
                // Builds the same path as build did, from the directory plus the file name of
                // registryFile. A null resource makes openStream throw, and that is caught below
                // and turned into a ProductException.
                URL resourceRgs = getResource(getWin32RegResourceDir() + FileUtils.getName(registryFile));
                InputStream inputStream = resourceRgs.openStream();

                // get the service
                Win32RegistryService regService = (Win32RegistryService) getService("win32RegistryService");

                Win32RegistryProcessor registryProcessor = new Win32RegistryProcessor(inputStream, getServices(), regService);

                try {
                    // Here process supplies the operation list, whereas getBuildtimeOperationsList
                    // calls getOperationsList.
                    Vector vectorList = registryProcessor.process();
                    Win32RegistryOperation[] list = new Win32RegistryOperation[vectorList.size()];
                    vectorList.copyInto(list);
                    operationList = list;
                    regEntries.addAll(registryProcessor.getDelete());
                    // Gives the delete entries their parent component; entries created in
                    // writeLoggedRegistry get theirs inside the log helpers.
                    addParent(regEntries);
                    writeLoggedRegistry(vectorList);
                    // Hands every accumulated entry to the registry service.
                    logEntries(regEntries);                   
                } catch (Win32RegistryException e) {
                    logEvent(
                        e,
                        "err",
                        LocalizedStringResolver.resolve(
                            "com.installshield.wizard.platform.win32.i18n.Win32Resources",
                            "Win32RegistryUpdate.errorProcessingFile",
                            new String[] { resourceRgs.getFile()}));

                    // This ProductException is itself caught by the outer catch, logged again and
                    // rethrown as a new ProductException with the same code 601 and message.
                    throw new ProductException(601, e.getMessage());
                } finally {
                    inputStream.close();
                }

            } catch (Exception ex) {
                logEvent(this, "err", ex);
                throw new ProductException(601, ex.getMessage());
            }
        }
    }
    
    /**
     * Records the full key path as parent, a backslash, then child; no value name, value or
     * operation is set for key creation.
     */
    private void logCreateKeyOperation(CreateKeyOperation op) {
        logReg.setHive(op.getHive());
        logReg.setKeyPath(op.getParentKey() + "\\" + op.getChildKey());
        logReg.addParent(getParentComponent());
    }
    
    private void logDWordValueOperation(DwordValueOperation op) {
        // DWORD values are compared as decimal strings, and oldVal is never null here, so REPLACE
        // is set whenever the numbers differ, for example old 0 and new 1.
        String oldVal = new Integer(op.getOldValue()).toString();
        String newVal = new Integer(op.getCurrentValue()).toString();
        String valueName = op.getValueName();
        
        logReg.setHive(op.getCurrentHive());
        logReg.setKeyPath(op.getCurrentKey());
        logReg.addParent(getParentComponent());
        logReg.setOldValue(oldVal);
        logReg.setValueName(valueName);
        logReg.setValue(newVal);
        if ((oldVal != null) && (!oldVal.equals(newVal)))
            logReg.setOperation(logReg.REPLACE);

    }
    
    /**
     * A failure to log one entry is logged in turn, and the loop continues with the rest. Without
     * the registry service nothing is logged beyond that failure.
     */
    private void logEntries(ArrayList regEntries) {
        RegistryService regService = null;
        try {
            regService = (RegistryService) getServices().getService("registryService");
        } catch (ServiceException e1) {
            logEvent(this, "err", e1);
        }

        if (regEntries != null && regService != null) {
            for (int i = 0; i < regEntries.size(); i++) {
                try {
                    regService.logRegistryEntry((LoggedWin32Registry) regEntries.get(i));
                } catch (ServiceException e) {
                    logEvent(this, "err", e);
                }
            }
        }

    }
    
    private void logHexValueOperation(HexValueOperation op) {
        String valueName = op.getValueName();
        // Hex values are compared through their toString forms; REPLACE is set when the two
        // strings differ.
        String oldVal = op.getOldValue().toString();
        String newVal = op.getCurrentValue().toString();

        logReg.setHive(op.getCurrentHive());
        logReg.setKeyPath(op.getCurrentKey());
        logReg.addParent(getParentComponent());
        logReg.setValueName(valueName);
        logReg.setOldValue(oldVal);
        logReg.setValue(newVal);

        if ((oldVal != null) && (!oldVal.equals(newVal)))
            logReg.setOperation(logReg.REPLACE);

    }
    
    /**
     * Each item is joined with a leading ", ", so {"a","b"} becomes ", a, b". A null array and an
     * empty array both give "", so changing one into the other does not set REPLACE.
     */
    private void logMultiStringOperation(MultiStringValueOperation op) {
        String oldStrVal = "";
        String newStrVal = "";

        logReg.setHive(op.getCurrentHive());
        logReg.setKeyPath(op.getCurrentKey());
        logReg.addParent(getParentComponent());

        String valueName = op.getValueName();
        logReg.setValueName(valueName);

        String[] oldVal = op.getOldValue();

        if (oldVal != null) {
            for (int i = 0; i < oldVal.length; i++) {
                oldStrVal += ", " + oldVal[i];
            }
        }
        logReg.setOldValue(oldStrVal);

        String[] newVal = op.getCurrentValue();
        if (newVal != null) {
            for (int i = 0; i < newVal.length; i++) {
                newStrVal += ", " + newVal[i];
            }
        }
        logReg.setValue(newStrVal);

        if (!oldStrVal.equals(newStrVal))
            logReg.setOperation(logReg.REPLACE);

    }

    private void logStringOperation(StringValueOperation op) {
        
        // A null old value skips the REPLACE check, so the entry keeps whatever operation
        // LoggedWin32Registry starts with.
        String oldVal = op.getOldValue();
        String newVal = op.getCurrentValue();
        String valueName = op.getValueName();
        
        logReg.setHive(op.getCurrentHive());
        logReg.setKeyPath(op.getCurrentKey());
        logReg.addParent(getParentComponent());
        logReg.setOldValue(oldVal);
        logReg.setValueName(valueName);
        logReg.setValue(newVal);
        if ((oldVal != null) && (!oldVal.equals(newVal)))
            logReg.setOperation(logReg.REPLACE);        
    }

    /**
     * setOperationList
     * 
     * @param list Win32RegistryOperation array
     */
    public void setOperationList(Win32RegistryOperation[] list) {
        operationList = list;
    }

    /**                                                                 
     * Sets the name of the registry file (.rgs or .reg).
     * @param regName registry file                                      
     */
    public void setRegistryFile(String regName) {
        registryFile = regName;
    }

    /**
     * Reverts the recorded registry operations.
     */
    public void uninstall(ProductActionSupport support) throws ProductException {
        // The outer catch handles only failure to get the registry service; failures on single
        // operations are caught inside the loop.
        try {
            // if running on Win32 platform
            if (System.getProperty("os.name").startsWith("Windows")) {
                // get the service
                Win32RegistryService regService = (Win32RegistryService) getService("win32RegistryService");

                // if there are any operations
                if (operationList != null && operationList.length > 0) {
                    // for each operation, remove it from the registry

                    for (int i = operationList.length - 1; i >= 0; i--) { // go in reverse order
                        // Walks operationList from last to first, undoing operations in reverse of
                        // the recorded order; a failure on one operation is logged and the rest
                        // still run.
                        Win32RegistryOperation op = operationList[i];
                        try {
                            op.unInstall(regService);
                        } catch (Win32RegistryException e) {
                            logEvent(this, "err", e);
                        } catch (ServiceException e1) {
                            logEvent(this, "err", e1);
                        }
                    }
                }
            }
        } catch (ServiceException e) {
            logEvent(this, "err", e);
        }
    }

    /**
     * Creates a fresh logReg for each operation and appends it after the type-specific helper has
     * run. The instanceof checks are separate ifs, so an object matching several types passes
     * through each matching helper in turn. An operation matching none is still appended with only
     * default fields.
     */
    private void writeLoggedRegistry(Vector operations) {
        for (int i = 0; operations.size() > i; i++) {
            logReg = new LoggedWin32Registry();
            Win32RegistryOperation op = (Win32RegistryOperation) operations.get(i);

            if (op instanceof CreateKeyOperation)
                logCreateKeyOperation((CreateKeyOperation) op);

            if (op instanceof StringValueOperation)
                logStringOperation((StringValueOperation) op);

            if (op instanceof MultiStringValueOperation)
                logMultiStringOperation((MultiStringValueOperation) op);

            if (op instanceof DwordValueOperation)
                logDWordValueOperation((DwordValueOperation) op);

            if (op instanceof HexValueOperation)
                logHexValueOperation((HexValueOperation) op);
            // Appending after the helpers means every element of regEntries is fully filled before
            // logEntries sends it on.
            regEntries.add(logReg);
        }

    }

}
