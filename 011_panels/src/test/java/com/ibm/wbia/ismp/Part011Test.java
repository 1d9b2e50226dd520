/*
 * Checks the data handler fix-pack destination panel in console mode: a path under installLocation
 * is refused when the handler folder is missing, and accepted, with the product installLocation
 * printed, when it exists.
 */
package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.io.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part011Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    @Test public void handlerFolderMustExist() throws Exception {
        tmp.newFolder("connectors", "H");
        tmp.newFolder("wbiart");
        new File(tmp.getRoot(), "wbiart/wbiart.jar").createNewFile();
        String d = "=com.ibm.wbia.ismp.wizard.panels.DataHandlerFixpackDestinationPanel";
        String loc = "installLocation=" + tmp.getRoot();
        // The relative d.path connectors/None names a folder that was never created, unlike
        // connectors/H.
        String out = run("-console", "-P", loc, "d" + d, "-W", "d.path=connectors/None");
        assertTrue(out, out.contains("does not contain the data handler to update") && out.contains("d: queryExit refused"));
        out = run("-console", "-P", loc, "d" + d, "-W", "d.path=connectors/H");
        assertTrue(out, out.contains("product installLocation = " + tmp.getRoot() + "\n") && out.endsWith("exit 0"));
    }
}
