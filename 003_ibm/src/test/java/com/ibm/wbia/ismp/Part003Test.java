/*
 * Covers many wizard beans: file update, user input, conditions, validators, the destination
 * panel, manifest and rollback writers, copy, delete and exec actions, registry import, a confirm
 * dialog, and version, command, port and locator actions. Most tests run the wizard in the test
 * JVM through run, and withOs sets the os.name system property around one run and then restores
 * it. Dialog tests call pressLater before the blocking call, so a daemon thread finds the shown
 * dialog and presses a button or closes it on the event thread. main prints a version line, so
 * this class can itself serve as the Java program that the command-running actions start.
 */
package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.ibm.wbia.ismp.utils.WBIASwingConfirmDialog;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizardx.panels.UserInputPanel;
import java.awt.*;
import java.awt.event.WindowEvent;
import java.io.*;
import java.util.*;
import java.util.List;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part003Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Prints a version line, as the framework's version program does. */
    public static void main(String[] args) {
        System.out.println("Version: 4.2");
    }

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    /**
     * The name is relative to the temporary root and may contain folders, which are created first.
     */
    File write(String name, String text) throws IOException {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Writer w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    static String read(File f) throws IOException {
        // The \A delimiter returns the whole file as one string.
        return new Scanner(f).useDelimiter("\\A").next();
    }

    /** Presses the button labelled so in the next dialog shown, or closes it when label is null. */
    static void pressLater(final String label) {
        Thread t = new Thread() {
            public void run() {
                // Polls every 50 ms for up to 400 rounds (about 20 s); only the first showing
                // Dialog found is handled, and then the thread ends.
                for (int i = 0; i < 400; i++) {
                    for (final Window w : Window.getWindows()) {
                        if (!(w instanceof Dialog) || !w.isShowing()) continue;
                        // a modal show() that is hidden before it starts waiting never returns
                        try { Thread.sleep(300); } catch (InterruptedException e) { return; }
                        // The button is looked up on this thread, but the click or close is queued
                        // with invokeLater so that it runs on the event thread.
                        final AbstractButton b = label == null ? null : find(w, label);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (b != null) b.doClick();
                                else w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                            }
                        });
                        return;
                    }
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    static AbstractButton find(Container c, String label) {
        // Searches nested containers depth first; the first button whose trimmed text equals label
        // is returned, and null if there is none.
        for (Component x : c.getComponents()) {
            if (x instanceof AbstractButton && label.equals(((AbstractButton) x).getText().trim())) return (AbstractButton) x;
            AbstractButton b = x instanceof Container ? find((Container) x, label) : null;
            if (b != null) return b;
        }
        return null;
    }

    static String withOs(String os, String... args) {
        String old = System.getProperty("os.name");
        System.setProperty("os.name", os);
        try {
            return run(args);
        } finally {
            System.setProperty("os.name", old);
        }
    }

    @Test public void asciiUpdateAppendsOnInstallAndAgainOnReplace() throws Exception {
        // An install run appends the resolved lines after the existing text; the -replace run
        // appends again, so the file ends up with all three lines.
        File f = write("f.txt", "first\n");
        String a = "=com.ibm.ismp.wizardx.actions.CWAsciiFileUpdateProductAction";
        run("a" + a, "-W", "a.file=" + f, "-W", "a.lines=name $P(displayName)", "-P", "displayName=X");
        run("-replace", "a" + a, "-W", "a.file=" + f, "-W", "a.lines=again");
        assertEquals("first\nname X\nagain\n", read(f));
    }

    @Test public void userInputFieldGetsResolvedValue() {
        String a = "=com.ibm.ismp.wizardx.actions.SetUserInputPropertyAction";
        // s sets u.port from a product property and e copies $W(u.port) into u.host; both fields
        // end up as 9080 even though both actions come before the panel in the argument list.
        String out = run("s" + a, "-W", "s.wizardBeanId=u", "-W", "s.wizardBeanPropertyName=port", "-W", "s.value=$P(displayName)",
                "-P", "displayName=9080", "e" + a, "-W", "e.wizardBeanId=u", "-W", "e.wizardBeanPropertyName=host",
                "-W", "e.value=$W(u.port)", "u=com.installshield.wizardx.panels.UserInputPanel", "-W", "u.fields=host=h,port=1");
        assertTrue(out, out.contains("u.fields = [host=9080, port=9080]\n"));
    }

    @Test public void adminConditionFollowsUidAndEvaluateNegates() throws Exception {
        boolean root = new Scanner(new ProcessBuilder("id", "-u").start().getInputStream()).nextLine().trim().equals("0");
        String c = "=com.ibm.ismp.wizardx.conditions.AdminCheckWizardBeanCondition";
        // evaluate=2 inverts the result, so b must be the opposite of a.
        String out = run("a" + c, "b" + c, "-W", "b.evaluate=2");
        assertTrue(out, out.contains("a: " + root) && out.contains("b: " + !root));
    }

    @Test public void tokenMatchingModesAndCaseRule() {
        String c = "=com.ibm.ismp.wizardx.conditions.StringContainsStringCondition";
        // The source string is split on ";", and the X. prefix is replaced with each case id
        // below.
        String[] common = { "-W", "X.sourceString=alpha; Beta;gamma", "-W", "X.delimiter=;" };
        List<String> args = new ArrayList<String>();
        // Each case is {id, comparisonChoices, containingString, caseSensitive}, and the expected
        // result for each id appears in the assert that follows the run.
        String[][] cases = { { "eq", "0", "gamma", "false" }, { "eqsp", "0", "beta", "false" }, { "begin", "1", " be", "false" },
                { "end", "2", "ta", "false" }, { "has", "3", "amm", "false" }, { "casesens", "3", "BETA", "true" } };
        for (String[] k : cases) {
            args.add(k[0] + c);
            for (String s : common) args.add(s.replace("X.", k[0] + "."));
            args.addAll(Arrays.asList("-W", k[0] + ".comparisonChoices=" + k[1], "-W", k[0] + ".containingString=" + k[2],
                    "-W", k[0] + ".caseSensitive=" + k[3]));
        }
        String out = run(args.toArray(new String[0]));
        assertTrue(out, out.contains("eq: true") && out.contains("eqsp: false") && out.contains("begin: false")
                && out.contains("end: true") && out.contains("has: true") && out.contains("casesens: false"));
        // a second evaluation resolves the placeholder again
        Wizard w = new Wizard();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        w.run(new String[] { "u=com.installshield.wizardx.panels.UserInputPanel", "-W", "u.fields=name=Alpha", "again" + c,
                "-W", "again.sourceString=$W(u.name)", "-W", "again.containingString=alpha" }, new PrintStream(b, true));
        assertTrue(b.toString(), b.toString().contains("again: true"));
        ((UserInputPanel) w.getBean("u")).getFields()[0].setValue("Beta");
        assertFalse(((WizardBeanCondition) w.getBean("again")).evaluate());
    }

    @Test public void emptyInputIsInvalidWithMessage() {
        String v = "=com.ibm.ismp.wizardx.panels.EmptyInputValidator";
        // A field holding only a space is reported invalid with the prompt message, while plain
        // text is valid.
        String out = run("e" + v, "-W", "e.field= ", "t" + v, "-W", "t.field=text");
        assertTrue(out, out.contains("Please enter a value.") && out.contains("e: invalid") && out.contains("t: valid"));
    }

    @Test public void serverNameRulesInOrder() {
        // Needs a display because rejected names open a dialog; pressLater(null) is started before
        // each rejected run so that the dialog closes and run can return.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        String v = "=com.ibm.ismp.wizardx.panels.ICSNameValidatorForWBIA";
        assertTrue(run("ok" + v, "-W", "ok.field=server_1.a").contains("ok: valid"));
        // An empty name is valid here but invalid in the last check, where an inputServer panel
        // with an adapterService field is present.
        assertTrue(run("b" + v, "-W", "b.field=").contains("b: valid"));
        // Rejected names: one with a space, one starting with a digit, one starting with an
        // underscore and one with a hyphen.
        String[][] bad = { { "1server x" }, { "9server" }, { "_server" }, { "serv-er" } };
        for (String[] name : bad) {
            pressLater(null);
            assertTrue(name[0], run("n" + v, "-W", "n.field=" + name[0]).contains("n: invalid"));
        }
        pressLater(null);
        assertTrue(run("inputServer=com.installshield.wizardx.panels.UserInputPanel", "-W", "inputServer.fields=adapterService=1",
                "n" + v, "-W", "n.field=").contains("n: invalid"));
    }

    @Test public void destinationPanelChecksAndWritesLocation() throws Exception {
        String p = "=com.ibm.ismp.wizardx.panels.WBIADestinationPanel";
        File root = tmp.newFolder("dest");
        // In console mode a "|" in the path and a blank path are refused when the panel is asked
        // whether it may exit.
        String out = run("-console", "-P", "installLocation=" + root + "/a|b", "d" + p);
        assertTrue(out, out.contains("invalid character '|'") && out.contains("d: queryExit refused"));
        out = run("-console", "-P", "installLocation= ", "d" + p);
        assertTrue(out, out.contains("Please specify a destination directory.") && out.contains("d: queryExit refused"));
        File ro = tmp.newFolder("ro");
        ro.setWritable(false);
        // Only checked when the folder really became read-only, which does not happen when running
        // as root.
        if (!ro.canWrite()) {
            out = run("-console", "-P", "installLocation=" + ro + "/sub", "d" + p);
            assertTrue(out, out.contains("d: queryExit refused"));
        }
        // In console mode the panel reports the new location but creates nothing; the following
        // run without -console and with the same response creates the directory.
        out = run("-console", "-P", "installLocation=" + root + "/x/y", "-V", "createDirectoryResponse=yes", "d" + p);
        assertTrue(out, out.contains("product installLocation = " + root + "/x/y"));
        assertFalse(new File(root, "x").exists());
        run("-P", "installLocation=" + root + "/x/y", "-V", "createDirectoryResponse=yes", "d" + p);
        assertTrue(new File(root, "x/y").isDirectory());
        // Without the createDirectoryResponse variable, the missing directory is not created.
        out = run("-P", "installLocation=" + root + "/n/m", "d" + p);
        assertFalse(new File(root, "n").exists());
        // The options template prints the display name in the field label together with a -P line
        // for installLocation.
        out = run("-options-template", "-P", "displayName=Tool", "d" + p);
        assertTrue(out, out.contains("Tool Install Location") && out.contains("-P installLocation=<value>"));
    }

    @Test public void manifestGetsStaticAndMatchingDynamicEntriesAtOsDefault() throws Exception {
        File inst = tmp.newFolder("inst");
        new File(inst, "manifest").mkdir();
        String m = "=com.ibm.wbia.ismp.product.actions.ManifestAppender";
        // With os.name set to AIX the entries go to manifest/manifest_aix.txt; static entries are
        // always written, and dynamic ones only when leftOperand equals rightOperand, so b adds
        // t.jar but not e.jar.
        String out = withOs("AIX", "-P", "installLocation=" + inst, "a" + m, "-W", "a.staticEntries=lib/s.jar",
                "-W", "a.dynamicEntries=lib/d.jar", "-W", "a.leftOperand=x", "-W", "a.rightOperand=x",
                "b" + m, "-W", "b.staticEntries=lib/t.jar", "-W", "b.dynamicEntries=lib/e.jar", "-W", "b.leftOperand=x", "-W", "b.rightOperand=y");
        assertEquals(out, "lib/s.jar\nlib/d.jar\nlib/t.jar\n", read(new File(inst, "manifest/manifest_aix.txt")));
    }

    @Test public void rollbackFileHoldsStopThenUnregister() throws Exception {
        File rb = new File(tmp.getRoot(), "rb.bat");
        run("r=com.ibm.wbia.ismp.product.actions.RollbackServiceHandler", "-W", "r.serviceBatchFilePath=" + tmp.getRoot() + "/s.bat",
                "-W", "r.serviceRollbackBatchFilePath=" + rb, "-W", "r.stopServiceCommand=net stop Svc",
                "-W", "r.unregisterServiceCommand=sc delete Svc");
        // The stop command comes first and the unregister command second, each on its own line.
        assertEquals("net stop Svc\nsc delete Svc\n", read(rb));
    }

    @Test public void copyDeleteAndExecActionsDoTheirWork() throws Exception {
        File src = write("s.txt", "new"), dst = write("t.txt", "old content"), del = write("d.txt", "x");
        // Copy overwrites an existing target and exec output is logged as a message; the -replace
        // run after that must delete and run again.
        String out = run("c=com.ibm.wbia.ismp.product.actions.WBIACopyFileAction", "-W", "c.source=" + src, "-W", "c.target=" + dst,
                "d=com.ibm.wbia.ismp.product.actions.WBIADeleteFileAction", "-W", "d.file=" + del,
                "e=com.ibm.wbia.ismp.product.actions.WBIAExecAction", "-W", "e.commandLine=echo ran");
        assertEquals("new", read(dst));
        assertFalse(del.exists());
        assertTrue(out, out.contains("[msg1] e: ran"));
        write("d.txt", "x");
        out = run("-replace", "d=com.ibm.wbia.ismp.product.actions.WBIADeleteFileAction", "-W", "d.file=" + del,
                "e=com.ibm.wbia.ismp.product.actions.WBIAExecAction", "-W", "e.commandLine=echo again");
        assertFalse(del.exists());
        assertTrue(out, out.contains("[msg1] e: again"));
    }

    @Test public void registryFileIsAppliedLoggedAndUndone() throws Exception {
        // a.reg has the version 5 header and CRLF line ends, b.reg the REGEDIT4 header and LF;
        // both set List under the same key, so applying b after a is logged as a REPLACE with the
        // old and new values.
        File reg = write("a.reg", "Windows Registry Editor Version 5.00\r\n\r\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\Acme]\r\n\"Name\"=\"Tool\"\r\n"
                + "\"List\"=hex(7):61,00,00,00,62,00,00,00,00,00\r\n");
        File reg2 = write("b.reg", "REGEDIT4\n\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\Acme]\n\"List\"=hex(7):63,00,00\n");
        String r = "=com.ibm.wbia.ismp.product.actions.WBIAWin32RegistryUpdate";
        String out = withOs("Windows 10", "a" + r, "-W", "a.registryFile=" + reg, "b" + r, "-W", "b.registryFile=" + reg2);
        assertTrue(out, out.contains("build a: resource win32reg/a/a.reg"));
        assertTrue(out, out.contains("\"Name\"=Tool") && out.contains("\"List\"=[c]"));
        assertTrue(out, out.contains("REPLACE HKEY_LOCAL_MACHINE\\SOFTWARE\\Acme List old=, a, b new=, c"));
        // An uninstall run prints no registry lines.
        out = withOs("Windows 10", "-uninstall", "a" + r, "-W", "a.registryFile=" + reg);
        assertFalse(out, out.contains("registry:"));
        // With -msi the file is imported at build time and a CREATE operation is logged.
        out = withOs("Windows 10", "-msi", "a" + r, "-W", "a.registryFile=" + reg);
        assertTrue(out, out.contains("build a: import " + reg) && out.contains("build a: operation CREATE"));
        // A missing registry file produces a "does not exist" message.
        out = withOs("Windows 10", "a" + r, "-W", "a.registryFile=" + reg + ".none");
        assertTrue(out, out.contains("The registry file " + reg + ".none does not exist."));
    }

    @Test public void confirmDialogReturnsPressedButtonOrClosed() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The result is the index of the pressed button (Two is 1) and -1 when the dialog is
        // closed.
        WBIASwingConfirmDialog d = new WBIASwingConfirmDialog(null, "T", "msg", new String[] { "One", "Two" }, new char[0], 0, null, Color.white);
        pressLater("Two");
        d.showComfirmDialog();
        assertEquals(1, d.getResult());
        d = new WBIASwingConfirmDialog(null, "T", "msg", new String[] { "One" }, new char[0], 0, null, Color.white);
        pressLater(null);
        d.showComfirmDialog();
        assertEquals(-1, d.getResult());
        // The short constructor is followed directly by getResult, so it shows the dialog itself,
        // and pressing OK gives 0.
        pressLater("OK");
        assertEquals(0, new WBIASwingConfirmDialog(null, "T", "msg", 1, -1, Color.white).getResult());
    }

    @Test public void displayVersionDropsTrailingZeroOnly() {
        String v = "=com.ibm.wbia.ismp.wizard.actions.DisplayVersionResolver";
        String out = run("a" + v, "-W", "a.inputVersion=1.2.3.0", "b" + v, "-W", "b.inputVersion=1.10");
        assertTrue(out, out.contains("a.resolvedVersion = 1.2.3\n") && out.contains("b.resolvedVersion = 1.10\n"));
    }

    @Test public void javaCommandAndRegistryDataReadOutput() {
        String java = System.getProperty("java.home") + "/bin/java", cp = System.getProperty("java.class.path");
        // e and w both start this class's main; e keeps its output line, w takes 4.2 from it and
        // reports non-ICS for server WMQI_WAS, and n has a java path that does not exist.
        String out = run("e=com.ibm.wbia.ismp.wizard.actions.ExecJavaCommand", "-W", "e.javaPath=" + java, "-W", "e.classPath=" + cp,
                "-W", "e.command=" + getClass().getName(), "w=com.ibm.wbia.ismp.wizard.actions.WindowsRegistryData",
                "-W", "w.javaPath=" + java, "-W", "w.classPath=" + cp, "-W", "w.command=" + getClass().getName(), "-W", "w.serverName=WMQI_WAS",
                "n=com.ibm.wbia.ismp.wizard.actions.ExecJavaCommand", "-W", "n.javaPath=/no/java", "-W", "n.command=x");
        assertTrue(out, out.contains("e.standardOutput = Version: 4.2"));
        assertTrue(out, out.contains("w.frameworkVersion = 4.2") && out.contains("w.brokerType = non-ICS"));
        // A java path that does not exist gives an empty standard output instead of failing the
        // run.
        assertTrue(out, out.contains("n.standardOutput = \n"));
    }

    @Test public void systemCommandKeepsEveryLineOfBothStreams() throws Exception {
        // The script writes 10000 lines to each stream; split drops the trailing empty part, so a
        // count of exactly 10000 means no line was lost or added.
        File script = write("both.sh", "seq 1 10000; seq 1 10000 >&2\n");
        com.ibm.wbia.ismp.utils.SystemCommand c = new com.ibm.wbia.ismp.utils.SystemCommand("sh " + script);
        assertEquals(10000, c.getStandardOutput().split("\n").length);
        assertEquals(10000, c.getStandardError().split("\n").length);
    }

    @Test public void freePortSkipsReservedPorts() throws Exception {
        // Port 55550 comes from a connector's -z option and 55551 from ICSPORT, so both are taken
        // and the locator must return the next port, 55552.
        write("inst/connectors/A/start_A_service.bat", "set SERVER=A -x -z55550\n");
        write("inst/bin/start_server_service.bat", "set ICSPORT=55551\n");
        String out = run("-P", "installLocation=" + tmp.getRoot() + "/inst", "f=com.ibm.wbia.ismp.wizard.actions.FreePortLocator");
        assertTrue(out, out.contains("f.portNumber = 55552"));
    }

    @Test public void locatorsFindFrameworkAndPreview() throws Exception {
        File reg = write("reg.txt", "uid1 2.6.0.0 /opt/af\n");
        String out = run("-registry", reg.getPath(), "-P", "localizedDisplayName=Adapter",
                "i=com.ibm.wbia.ismp.wizard.actions.InfrastructureComponentLocator", "-W", "i.components=uid1#Framework",
                "c=com.ibm.wbia.ismp.wizard.actions.ComponentLocator", "-W", "c.components=uid1#Framework");
        assertTrue(out, out.contains("i.previewMessage = Framework is already installed and will be used by Adapter.<br>"));
        assertTrue(out, out.contains("c.installLocation = /opt/af") && out.contains("product installLocation = /opt/af"));
    }

    @Test public void latestVersionFromBackupsAndParameterError() throws Exception {
        write("inst/_fixpack_backup/P/1.0.0.1.zip", "");
        write("inst/_fixpack_backup/P/1.0.0.3.zip", "");
        String l = "=com.ibm.wbia.ismp.wizard.actions.LatestVersionFinder";
        String out = run("l" + l, "-W", "l.installLocation=" + tmp.getRoot() + "/inst", "-W", "l.productName=P",
                "-W", "l.rollbackUninstaller=false", "-W", "l.thisFixpackVersion=1.0.0.2");
        assertTrue(out, out.contains("l.latestVersion = 1.0.0.3") && out.contains("l.laterFixpackInstalled = true"));
        out = run("l" + l, "-W", "l.installLocation=" + tmp.getRoot() + "/none", "-W", "l.productName=P",
                "-W", "l.rollbackUninstaller=false", "-W", "l.currentVersion=1.0.0.5", "-W", "l.thisFixpackVersion=1.0.0.3");
        assertTrue(out, out.contains("l.laterFixpackInstalled = true"));
        // Cleared first so that the launch_error check sees only the value set by this run.
        System.clearProperty("launch_error");
        out = run("l" + l, "-W", "l.paramErrorMsg=missing parameters");
        assertTrue(out, out.contains("[err] l: missing parameters"));
        assertEquals("missing parameters", System.getProperty("launch_error"));
    }

    @Test public void installStatusUsesWbiaResources() {
        // Even with -exitcode -1, the message reports success with exit code 0.
        String out = run("-exitcode", "-1", "-P", "displayName=Adapter", "a=com.ibm.wbia.ismp.wizard.actions.LogInstallationStatus");
        assertTrue(out, out.contains("[msg1] a: The installation of Adapter completed successfully (exit code 0)."));
    }

    @Test public void windowsLocatorUsesRuntimeVariable() throws Exception {
        // Needs an existing folder to use as WBIA_RUNTIME, and HOME serves that purpose; the child
        // JVM is started with os.name set to Windows XP.
        Assume.assumeTrue(System.getenv("HOME") != null && new File(System.getenv("HOME")).isDirectory());
        String home = System.getenv("HOME");
        Map<String, String> env = new HashMap<String, String>();
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-Dos.name=Windows XP",
                "-cp", System.getProperty("java.class.path"), "com.installshield.wizard.Wizard",
                "w=com.ibm.wbia.ismp.wizard.actions.WindowsInfrastructureComponentLocator"));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.environment().put("WBIA_RUNTIME", home);
        String out = new Scanner(pb.start().getInputStream()).useDelimiter("\\A").next();
        assertTrue(out, out.contains("w.previewMessage = The adapter framework will be installed in " + home + ".<br>"));
        assertTrue(out, out.contains("product installLocation = " + home));
    }
}
