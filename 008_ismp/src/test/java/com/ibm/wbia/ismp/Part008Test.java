/*
 * Checks fix-pack support: backing up and deleting what a per-platform manifest lists, rewriting
 * manifest entries, deciding whether an equal or later fix pack is installed, and validating
 * destination folders. Tests build small install trees with write, run the launcher in-process and
 * assert on the printed "id.property = value" lines, the exit code and the files left behind. One
 * test changes the JVM-wide os.name property and restores it in a finally block, so later tests
 * see the real value.
 */
package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.io.*;
import java.util.*;
import java.util.zip.ZipFile;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part008Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    /**
     * Parent folders are created first so nested paths such as lib/sub/y.xml can be written in one
     * call.
     */
    static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        new FileWriter(f).append(text).close();
        return f;
    }

    static String read(File f) throws IOException {
        // The "\A" delimiter makes the whole file one token; next throws NoSuchElementException on
        // an empty file.
        return new Scanner(f).useDelimiter("\\A").next();
    }

    @Test public void fixpackZipsFoldersAndDeletesListedFiles() throws Exception {
        File inst = tmp.getRoot();
        write(new File(inst, "lib/a.jar"), "a");
        write(new File(inst, "lib/b.jar"), "b");
        write(new File(inst, "conf/sub/x.xml"), "x");
        write(new File(inst, "lib/sub/y.xml"), "y");
        // The manifest lists two single files, two folders and one path that does not exist; the
        // assertions below show which are archived, deleted or kept in the text record.
        write(new File(inst, "manifest/manifest_aix.txt"), "/lib/a.jar\n/lib/b.jar\n/conf\n/lib/sub\n/missing.jar\n");
        String old = System.getProperty("os.name");
        // The only manifest present is manifest_aix.txt, so os.name reports AIX for this one run.
        System.setProperty("os.name", "AIX");
        try {
            run("-P", "installLocation=" + inst, "f=com.ibm.wbia.ismp.product.actions.FixpackArchiveProductAction",
                    "-W", "f.productName=P", "-W", "f.version=1.0.0.1", "-W", "f.toDeleteFilePath=/lib/a.jar");
        } finally {
            System.setProperty("os.name", old);
        }
        ZipFile zip = new ZipFile(new File(inst, "_fixpack_backup/P/1.0.0.1.zip"));
        // Entries are expected under their full absolute paths, with folders stored file by file.
        assertNotNull(zip.getEntry(inst + "/lib/a.jar"));
        assertNotNull(zip.getEntry(inst + "/conf/sub/x.xml"));
        assertNotNull(zip.getEntry(inst + "/lib/sub/y.xml"));
        zip.close();
        // Only a.jar, the toDeleteFilePath, is expected to go among the jars; b.jar stays though
        // listed, while the conf and manifest folders are removed.
        assertFalse(new File(inst, "lib/a.jar").exists() || new File(inst, "conf").exists() || new File(inst, "manifest").exists());
        assertTrue(new File(inst, "lib/b.jar").exists());
        // The record keeps the folder and missing-path lines in manifest order but drops both jar
        // lines.
        assertEquals("/conf\n/lib/sub\n/missing.jar\n", read(new File(inst, "_fixpack_backup/P/1.0.0.1.txt")));
    }

    @Test public void manifestReplacesStaticEntriesAndAddsAdapterEntries() throws Exception {
        new File(tmp.getRoot(), "lib").mkdir();
        File m = write(new File(tmp.getRoot(), "m.txt"), "/lib/old.jar\n/keep.jar\n");
        // /lib/old.jar is expected to be dropped as it lies under the static entry /lib; /none is
        // appended though absent, and with operands 1 and 2 /connectors/A is written but #Holder#
        // is not.
        run("-P", "installLocation=" + tmp.getRoot(), "a=com.ibm.wbia.ismp.product.actions.ManifestAppender",
                "-W", "a.manifestFilePath=" + m, "-W", "a.staticEntries=/lib,/none",
                "-W", "a.adapterSpecToDelEntries=#Holder#,/connectors/A", "-W", "a.leftOperand=1", "-W", "a.rightOperand=2");
        assertEquals("/keep.jar\n/connectors/A\n/lib\n/none\n", read(m));
        // operands left unset stop the install, but the manifest keeps what was written
        run("-P", "installLocation=" + tmp.getRoot(), "a=com.ibm.wbia.ismp.product.actions.ManifestAppender",
                "-W", "a.manifestFilePath=" + m, "-W", "a.staticEntries=/lib");
        // The earlier /lib line is removed and /lib is appended again at the end, so /none now
        // precedes it.
        assertEquals("/keep.jar\n/connectors/A\n/none\n/lib\n", read(m));
    }

    @Test public void laterOrEqualFixpackCountsAsInstalled() throws Exception {
        new File(tmp.newFolder("_fixpack_backup", "P"), "1.0.0.2.zip").createNewFile();
        String out = run("e=com.ibm.wbia.ismp.wizard.actions.LatestVersionFinder", "-W", "e.thisFixpackVersion=1.0.0.2",
                "o=com.ibm.wbia.ismp.wizard.actions.LatestVersionFinder", "-W", "o.thisFixpackVersion=1.0.0.1",
                "n=com.ibm.wbia.ismp.wizard.actions.LatestVersionFinder", "-W", "n.thisFixpackVersion=1.0.0.3",
                "-W", "e.installLocation=" + tmp.getRoot(), "-W", "e.productName=P", "-W", "e.rollbackUninstaller=false",
                "-W", "o.installLocation=" + tmp.getRoot(), "-W", "o.productName=P", "-W", "o.rollbackUninstaller=false",
                "-W", "n.installLocation=" + tmp.getRoot(), "-W", "n.productName=P", "-W", "n.rollbackUninstaller=false",
                "c=com.ibm.wbia.ismp.wizard.actions.LatestVersionFinder", "-W", "c.installLocation=" + tmp.getRoot() + "/none",
                "-W", "c.productName=P", "-W", "c.rollbackUninstaller=false", "-W", "c.currentVersion=1.0.0.5", "-W", "c.thisFixpackVersion=1.0.0.3");
        assertTrue(out, out.contains("e.latestVersion = 1.0.0.2") && out.contains("e.laterFixpackInstalled = true"));
        assertTrue(out, out.contains("o.laterFixpackInstalled = true") && out.contains("n.laterFixpackInstalled = false"));
        // no backups: the installed current version is the one this fix pack is compared with
        assertTrue(out, out.contains("c.latestVersion = 1.0.0.5") && out.contains("c.laterFixpackInstalled = true"));
    }

    @Test public void adapterFolderCheckedUnlessTurnedOff() throws Exception {
        new File(tmp.newFolder("lib"), "CrossWorlds.jar").createNewFile();
        String loc = "installLocation=" + tmp.getRoot(), a = "a=com.ibm.wbia.ismp.wizard.panels.AdapterFixpackDestinationPanel";
        // With no connectors/Ad folder yet, the console panel prints its warning and refuses to
        // exit.
        String out = run("-console", "-P", loc, "-P", "main_product.name=Ad", a);
        assertTrue(out, out.contains("does not contain the adapter to update") && out.contains("a: queryExit refused"));
        out = run("-console", "-P", loc, "-P", "main_product.name=Ad", a, "-W", "a.checkOrNot= false ");
        assertTrue(out, out.endsWith("exit 0"));
        tmp.newFolder("connectors", "Ad");
        out = run("-console", "-P", loc, "-P", "main_product.name=Ad", a);
        assertTrue(out, out.endsWith("exit 0"));
    }

    @Test public void frameworkJarUnderLibCounts() throws Exception {
        new File(tmp.newFolder("lib"), "CrossWorlds.jar").createNewFile();
        // Without -console, a folder holding lib/CrossWorlds.jar is expected to be accepted and
        // reported as the destination.
        String out = run("-P", "installLocation=" + tmp.getRoot(), "i=com.ibm.wbia.ismp.wizard.panels.InfrastructureValidatorDestinationPanel");
        assertTrue(out, out.contains("i.destination = " + tmp.getRoot()) && out.endsWith("exit 0"));
    }
}
