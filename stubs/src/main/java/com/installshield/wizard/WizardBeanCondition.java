/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

public class WizardBeanCondition {
    private int evaluate = 1;
    private WizardBean bean;

    public int getEvaluate() { return evaluate; }
    public void setEvaluate(int evaluate) { this.evaluate = evaluate; }
    public WizardBean getWizardBean() { return bean; }
    public void setWizardBean(WizardBean bean) { this.bean = bean; }
    protected boolean evaluateTrueCondition() { return true; }
    public boolean evaluate() { return evaluate == 1 ? evaluateTrueCondition() : !evaluateTrueCondition(); }
    public String defaultName() { return getClass().getName(); }
    public String describe() { return defaultName(); }
    public void build(WizardBuilderSupport support) { }
    public void logEvent(Object source, String type, Object msg) { bean.logEvent(source, type, msg); }
}
