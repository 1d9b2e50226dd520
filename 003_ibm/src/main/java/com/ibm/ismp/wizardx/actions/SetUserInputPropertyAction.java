/*
 * Copies a configured value into one field of a user input panel when the action runs. The panel
 * is looked up in the wizard tree by the configured bean id. Its fields are scanned for one whose
 * name equals the configured field name, and the value, after placeholder resolution, is stored on
 * that field. All three properties must be set before execute runs.
 */
package com.ibm.ismp.wizardx.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputPanel;

/**
 * Sets the value of a named field on a UserInputPanel, identified by its
 * wizard bean id.
 * <p>
 *
 */
public class SetUserInputPropertyAction extends com.installshield.wizard.WizardAction {
    private String wizardBeanId=null;
    private String wizardBeanPropertyName=null;
    private String value=null;
    final private static String copyright = "(C) Copyright Sample Vendor 2002, 2004";
   
    public SetUserInputPropertyAction() {}
    public String getWizardBeanId() {
        return wizardBeanId;
    }

    public void setWizardBeanId(String wizardBeanId) {
       this.wizardBeanId = wizardBeanId;
    }

    public String getWizardBeanPropertyName() {
        return wizardBeanPropertyName;
    }

    public void setWizardBeanPropertyName(String wizardBeanPropertyName) {
       this.wizardBeanPropertyName = wizardBeanPropertyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /*
     * Sets the resolved value on the field whose name matches wizardBeanPropertyName.
     */
    public void execute(WizardBeanEvent evt) {
        // The bean found under this id is cast to UserInputPanel, so the id must name such a
        // panel.
        UserInputPanel uip = (UserInputPanel) this.getWizardTree().findWizardBean(getWizardBeanId());
        UserInputField fieldFound = null;
        UserInputField[] fields = uip.getFields();
        for (int i = 0; i < fields.length; i++) {
           UserInputField curField = fields[i];
           // Names are compared exactly and case-sensitively, and the loop stops at the first
           // match, so with duplicate names only the earliest field changes.
           if( curField.getName().equals(wizardBeanPropertyName) ){
               fieldFound = fields[i];
               break;
           }
        }
        fieldFound.setValue(resolveString(this.getValue()));
    }

    /*
     * Declares the services this action requires.
     */
    public void build(WizardBuilderSupport support){
        support.putRequiredService("productService");
    }
}
