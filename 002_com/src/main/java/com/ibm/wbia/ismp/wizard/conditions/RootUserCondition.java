package com.ibm.wbia.ismp.wizard.conditions;

import com.ibm.wbia.ismp.utils.SystemCommand;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;

/**
 * A custom wizard builder bean for determining if the installer runs as the
 * root user. Evaluates true if the "id" command gives some output starting with
 * "uid=0".
 */
public class RootUserCondition extends WizardBeanCondition {

    private static final String COPYRIGHT = "(C) Copyright Sample Vendor 2005.";

    public String defaultName() {
        return "Root User Condition";
    }

    public String describe() {
        return "Execute id command on UNIX, then verify output is uid=0";
    }

    protected boolean evaluateTrueCondition() {
        SystemCommand systemCommand = new SystemCommand("id");
        // The id command prints the user's uid first, and root's uid is 0. Any other uid, or empty
        // output, makes the condition false.
        return systemCommand.getStandardOutput().startsWith("uid=0");
    }

    public void build(WizardBuilderSupport support) {
        super.build(support);
        try {
            // SystemCommand and StreamConsumer are put into the built installer so that
            // evaluateTrueCondition can run there. Each Class lookup is cached in a static field.
            // An IOException is logged and the build goes on.
            support.putClass((systemCommandClass == null ? (systemCommandClass = classForName(
                    "com.ibm.wbia.ismp.utils.SystemCommand")) : systemCommandClass).getName());
            support.putClass((streamConsumerClass == null ? (streamConsumerClass = classForName(
                    "com.ibm.wbia.ismp.utils.StreamConsumer")) : streamConsumerClass).getName());
        } catch (IOException e) {
            support.logEvent(this, "err", e);
            e.printStackTrace();
        }
    }

    static Class systemCommandClass;

    static Class streamConsumerClass;

    /**
     * A missing class becomes an unchecked NoClassDefFoundError, so the IOException handler in
     * build does not catch it.
     */
    static  Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
