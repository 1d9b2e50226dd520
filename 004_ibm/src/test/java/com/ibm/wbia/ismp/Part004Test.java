/*
 * Runs the wizard launcher in-process or in a child JVM and checks its printed output, its exit
 * code and the files it leaves on disk. The beans under test are a server-name validator, the
 * fixpack backup action with its uninstall, the manifest appender and the destination panel's
 * checks. run collects the output in memory and adds the exit code after it, so one string holds
 * both. withOs swaps os.name only for one in-process run, while fork sets it from JVM start and
 * also gives the real process exit status. install builds the throwaway install folder that the
 * fixpack tests share.
 */
package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.ZipFile;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part004Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The exit code is appended right after the printed text, so tests can check the ending with
     * endsWith, as in "exit 0".
     */
    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    static String withOs(String os, String... args) {
        // The old value is put back in finally, so later tests do not see the swapped platform
        // name even when the run throws.
        String old = System.getProperty("os.name");
        System.setProperty("os.name", os);
        try {
            return run(args);
        } finally {
            System.setProperty("os.name", old);
        }
    }

    /** The launcher in a child JVM, started in the folder with the given os.name. */
    static String fork(File dir, String os, String... args) throws Exception {
        // The child uses this JVM's own java binary and class path, and gets os.name as a -D flag
        // so the value is in place before any class reads it.
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-Dos.name=" + os,
                "-cp", System.getProperty("java.class.path"), "com.installshield.wizard.Wizard"));
        cmd.addAll(Arrays.asList(args));
        // The child's working folder is dir, and stderr is merged into stdout so that one read
        // collects every message.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // The \\A delimiter makes next() return the whole stream as one token, and reading to the
        // end before waitFor keeps the child from blocking on a full pipe.
        String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
        return out + "exit " + p.waitFor();
    }

    @Test public void validServerNamePasses() {
        // name=class makes a bean with that name, and -W name.property=value sets one of its
        // properties; the bean's result line is prefixed with its name.
        assertTrue(run("v=com.ibm.ismp.wizardx.panels.ICSNameValidatorForWBIA", "-W", "v.field=Server_1").contains("v: valid"));
    }

    /**
     * The bean is named f, so the tests set its properties as -W f.property=value.
     */
    static final String FIXPACK = "f=com.ibm.wbia.ismp.product.actions.FixpackArchiveProductAction";

    /**
     * Builds an install folder with one real jar, lib/a.jar, and a manifest for the platform tag
     * that lists it together with lib/missing.jar, which is never created, so each run meets one
     * present entry and one absent entry.
     */
    File install(String name, String os) throws IOException {
        File inst = tmp.newFolder(name);
        new File(inst, "manifest").mkdir();
        new File(inst, "lib").mkdir();
        new FileWriter(new File(inst, "lib/a.jar")).append("jar").close();
        new FileWriter(new File(inst, "manifest/manifest_" + os + ".txt")).append("/lib/a.jar\n/lib/missing.jar\n").close();
        return inst;
    }

    @Test public void fixpackBacksUpListedFilesAndListsMissingOnes() throws Exception {
        File inst = install("inst", "aix");
        // -P sets a launcher-wide property, and here installLocation points the action at the
        // folder built above.
        withOs("AIX", "-P", "installLocation=" + inst, FIXPACK, "-W", "f.productName=P", "-W", "f.version=1.0.0.1");
        ZipFile zip = new ZipFile(new File(inst, "_fixpack_backup/P/1.0.0.1.zip"));
        // The zip entry is named by the file's full path: the install folder followed by the
        // manifest line.
        assertNotNull(zip.getEntry(inst + "/lib/a.jar"));
        zip.close();
        // The .txt file beside the zip holds the manifest lines whose files were absent.
        assertEquals("/lib/missing.jar", new Scanner(new File(inst, "_fixpack_backup/P/1.0.0.1.txt")).useDelimiter("\\A").next().trim());
        // The manifest folder is gone after the backup, while the files it listed stay in place.
        assertFalse(new File(inst, "manifest").exists());
        assertTrue(new File(inst, "lib/a.jar").exists());
    }

    @Test public void fixpackSavesRegistryOnWindowsAndUninstallRemovesBackups() throws Exception {
        File inst = install("win", "windows");
        // Runs in a child JVM started as Windows inside the install folder, with a registry hive
        // to save.
        String out = fork(inst, "Windows", "-P", "installLocation=" + inst, FIXPACK, "-W", "f.productName=P", "-W", "f.version=1.0.0.1",
                "-W", "f.registryHive=HKEY_LOCAL_MACHINE\\SOFTWARE\\P");
        assertTrue(out, out.endsWith("exit 0"));
        assertTrue(new File(inst, "_fixpack_backup/P/1.0.0.1.zip").isFile());
        // The registry export is read as UTF-16 text.
        String reg = new String(Files.readAllBytes(new File(inst, "_fixpack_backup/P/1.0.0.1.reg").toPath()), "UTF-16");
        assertTrue(reg, reg.contains("[-HKEY_LOCAL_MACHINE\\SOFTWARE\\P]"));
        // A second install folder also holds another product's backup folder, to check that
        // -uninstall removes only P's backups.
        inst = install("un", "aix");
        new File(inst, "_fixpack_backup/Other").mkdirs();
        withOs("AIX", "-uninstall", "-P", "installLocation=" + inst, FIXPACK, "-W", "f.productName=P", "-W", "f.version=1.0.0.1");
        assertFalse(new File(inst, "_fixpack_backup/P").exists());
        assertTrue(new File(inst, "_fixpack_backup/Other").exists());
    }

    @Test public void manifestAppendsToGivenPath() throws Exception {
        File m = tmp.newFile("m.txt");
        // Both static and dynamic entries are given, with operands 1 and 2, and only the static
        // entry ends up in the file.
        run("a=com.ibm.wbia.ismp.product.actions.ManifestAppender", "-W", "a.manifestFilePath=" + m, "-W", "a.staticEntries=lib/s.jar",
                "-W", "a.dynamicEntries=lib/d.jar", "-W", "a.leftOperand=1", "-W", "a.rightOperand=2");
        assertEquals("lib/s.jar", new Scanner(m).useDelimiter("\\A").next().trim());
    }

    @Test public void destinationNeedsNoSpacesFrameworkAndAdapter() throws Exception {
        File d = tmp.newFolder("af");
        String p = "=com.ibm.wbia.ismp.wizard.panels.InfrastructureValidatorDestinationPanel";
        // A space in the location gives the spaces message, and the panel refuses to let the
        // wizard leave it.
        String out = run("-console", "-P", "installLocation=" + d + "/a b", "d" + p);
        assertTrue(out, out.contains("must not contain spaces") && out.contains("d: queryExit refused"));
        // With no wbiart/wbiart.jar under the location, the framework check fails.
        out = run("-console", "-P", "installLocation=" + d, "d" + p);
        assertTrue(out, out.contains("does not contain the adapter framework"));
        // An empty wbiart/wbiart.jar is enough to pass the framework check, so the failure moves
        // on to the adapter check for product Ad.
        new File(d, "wbiart").mkdir();
        new File(d, "wbiart/wbiart.jar").createNewFile();
        out = run("-console", "-P", "installLocation=" + d, "-P", "main_product.name=Ad", "d" + p);
        assertTrue(out, out.contains("does not contain the adapter to update"));
    }

    @Test public void silentExecuteWithoutFrameworkExits1() throws Exception {
        File d = tmp.newFolder("nofw");
        // Without -console or -swing the child runs the panel silently, and the missing framework
        // makes it exit with 1 and write installError.log into its working folder, d.
        String out = fork(d, System.getProperty("os.name"), "-P", "installLocation=" + d,
                "d=com.ibm.wbia.ismp.wizard.panels.InfrastructureValidatorDestinationPanel");
        assertTrue(out, out.endsWith("exit 1"));
        assertTrue(out, out.contains("[msg1] d: The installation stopped: the adapter framework was not found"));
        assertTrue(new File(d, "installError.log").isFile());
    }
}
