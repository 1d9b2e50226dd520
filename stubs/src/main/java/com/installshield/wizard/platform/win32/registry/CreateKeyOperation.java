/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.platform.win32.registry;

import com.installshield.wizard.platform.win32.Win32RegistryException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

public class CreateKeyOperation extends Win32RegistryOperation {
    private boolean existed;

    public CreateKeyOperation(String hive, String key) { super(hive, key, null, null); }
    public String getHive() { return hive; }
    public String getParentKey() { return key.lastIndexOf('\\') < 0 ? "" : key.substring(0, key.lastIndexOf('\\')); }
    public String getChildKey() { return key.substring(key.lastIndexOf('\\') + 1); }
    public void readOld(Win32RegistryService service) { existed = service.keyExists(hive, key); }
    public void install(Win32RegistryService service) throws Win32RegistryException {
        readOld(service);
        service.createKey(hive, key);
    }
    public void unInstall(Win32RegistryService service) throws Win32RegistryException, ServiceException {
        if (!existed) service.deleteKey(hive, key);
    }
}
