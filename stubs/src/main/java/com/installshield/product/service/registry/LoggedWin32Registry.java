/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product.service.registry;

import java.util.ArrayList;
import java.util.List;

public class LoggedWin32Registry {
    public static final String CREATE = "CREATE", REPLACE = "REPLACE", DELETE = "DELETE";

    private final List parents = new ArrayList();
    private String hive, keyPath, valueName, oldValue, value, operation = CREATE;

    public void addParent(Object parent) { parents.add(parent); }
    public void setHive(String hive) { this.hive = hive; }
    public void setKeyPath(String keyPath) { this.keyPath = keyPath; }
    public void setValueName(String valueName) { this.valueName = valueName; }
    public void setOldValue(String oldValue) { this.oldValue = oldValue; }
    public void setValue(String value) { this.value = value; }
    public void setOperation(String operation) { this.operation = operation; }
    public String toString() {
        return operation + " " + hive + "\\" + keyPath + (valueName == null ? "" : " " + valueName + " old=" + oldValue + " new=" + value)
                + " parents=" + parents;
    }
}
