package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes a rollback script holding two resolved commands: stop the service, then unregister it.
 */
public class RollbackServiceHandler extends ProductAction {
    private static final String copyright = "(C) Copyright Example Vendor 2006";
    private String serviceBatchFilePath;
    private String serviceRollbackBatchFilePath;
    private String stopServiceCommand;
    private String unregisterServiceCommand;
    /**
     * Gets the unregisterServiceCommand.
     * @return Returns a String
     */
    public String getUnregisterServiceCommand() {
        return unregisterServiceCommand;
    }
    /**
     * Sets the unregisterServiceCommand.
     * @param unregisterServiceCommand The unregisterServiceCommand to set
     */
    public void setUnregisterServiceCommand(String unregisterServiceCommand) {
        this.unregisterServiceCommand = unregisterServiceCommand;
    }
    /**
     * Gets the stopServiceCommand.
     * @return Returns a String
     */
    public String getStopServiceCommand() {
        return stopServiceCommand;
    }
    /**
     * Sets the stopServiceCommand.
     * @param stopServiceCommand The stopServiceCommand to set
     */
    public void setStopServiceCommand(String stopServiceCommand) {
        this.stopServiceCommand = stopServiceCommand;
    }
    /**
     * Gets the serviceBatchFilePath.
     * @return Returns a String
     */
    public String getServiceBatchFilePath() {
        return serviceBatchFilePath;
    }
    /**
     * Sets the serviceBatchFilePath.
     * @param serviceBatchFilePath The serviceBatchFilePath to set
     */
    public void setServiceBatchFilePath(String serviceBatchFilePath) {
        this.serviceBatchFilePath = serviceBatchFilePath;
    }
    /**
     * Gets the serviceRollbackBatchFilePath.
     * @return Returns a String
     */
    public String getServiceRollbackBatchFilePath() {
        return serviceRollbackBatchFilePath;
    }
    /**
     * Sets the serviceRollbackBatchFilePath.
     * @param serviceRollbackBatchFilePath The serviceRollbackBatchFilePath to set
     */
    public void setServiceRollbackBatchFilePath(
            String serviceRollbackBatchFilePath) {
        this.serviceRollbackBatchFilePath = serviceRollbackBatchFilePath;
    }

    public void install(ProductActionSupport support) throws ProductException {
        File serviceBatchFile = new File(resolveString(getServiceBatchFilePath()));
        File serviceRollbackBatchFile = new File(resolveString(getServiceRollbackBatchFilePath()));
        PrintWriter out = null;
        
        try {
            // No append flag is passed, so each install overwrites the rollback file and only the
            // latest commands remain.
            out = new PrintWriter(new FileWriter(serviceRollbackBatchFile));
            // The stop command is written before the unregister command, so a service is stopped
            // before it is removed.
            out.println(resolveString(getStopServiceCommand()));
            out.println(resolveString(getUnregisterServiceCommand()));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is wrapped and rethrown, so super.install is skipped when the file
            // cannot be written.
            throw new ProductException(e);
        }
        
        super.install(support);
    }
    
    /**
     * On replace the rollback file is regenerated before the base replace runs.
     */
    public void replace(ProductAction action, ProductActionSupport support)
            throws ProductException {
        install(support);
        super.replace(action,support);
    }
}
