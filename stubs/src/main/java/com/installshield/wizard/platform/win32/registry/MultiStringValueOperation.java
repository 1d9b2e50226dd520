/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.platform.win32.registry;

public class MultiStringValueOperation extends Win32RegistryOperation {
    public MultiStringValueOperation(String hive, String key, String name, String[] value) { super(hive, key, name, value); }
    public String[] getOldValue() { return oldValue instanceof String[] ? (String[]) oldValue : null; }
    public String[] getCurrentValue() { return (String[]) currentValue; }
}
