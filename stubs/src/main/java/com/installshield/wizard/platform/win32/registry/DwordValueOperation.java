/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.platform.win32.registry;

public class DwordValueOperation extends Win32RegistryOperation {
    public DwordValueOperation(String hive, String key, String name, int value) { super(hive, key, name, new Integer(value)); }
    public int getOldValue() { return oldValue instanceof Integer ? ((Integer) oldValue).intValue() : 0; }
    public int getCurrentValue() { return ((Integer) currentValue).intValue(); }
}
