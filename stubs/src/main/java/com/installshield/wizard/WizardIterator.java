/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

import java.util.List;

public class WizardIterator {
    private static final WizardBean END = new WizardBean();
    private final List beans;

    WizardIterator(List beans) { this.beans = beans; }
    public WizardBean end() { return END; }
    public WizardBean getNext(WizardBean bean) {
        for (int i = beans.indexOf(bean) + 1; i < beans.size(); i++) {
            if (beans.get(i) instanceof WizardBean) return (WizardBean) beans.get(i);
        }
        return END;
    }
}
