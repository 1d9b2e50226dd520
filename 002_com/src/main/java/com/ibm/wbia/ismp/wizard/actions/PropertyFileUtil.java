/*
 * Reads one key from a properties file and stores its resolved value, which other wizard beans
 * read through getPropertyValue. The file name and key must be set before execute runs. The file
 * name is passed through resolveString, the file is loaded and closed, and the looked-up value is
 * wrapped as $N(...) and resolved again. A missing or unreadable file sets the value to the empty
 * string.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * The class gets the property file name and key from the panel and set the 
 * value to whichever panel needs to use the value.
 *
 */

public class PropertyFileUtil  extends WizardAction {
    private static final String COPYRIGHT =
        "(C) Copyright IBM Corporation 2005.";
    private static final String EMPTY_STRING = "";
    private static final String DOLLAR_N = "$N";
    private static final String OPEN_PARENTHESIS = "(";
    private static final String CLOSE_PARENTHESIS = ")";

    /**
     * propertyValue is the output; each run of execute overwrites it.
     */
    private String propertyFileName = EMPTY_STRING;
    private String propertyKey = EMPTY_STRING;
    private String propertyValue = EMPTY_STRING;
    
    public void execute(WizardBeanEvent be) {
        Properties prop = new Properties();
        try {
            // The configured name is resolved first, so the opened path is the one after variable
            // substitution.
            FileInputStream in = new FileInputStream(
                      resolveString(getPropertyFileName()));
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            // Resolve the property value. 
            setPropertyValue(resolveString(DOLLAR_N + OPEN_PARENTHESIS + 
            (prop.getProperty(getPropertyKey())) + CLOSE_PARENTHESIS));
        } catch (FileNotFoundException fne) {
          // A missing file yields an empty value instead of stopping the wizard.
          setPropertyValue(EMPTY_STRING);
        } catch (IOException ioe) {
          // Other read errors are handled the same way, replacing any value left from an earlier
          // run.
          setPropertyValue(EMPTY_STRING);
        }
    }

    /** The build method. */
    public void build(WizardBuilderSupport support) {
        super.build(support);
    }

    public String getPropertyFileName() {
        return propertyFileName;
    }

    public void setPropertyFileName(String propertyFileName) {
        this.propertyFileName = propertyFileName;
    }

    public String getPropertyKey() {
        return propertyKey;
    }

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String value) {
        propertyValue = value;
    }
}
