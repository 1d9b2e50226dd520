/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product;

public class ProductBeanCondition {
    private int evaluate = 1;

    public int getEvaluate() { return evaluate; }
    public void setEvaluate(int evaluate) { this.evaluate = evaluate; }
    protected boolean evaluateTrueCondition() { return true; }
    public boolean evaluate() { return evaluate == 1 ? evaluateTrueCondition() : !evaluateTrueCondition(); }
    public String defaultName() { return getClass().getName(); }
    public String describe() { return defaultName(); }
}
