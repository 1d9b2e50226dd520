/*
 * Lets the user pick the product's install directory and carries that choice into the product
 * tree. On first entry the panel seeds its destination from the root product's
 * absoluteInstallLocation. queryExit checks that the path is non-blank, valid for the file service
 * and writable, and exited writes the resolved destination to the product's installLocation
 * property. execute creates the directory when the wizard value createDirectoryResponse is "yes"
 * and nothing exists there yet. The panel also supplies an options-file entry for the -P
 * installLocation setting.
 */
package com.ibm.ismp.wizardx.panels;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.StringUtils;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * Customized version of the WizardX DestinationPanel.
 *
 */ 
public class WBIADestinationPanel extends WizardPanel {
    
    //
    // Class Constants
    //
    
    private static final String copyright = "(C) Copyright Sample Vendor 2003.";
    /**
     * Key of a wizard value read in execute; only an exact "yes" causes the install directory to
     * be created.
     */
    private static final String CREATE_DIR           = "createDirectoryResponse";
    private static final String YES_RESPONSE         = "yes";
    private static final String NO_RESPONSE          = "no";

    /**
     * Path of the root product bean, used by updateProductTree and execute when reading and
     * writing install location properties.
     */
    private final String productURL = "/product.xml";  
    
    /**
     * Used to store the name of the destination caption.
     */
    private String destinationCaption = "";
    
    /**
     * Used to store the name of the browse button caption.
     */
    private String browseCaption = "";
    
    /**
     * Used to store the install directory.
     */
    private String destination = "";
    
    /**  
     * Used to determine if the destination has been 
     * initialized. 
     */
    private boolean destinationSet = false;
    
    /**
     * Constructs a default destination panel with the standard
     * description and captions.
     */
    public WBIADestinationPanel() {
        super();
             
        // The captions hold $L(...) placeholders naming resource bundle keys, and the description
        // embeds the product's $P(displayName).
        setDescription("$L(com.installshield.product.i18n.ProductResources,DestinationPanel.description,$P(displayName))");
		setDestinationCaption("$L(com.installshield.wizardx.i18n.WizardXResources,DirectoryInputComponent.DirectoryName)");
		setBrowseCaption("$L(com.installshield.wizard.i18n.WizardResources,browseWithMn)");
    }
    /**
     * Sets the destinationCaption.
     * @param destinationCaption The destinationCaption to set
     */
    public void setDestinationCaption(String destinationCaption)
    {
        this.destinationCaption = destinationCaption;
        // Unlike setDestination, both caption setters report their change through propertyChanged.
        propertyChanged("destinationCaption");
    }
    /**
     * Returns the destinationCaption.
     * @return String
     */
    public String getDestinationCaption()
    {
        return destinationCaption;
    }
    /**
     * Sets the browseCaption.
     * @param browseCaption The browseCaption to set
     */
    public void setBrowseCaption(String browseCaption)
    {
        // The plain browse caption is swapped for its mnemonic variant, so setting either key ends
        // with browseWithMn.
        if (browseCaption.equals("$L(com.installshield.wizard.i18n.WizardResources,browse)"))
        	browseCaption = "$L(com.installshield.wizard.i18n.WizardResources,browseWithMn)";
        this.browseCaption = browseCaption;
        propertyChanged("browseCaption");
    }
    /**
     * Returns the browseCaption.
     * @return String
     */
    public String getBrowseCaption()
    {
        return browseCaption;
    }   
    /**
     * Sets the destination.
     * @param destination The destination to set
     */
    public void setDestination(String destination)
    {
       this.destination = destination;
    }
    /**
     * Returns the destination.
     * @return String
     */
    public String getDestination()
    {
        return destination;
    }

    /**
     * Retrieves the absoluteInstallLocation of the root product,
     * falling back to the current destination if the product
     * service is unavailable.
     */
    protected String getProductInstallLocation() {
        String destination = null;
        try {
            // The root product's property is read with no bean id; a ServiceException is logged
            // and the panel's current destination is returned instead, so callers still get a
            // value.
            destination = (String)((ProductService) getService("productService")).getProductBeanProperty("/product.xml",
													  null,
													  "absoluteInstallLocation");
        } catch (ServiceException e) {
            logEvent(this, "err", e);
            return getDestination();
        }
        return destination;
    }
    
    /**
     * Initializes the destination from the product install location
     * the first time the panel is entered.
     */
    public boolean queryEnter(WizardBeanEvent event) {
        // The flag makes seeding happen once, so later entries keep whatever destination the panel
        // holds; if seeding throws, the flag stays false and the next entry tries again.
        if (!destinationSet) {
            try {
                setDestination(getProductInstallLocation());
                destinationSet = true;
            } catch (Exception e) {
                logEvent(this, "err", e);               
            }
        }
        return true;
    }
    
    /**
     * Validates the destination prior to exiting this panel.
     */
    public boolean queryExit(WizardBeanEvent event) {		     		
        // Each failing check in validateDestination shows its own message before false comes back
        // here.
        return validateDestination();
    }
    
    public void exited(WizardBeanEvent event)
    {
        // Copies the resolved destination into the product's installLocation each time the panel
        // is exited.
        this.updateProductTree();
    }    
    /**
     * Validates the destination directory entered by the user.
     * @return A value indicating if the destination is valid or not.
     */
    protected boolean validateDestination() {

        String destination = this.destination;
        // A blank or whitespace-only path is rejected before any service call.
        if (StringUtils.isWhitespace(destination)) {
            showLocalizedErrorMsg("com.installshield.product.i18n.ProductResources",
                                  "DestinationPanel.destinationDirectory",
                                  "DestinationPanel.specifyDirectory");
            return false;
        }
        
        try {
            FileService service = (FileService) getService("fileService");
            // Any ServiceException from these service calls is caught below and its message shown
            // under the localized title.
            service.validateFileName(destination);
            File destinationFile = new File( destination );
            // An existing path that the JVM cannot write is rejected directly, before the
            // create-and-delete probe.
            if( ( destinationFile.exists() ) && ( ! destinationFile.canWrite() ) ){
                 showLocalizedErrorMsg("com.installshield.product.i18n.ProductResources",
                                  "DestinationPanel.destinationDirectory",
                                  "notWritable",
                                  new String[] { destination });
                 return false;
            }
            
            // The probe also covers paths that do not exist yet, by checking that every missing
            // folder can be created.
            if (!isDirectoryWritable(service, destination)) {
                showLocalizedErrorMsg("com.installshield.product.i18n.ProductResources",
                                      "DestinationPanel.destinationDirectory",
                                      "notWritable",
                                      new String[] { destination });
                return false;
            }
        } catch (ServiceException e) {
            String errorTitle = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources",
                                                               "DestinationPanel.destinationDirectory");
            String errorMsg = e.getMessage();
            showErrorMsg(errorTitle, errorMsg);
            return false;
        }
        return true;
    }
    
    protected void showErrorMsg(String msgTitle, String message) {
        try {
            // Here the title is passed first, and any display failure is turned into an Error, as
            // in the localized variants below.
            getWizard().getServices().displayUserMessage(msgTitle,
                                                         message,
                                                         4);
        } catch (Exception e) {
            throw new Error();
        }
    }
    
    /**
     * Resolves title and message keys from the same bundle; the overload below also fills message
     * arguments, such as the destination path for notWritable.
     */
    protected void showLocalizedErrorMsg(String sourceFile, String msgTitle, String message) {
        try {
            String localizedTitle = LocalizedStringResolver.resolve(sourceFile,msgTitle);
            String localizedMessage = LocalizedStringResolver.resolve(sourceFile,message);
            getWizard().getServices().displayUserMessage(localizedTitle,
                                                         localizedMessage,
                                                         4);
        } catch (Exception e) {
            throw new Error();
        }
    }

    protected void showLocalizedErrorMsg(String sourceFile, String msgTitle, String message, String[] args) {
        try {
            String localizedTitle = LocalizedStringResolver.resolve(sourceFile,msgTitle);
            String localizedMessage = LocalizedStringResolver.resolve(sourceFile,message, args);
            getWizard().getServices().displayUserMessage(localizedTitle,
                                                         localizedMessage,
                                                         4);
        } catch (Exception e) {
            throw new Error();
        }
    }     
    
    //
    // Product Dependent Information below
    //
    
    private void updateProductTree() {
            
        try {
            ((ProductService)getService("productService")).setProductBeanProperty( 
                    productURL, 
                    null, 
                    "installLocation",
                    resolveString(destination));
        }
        catch (ServiceException e) {
            logEvent(this, "err", e);
        }
    }
    
   /**
    * If the createDirectoryResponse value is "yes", creates the install
    * directory on the user's system when it does not exist already.
    */
    public void execute(WizardBeanEvent event) {
        
        try {
            String root = (String)((ProductService) getService("productService")).getProductBeanProperty(productURL, null, "absoluteInstallLocation");
            FileService service = (FileService)getService("fileService");
            
            // A null location leaves installdir empty, and an empty or blank path skips both the
            // existence check and creation.
            String installdir = "";
            if(root!=null)
            {
              installdir = resolveString(root);
            }
          boolean alreadyExists = false;
          if(installdir.trim().length()>0 && !installdir.equals("") )
          {
           alreadyExists = service.fileExists(installdir);
          }
          // Creation needs all three: a non-blank path, nothing existing there, and
          // createDirectoryResponse equal to "yes" exactly, with a null value counting as no.
          if(installdir.trim().length()>0 &&  !installdir.equals("") && alreadyExists == false && (getWizard().getServices().getValue(CREATE_DIR) != null && ((String)getWizard().getServices().getValue(CREATE_DIR)).equals(YES_RESPONSE)))
          {
               // create the install directory      
               service.createDirectory(installdir);
          } 
        } catch (ServiceException e) {
            // Service failures are logged and not rethrown.
            logEvent(this, "err", e);
        }
    }
    
 
    public void build(WizardBuilderSupport support) {
            
        // Besides the base build, the two services used at run time are declared and the product
        // resource bundle holding the panel's messages is packaged; a bundle I/O failure is only
        // logged.
        super.build(support);
        support.putRequiredService("productService");
        support.putRequiredService("fileService");
        
        try {
            support.putResourceBundles("com.installshield.product.i18n.ProductResources");
        } 
        catch (IOException e) {
            support.logEvent(this, "err", e);
        }
    }
        
    //
    // Product Dependent Information above
    //
    
    
    private boolean isDirectoryWritable(FileService service, String destination) {
        // Records each folder the probe creates, in creation order, so cleanup can remove them
        // deepest first.
        Vector vec = new Vector();
        try {
            // An existing but read-only directory fails at once through the catch below.
            if (service.fileExists(destination) && !service.isDirectoryWritable(destination)) {
                throw new IOException("Directory exists and its read-only");
            }
            
            //
            // Create and delete the necessary folders up to the desired directory.
            //
            Stack createdStack = new Stack();
            String foldPath = destination;
            
            // Walks up from the destination until an existing ancestor or a null parent; for
            // /a/b/c with only /a present, /a/b/c and then /a/b are pushed.
            while (foldPath != null && !service.fileExists(foldPath)) {
                createdStack.push(foldPath);
                foldPath = service.getParent(foldPath);
            }
            
            // Popping yields the shallowest folder first, so /a/b is created before /a/b/c.
            while (!createdStack.isEmpty()) {
                String created = (String) createdStack.pop();
                service.createDirectory(created);
                vec.addElement(created);
            }
            
            // The probe leaves nothing behind: folders are deleted in reverse, /a/b/c before /a/b,
            // so each is empty when removed.
            for (int i = (vec.size() - 1);i >= 0; i--) {
                service.deleteDirectory((String) vec.elementAt(i));
            }
            
            return true;
        } catch (Exception e) {
            // Any failure, including one from the create calls, counts as not writable and is
            // logged as a warning.
            logEvent(this, "wrn", e.getMessage());
            // Folders the probe created are removed again, deepest first.
            for (int i = (vec.size() - 1);i >= 0; i--) {
                new File((String) vec.elementAt(i)).delete();
            }
        }
        
        return false;
    }

    public OptionsTemplateEntry[] getOptionsTemplateEntries(int forRecordingOrMakingTemplate) {

        String productName = resolveString("$P(displayName)");
        String title =
            LocalizedStringResolver.resolve(
                "com.installshield.product.i18n.ProductResources",
                "DestinationPanel.ote1Title",
                new String[] { productName });
        String docs =
            LocalizedStringResolver.resolve(
                "com.installshield.product.i18n.ProductResources",
                "DestinationPanel.ote1Doc");
        String cmdLine;
        String prefix = "-P installLocation=";

        // When the argument is 1 the entry uses the template placeholder value; otherwise it
        // records the current product install location in quotes.
        if (forRecordingOrMakingTemplate == 1) {
            cmdLine = prefix + getOptionsFileTemplateValueStr();
        } else {
            cmdLine = prefix + "\"" + getProductInstallLocation() + "\"";
        }

        // A single entry is returned, combining the localized title with the product name, its
        // documentation and the command line.
        return new OptionsTemplateEntry[] { new OptionsTemplateEntry(title, docs, cmdLine)};
    }
}
