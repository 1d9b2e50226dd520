/*
 * Supplies the base product check and its error message for the inherited destination validation:
 * a destination passes only if it holds connectors/<resolved product name>.
 */
package com.ibm.wbia.ismp.wizard.panels;

import java.io.File;

public class AdapterFixpackDestinationPanel extends InfrastructureValidatorDestinationPanel{

    private String checkOrNot ="true";
    private static final String NO_ADAPTER_KEY ="AdapterDestinationPanel.noAdapter";
    private static final String ADAPTER_FOLDER_NAME ="connectors";
    private static final String PRODUCT_NAME="$P(main_product.name)";
    protected void showNoBaseProductMsg()
    {
        showLocalizedErrorMsg(BUNDLE, TITLE, NO_ADAPTER_KEY);
    }

    protected boolean doesBaseProductExist(){

        // A checkOrNot that resolves to "false", ignoring surrounding spaces, skips the folder
        // test and accepts the destination; any other value, including the default "true", runs
        // it.
        if(resolveString(checkOrNot)!= null && resolveString(checkOrNot).trim().equals("false"))
            return true;

        String wbiaadapterPath= getDestination()+SLASH +ADAPTER_FOLDER_NAME + SLASH + resolveString(PRODUCT_NAME);
        return (new File(wbiaadapterPath).exists());
    }
    /**
     * @return Returns the checkOrNot.
     */
    public String getCheckOrNot() {
        return checkOrNot;
    }
    /**
     * @param checkOrNot The checkOrNot to set.
     */
    public void setCheckOrNot(String checkOrNot) {
        this.checkOrNot = checkOrNot;
    }
}
