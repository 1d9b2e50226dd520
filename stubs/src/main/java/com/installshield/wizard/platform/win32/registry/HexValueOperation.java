/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.platform.win32.registry;

/** A binary value, kept as its "hex:.." text. */
public class HexValueOperation extends Win32RegistryOperation {
    public HexValueOperation(String hive, String key, String name, String value) { super(hive, key, name, value); }
    public Object getOldValue() { return oldValue == null ? "" : oldValue; }
    public Object getCurrentValue() { return currentValue; }
}
