/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.database;

import com.installshield.database.designtime.ISSetupFileDef;

import java.util.LinkedHashMap;
import java.util.Map;

/** Install-database variables and the setup files given with -F name=path. */
public class ISDatabase {
    private final Map variables = new LinkedHashMap();
    private final Map setupFiles = new LinkedHashMap();

    public Map getVariables() { return variables; }
    public void putSetupFile(String name, String path) { setupFiles.put(name, new ISSetupFileDef(path)); }
    public void setVariableValue(String name, String value) throws ISDatabaseException {
        if (name == null || name.length() == 0) throw new ISDatabaseException("No variable name");
        variables.put(name, value);
    }
    public ISDatabase getDatabaseDef() { return this; }
    public ISSetupFileDef getSetupFile(String name) { return (ISSetupFileDef) setupFiles.get(name); }
}
