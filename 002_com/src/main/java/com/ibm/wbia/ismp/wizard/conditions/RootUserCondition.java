package com.ibm.wbia.ismp.wizard.conditions;

import com.ibm.wbia.ismp.utils.StreamConsumer;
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
            // evaluateTrueCondition can run there. An IOException is logged and the build goes on.
            support.putClass(SystemCommand.class.getName());
            support.putClass(StreamConsumer.class.getName());
        } catch (IOException e) {
            support.logEvent(this, "err", e);
            e.printStackTrace();
        }
    }

}
