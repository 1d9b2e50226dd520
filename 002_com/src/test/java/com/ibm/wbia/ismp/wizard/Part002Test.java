/*
 * Checks archive extraction, component lookup in a registry file, status logging, property reading
 * and a root check, all by running the wizard in the test JVM and reading its output. run returns
 * the captured output followed by the exit code. zip writes pkg.zip in the temporary folder and
 * reuses that path on each call, so a later call replaces the earlier archive. Entries ending in
 * "/" become directories, and every other entry holds its own name as content.
 */
package com.ibm.wbia.ismp.wizard;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part002Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    File zip(String... entries) throws IOException {
        File f = new File(tmp.getRoot(), "pkg.zip");
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
        for (String e : entries) {
            z.putNextEntry(new ZipEntry(e));
            if (!e.endsWith("/")) z.write(e.getBytes());
        }
        z.close();
        return f;
    }

    /**
     * Extraction runs with archive deletion on, then the test checks the files, that the archive
     * is gone, and that no open descriptor still points at it.
     */
    @Test public void zipIsExtractedLoggedAndRemovedOnUninstall() throws Exception {
        File zip = zip("dir/", "dir/a.txt", "b.txt");
        File inst = tmp.newFolder("inst");
        String out = run("-P", "installLocation=" + inst, "z=com.ibm.wbia.ismp.product.actions.ZipExtractionAction",
                "-W", "z.compressedFilePath=" + zip, "-W", "z.extractTo=" + inst + "/out",
                "-W", "z.deleteCompressedFileAfterExtraction=true");
        assertTrue(out, new File(inst, "out/dir/a.txt").isFile() && new File(inst, "out/b.txt").isFile());
        assertFalse(zip.exists());
        // the archive was closed again, so it could be deleted where open files cannot
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                assertFalse(fd.getName(), java.nio.file.Files.readSymbolicLink(fd.toPath()).toString().startsWith(zip.getPath()));
            } catch (IOException e) {
                // the listing's own descriptor is closed by now
            }
        }
        // The extraction log is named after the archive, sits in _unzipLog under installLocation
        // and lists the extracted entries.
        String log = new Scanner(new File(inst, "_unzipLog/pkg.zip.log")).useDelimiter("\\A").next();
        assertTrue(log, log.contains("a.txt") && log.contains("b.txt"));

        // A new pkg.zip with other entries is run with -uninstall against a fresh folder; the
        // asserts check that none of its entries and no log are left there.
        zip("c.txt", "d/", "d/e.txt");
        File inst2 = tmp.newFolder("inst2");
        run("-uninstall", "-P", "installLocation=" + inst2, "z=com.ibm.wbia.ismp.product.actions.ZipExtractionAction",
                "-W", "z.compressedFilePath=" + zip, "-W", "z.extractTo=" + inst2 + "/out");
        assertFalse(new File(inst2, "out/d").exists());
        assertFalse(new File(inst2, "out/c.txt").exists());
        assertFalse(new File(inst2, "_unzipLog/pkg.zip.log").exists());
    }

    @Test public void entryEscapingTheTargetIsRefused() throws Exception {
        // "../evil.txt" resolves above extractTo, so the action must refuse it with exit 1 and
        // write nothing beside the out folder.
        File zip = zip("../evil.txt");
        File inst = tmp.newFolder("inst");
        String out = run("-P", "installLocation=" + inst, "z=com.ibm.wbia.ismp.product.actions.ZipExtractionAction",
                "-W", "z.compressedFilePath=" + zip, "-W", "z.extractTo=" + inst + "/out");
        assertTrue(out, out.contains("outside of the target") && out.endsWith("exit 1"));
        assertFalse(new File(inst, "evil.txt").exists());
    }

    @Test public void componentLocatorReadsNewestInstallOrWritesDefault() throws Exception {
        File reg = tmp.newFile("reg.txt");
        Writer w = new FileWriter(reg);
        w.write("uid1 1.0.0.0 /opt/old\nuid1 1.2.3.4 /opt/new\n");
        w.close();
        String c = "=com.ibm.wbia.ismp.wizard.actions.ComponentLocator";
        // The components value has the form uid#legal name.
        String out = run("-registry", reg.getPath(), "c" + c, "-W", "c.components=uid1#Legal Name");
        assertTrue(out, out.contains("c.installLocation = /opt/new") && out.contains("c.majorVersion = 1")
                && out.contains("c.updateVersion = 4") && out.contains("c.legalName = Legal Name")
                && out.contains("c.multipleInstall = true") && out.contains("product installLocation = /opt/new"));
        out = run("-registry", reg.getPath(), "d" + c, "-W", "d.components=uid9#Other");
        // An unknown uid leaves installed false and sets the product location to the class's
        // private UNIX_PATH, which is read by reflection.
        java.lang.reflect.Field unix = com.ibm.wbia.ismp.wizard.actions.ComponentLocator.class.getDeclaredField("UNIX_PATH");
        unix.setAccessible(true);
        // The newline after the value makes the check cover the whole value and not just a prefix.
        assertTrue(out, out.contains("d.installed = false") && out.contains("product installLocation = " + unix.get(null) + "\n"));
    }

    @Test public void installStatusUsesExitCodeAndMode() {
        String l = "=com.ibm.wbia.ismp.wizard.actions.LogInstallationStatus";
        // installMode is left at its default for a and set to false for b, which switches the text
        // from installed to uninstalled.
        String out = run("-P", "displayName=Adapter", "a" + l, "b" + l, "-W", "b.installMode=false");
        assertTrue(out, out.contains("[msg1] a: Adapter was installed successfully. Exit code: 0."));
        assertTrue(out, out.contains("[msg1] b: Adapter was uninstalled successfully. Exit code: 0."));
        // A non-zero -exitcode turns the message into an error line that carries the code.
        out = run("-exitcode", "7", "-P", "displayName=Adapter", "a" + l);
        assertTrue(out, out.contains("[err] a: Adapter was not installed. Exit code: 7."));
    }

    @Test public void propertyValueIsReadAndMissingFileGivesEmpty() throws Exception {
        File p = tmp.newFile("a.properties");
        Writer w = new FileWriter(p);
        w.write("key=some/value\n");
        w.close();
        String u = "=com.ibm.wbia.ismp.wizard.actions.PropertyFileUtil";
        String out = run("a" + u, "-W", "a.propertyFileName=" + p, "-W", "a.propertyKey=key",
                "b" + u, "-W", "b.propertyFileName=" + p + ".none", "-W", "b.propertyKey=key");
        // The slash in the stored value comes back as File.separator, and a missing file gives an
        // empty value, not an error.
        assertTrue(out, out.contains("a.propertyValue = some" + File.separator + "value\n"));
        assertTrue(out, out.contains("b.propertyValue = \n"));
    }

    @Test public void rootConditionFollowsUid() throws Exception {
        // The expected value comes from the id command, so the test holds whether or not it runs
        // as root; it needs a Unix id command.
        Process p = new ProcessBuilder("id", "-u").start();
        boolean root = new Scanner(p.getInputStream()).nextLine().trim().equals("0");
        assertTrue(run("r=com.ibm.wbia.ismp.wizard.conditions.RootUserCondition").contains("r: " + root));
    }

    @Test public void loggingPanelLogsItsText() {
        String out = run("a=com.ibm.wbia.ismp.wizard.panels.LoggingTextDisplayPanel", "-W", "a.logText=note $P(displayName)", "-P", "displayName=X");
        assertTrue(out, out.contains("[msg1] a: note X"));
    }
}
