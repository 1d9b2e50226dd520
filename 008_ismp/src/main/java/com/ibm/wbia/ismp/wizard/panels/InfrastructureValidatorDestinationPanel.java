/*
 * Validates an install destination interactively when the panel is left, and unattended through
 * execute. It also supplies the response-file entry for the destination. queryExit requires the
 * parent's validation and then this class's checks: no spaces, a runtime jar under wbiart or lib,
 * and the subclass's base product test. execute sets the destination from path or the product
 * install location and ends the JVM on a space or missing framework. Otherwise it creates the
 * missing directory when createDirectoryResponse is "yes".
 */
package com.ibm.wbia.ismp.wizard.panels;

import com.ibm.ismp.wizardx.panels.WBIADestinationPanel;
import com.ibm.wbia.ismp.utils.InstallConstants;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;

import java.io.File;
import java.io.IOException;

/**
 * Destination panel that validates the destination directory against an
 * installed infrastructure.
 * 
 * @see WBIADestinationPanel
 */
public class InfrastructureValidatorDestinationPanel extends WBIADestinationPanel {
  private static final String copyright =
      "(C) Copyright Example Vendor 2003, 2006.";

  private static final String WBIA_RUNTIME_JAR_FILE = "wbiart.jar";
  private static final String WBIA_RUNTIME_JAR_FILE_2 = "CrossWorlds.jar";
  protected static final String SLASH = InstallConstants.SLASH;
  private static final String CREATE_DIR = "createDirectoryResponse";
  private static final String YES_RESPONSE = "yes";
  private static final String NO_RESPONSE = "no";
  
  protected static final String BUNDLE = "com.ibm.wbia.ismp.i18n.WBIAResources";
  protected static final String TITLE = "Directory.desc";
    
  private static final String ERROR_LOG_FILE = "installError.log";

  /**
   * execute falls back to getProductInstallLocation() when this is null or empty.
   */
  private String path;

  public String getPath() {
    return this.path;
  }

  public void setPath(String path) {
      this.path = path;
  }
  
    /**
     * Validates the contents of the destination text field
     * 
     * @param evt  This event should be passed by the action triggering this code. 
     */
    public boolean queryExit(WizardBeanEvent evt)
    {
        // The && short-circuits, so this class's checks and their messages run only after the
        // parent's validation passes.
        return super.validateDestination() && this.validateDestination();
    }
        
  /**
   * Method Validate This method will validate the destination field to see if a) there is no white space in the
   * destination directory name b) it contains a WBIA Infrastructure c) the base product exists
   * 
   * @return boolean
   */
  protected boolean validateDestination() {
    // Checks stop at the first failure, so only one message is shown; for example, a path with a
    // space is rejected before the file system is read.
    boolean isValid = true;
    if (getDestination().indexOf(" ") != -1) { // space found
      showLocalizedErrorMsg(BUNDLE, TITLE, "WBIADestinationPanel.noSpaces");
      isValid = false;
    } else if(!doesFrameworkExist()) { 
      showLocalizedErrorMsg(BUNDLE, TITLE, "AdapterDestinationPanel.noInfrastructure");
      isValid = false;
    }
    else if (!doesBaseProductExist()) {
        showNoBaseProductMsg();
        isValid = false;
    }
    return isValid;
  }

  /**
   * Method showNoBaseProductMessage.
   */
  protected void showNoBaseProductMsg()
  {
  }
  /**
   * @return boolean
   */
  protected boolean doesBaseProductExist(){return false;}
  
  /**
   * Method DoesInfrastructureExist checks for the presence of wbiart.jar, or else lib/CrossWorlds.jar, in the
   * specified destination directory
   *
   * @return boolean
   */
  private boolean doesFrameworkExist() {
    // wbiart/wbiart.jar is tried first and lib/CrossWorlds.jar second; either one makes the
    // framework count as present.
    String wbiartPath = getDestination()+SLASH+"wbiart"+SLASH+WBIA_RUNTIME_JAR_FILE;
    File productFile = new File(wbiartPath);
    if (productFile.exists()){
      return true;
    }
    wbiartPath = getDestination()+SLASH+"lib"+SLASH+WBIA_RUNTIME_JAR_FILE_2;
    productFile = new File(wbiartPath);
    return productFile.exists();
  }

  /**
   * Sets the destination and exits the install if it is not valid; otherwise creates the directory when
   * requested.
   */
  public void execute(WizardBeanEvent evt) {
    int errorFlag;
    String errorKey = "";
    try {
      errorFlag = 0;
      FileService fileSvc = (FileService) getService("fileService");

      String dest = getPath();
      if (dest == null || dest.equals("")) {
        dest = getProductInstallLocation();
      }
      // This must come before the checks, because doesFrameworkExist reads getDestination().
      setDestination(dest);

      // Unlike validateDestination, no base product test runs here.
      if (dest.indexOf(" ") != -1) { // space found
        errorFlag = 1;
        errorKey = "Log.ExitInstall.noSpace";
      } else if(!doesFrameworkExist()){
        errorFlag = 1;
        errorKey = "Log.ExitInstall.noInfrastructure";
      }
            
      if (errorFlag == 0) {
        exited(evt);
        String resolvedDest = "";
        if (dest != null)
          resolvedDest = resolveString(dest);
        String newDirectory = resolvedDest;
        boolean exists = false;
        if (resolvedDest.trim().length() > 0 && !resolvedDest.equals(""))
          if (fileSvc.fileExists(resolvedDest))
            exists = true;
            
        boolean createDir = false;
        // A directory is created only when the destination is non-blank and absent, and the wizard
        // services hold "yes" for createDirectoryResponse; any other response, or none, creates
        // nothing.
        if (newDirectory.trim().length() > 0 && !newDirectory.equals("") && !exists) {
          if (getWizard().getServices().getValue(CREATE_DIR) != null) {
            String response = (String) getWizard().getServices().getValue(CREATE_DIR);
            if (response.equals(YES_RESPONSE)) {
              createDir = true;
            }
          }
          if (createDir)
            fileSvc.createDirectory(newDirectory);
        }
      } else {
        String s = resolveString("$L(" + BUNDLE + ", " + errorKey + ")");
        logEvent(this, "msg1", s);
        try {
          LogService logService = (LogService) getService("logService");
          String currentdir = System.getProperty("user.dir");
          File current = new File(currentdir);
          // The log copy is skipped when the working directory is not writable, and any failure is
          // printed without stopping the exit below.
          if (current.canWrite())
            logService.copyLogOutput(currentdir + SLASH + ERROR_LOG_FILE, true);
        }
        catch (Exception e){
          e.printStackTrace();
        }
        System.out.println(s);
        // Ends the whole JVM with status 1.
        System.exit(1);
      }
    }
    catch (ServiceException e) {
      // A ServiceException from getting or using the file service is only logged, and execute
      // returns without exiting.
      logEvent(this, "err", e);
    }
  }

  public OptionsTemplateEntry[] getOptionsTemplateEntries(int type) {
    String titleKey =
        LocalizedStringResolver.resolve(
            "com.installshield.product.i18n.ProductResources",
            "DestinationPanel.ote1Title",
            new String[] { resolveString("$P(displayName)")});
    String descKey =
    resolveString("$L(" + BUNDLE + ", Record.doc.destination)");
    String templateValue =  "-W destination.path=";
    // Type 1 writes the options-file template value; any other type writes the quoted product
    // install location, for example -W destination.path="<location>".
    if (type == 1)
      templateValue = templateValue + getOptionsFileTemplateValueStr();
    else
      templateValue = templateValue + "\"" + getProductInstallLocation() + "\"";
    return new OptionsTemplateEntry[] { new OptionsTemplateEntry(titleKey, descKey, templateValue)};
  }

  public void build(WizardBuilderSupport support) {
    super.build(support);
    try {
      // execute uses SLASH from InstallConstants and both services at run time.
      support.putClass(InstallConstants.class.getName());
      support.putRequiredService("logService");
      support.putRequiredService("fileService");
    }
    catch (IOException e) {
      // An IOException here is logged rather than thrown, so the build continues.
      support.logEvent(this, "err", e);
    }
  }
}
