package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part004Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    static String withAix(String... args) {
        String old = System.getProperty("os.name");
        System.setProperty("os.name", "AIX");
        try {
            return run(args);
        } finally {
            System.setProperty("os.name", old);
        }
    }

    @Test public void validServerNamePasses() {
        assertTrue(run("v=com.ibm.ismp.wizardx.panels.ICSNameValidatorForWBIA", "-W", "v.field=Server_1").contains("v: valid"));
    }

    @Test public void fixpackBacksUpListedFilesAndListsMissingOnes() throws Exception {
        File inst = tmp.newFolder("inst");
        new File(inst, "manifest").mkdir();
        new File(inst, "lib").mkdir();
        new FileWriter(new File(inst, "lib/a.jar")).append("jar").close();
        new FileWriter(new File(inst, "manifest/manifest_aix.txt")).append("lib/a.jar\nlib/missing.jar\n").close();
        String f = "=com.ibm.wbia.ismp.product.actions.FixpackArchiveProductAction";
        withAix("-P", "installLocation=" + inst, "f" + f, "-W", "f.productName=P", "-W", "f.version=1.0.0.1");
        File zip = new File(inst, "_fixpack_backup/P/1.0.0.1.zip");
        assertTrue(zip.isFile());
        assertTrue(new Scanner(new File(inst, "_fixpack_backup/P/1.0.0.1.txt")).useDelimiter("\\A").next().contains("missing.jar"));
        assertFalse(new File(inst, "manifest").exists());
    }

    @Test public void manifestAppendsToGivenPath() throws Exception {
        File m = tmp.newFile("m.txt");
        run("a=com.ibm.wbia.ismp.product.actions.ManifestAppender", "-W", "a.manifestFilePath=" + m, "-W", "a.staticEntries=lib/s.jar",
                "-W", "a.dynamicEntries=lib/d.jar", "-W", "a.leftOperand=1", "-W", "a.rightOperand=2");
        assertEquals("lib/s.jar", new Scanner(m).useDelimiter("\\A").next().trim());
    }

    @Test public void destinationNeedsNoSpacesFrameworkAndAdapter() throws Exception {
        File d = tmp.newFolder("af");
        String p = "=com.ibm.wbia.ismp.wizard.panels.InfrastructureValidatorDestinationPanel";
        String out = run("-console", "-P", "installLocation=" + d + "/a b", "d" + p);
        assertTrue(out, out.contains("must not contain spaces") && out.contains("d: queryExit refused"));
        out = run("-console", "-P", "installLocation=" + d, "d" + p);
        assertTrue(out, out.contains("does not contain the adapter framework"));
        new File(d, "wbiart").mkdir();
        new File(d, "wbiart/wbiart.jar").createNewFile();
        out = run("-console", "-P", "installLocation=" + d, "-P", "main_product.name=Ad", "d" + p);
        assertTrue(out, out.contains("does not contain the adapter to update"));
    }
}
