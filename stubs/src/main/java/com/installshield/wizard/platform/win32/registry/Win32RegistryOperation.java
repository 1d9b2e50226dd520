/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.platform.win32.registry;

import com.installshield.wizard.platform.win32.Win32RegistryException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

/** One change to a registry value; it remembers the value it replaced. */
public abstract class Win32RegistryOperation {
    protected final String hive, key, valueName;
    protected Object oldValue, currentValue;

    protected Win32RegistryOperation(String hive, String key, String valueName, Object value) {
        this.hive = hive;
        this.key = key;
        this.valueName = valueName;
        this.currentValue = value;
    }
    public String getCurrentHive() { return hive; }
    public String getCurrentKey() { return key; }
    public String getValueName() { return valueName; }

    /** Reads the value that the change replaces. */
    public void readOld(Win32RegistryService service) { oldValue = service.getValue(hive, key, valueName); }

    public void install(Win32RegistryService service) throws Win32RegistryException {
        readOld(service);
        service.setValue(hive, key, valueName, currentValue);
    }

    /** Puts the old value back, or removes the value when there was none. */
    public void unInstall(Win32RegistryService service) throws Win32RegistryException, ServiceException {
        if (oldValue == null) service.deleteValue(hive, key, valueName);
        else service.setValue(hive, key, valueName, oldValue);
    }
}
