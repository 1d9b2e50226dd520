/*
 * Runs wizard beans end to end by handing argument lists to the wizard and checking its printed
 * output and exit code. run calls Wizard.run in the test JVM with a captured stream. fork and
 * forkWith start a child JVM in a chosen directory, for cases that write to the working directory
 * or end the process. Arguments pair a bean id with a class name and then set that bean's
 * properties with -W and product properties with -P. main is a second entry point for the Swing
 * test and closes the panel's window from a background thread.
 */
package com.ibm.wbia.ismp.wizard;

import static org.junit.Assert.*;

import com.ibm.wbia.ismp.wizard.panels.LoggingTextDisplayPanel;
import com.installshield.wizard.Wizard;
import java.awt.*;
import java.awt.event.WindowEvent;
import java.io.*;
import java.util.*;
import java.util.List;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part001Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Puts the exit code right after the captured text, so tests can check the end with
     * endsWith("exit 0") or endsWith("exit 1").
     */
    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    static String fork(File dir, String... args) throws Exception {
        return forkWith(dir, "com.installshield.wizard.Wizard", args);
    }

    /**
     * Starts the java binary of the running JVM with the test's own class path, so the child loads
     * the same classes; stderr is merged into stdout so that one read gets both.
     */
    static String forkWith(File dir, String main, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), main));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // The \A delimiter makes Scanner return the whole stream as one token, and it is read in
        // full before waitFor is called.
        String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
        return out + "exit " + p.waitFor();
    }

    /**
     * Creates any missing parent folders first, so nested paths work; FileWriter writes with the
     * platform default charset.
     */
    static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Writer w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /**
     * Two instances of one action: s names the file registered with -F, so its path becomes a
     * copy, and t names an unknown file, so its preset path stays.
     */
    @Test public void supportFileIsCopiedByNameAndUnknownNameKeepsPath() throws Exception {
        File eula = write(tmp.newFile("eula.txt"), "terms");
        String out = run("-F", "eula=" + eula, "s=com.ibm.wbia.ismp.wizard.actions.SupportfilesResolveWizardAction",
                "-W", "s.supportedFileName=eula", "t=com.ibm.wbia.ismp.wizard.actions.SupportfilesResolveWizardAction",
                "-W", "t.supportedFileName=other", "-W", "t.supportedFilePath=kept");
        // Takes the value printed after "s.supportedFilePath = " up to the line end; the copy must
        // have a different path but the same text as the source.
        String copy = out.split("s.supportedFilePath = ")[1].split("\n")[0];
        assertNotEquals(eula.getPath(), copy);
        assertEquals("terms", new Scanner(new File(copy)).nextLine());
        assertTrue(out.contains("t.supportedFilePath = kept"));
    }

    /**
     * The expected key is the UID followed by String.hashCode of the absolute location with
     * backslashes turned to slashes, so UID ABC and location /t/x give "ABC" + "/t/x".hashCode().
     */
    @Test public void hashKeyIsUidPlusHashOfNormalizedLocation() {
        String loc = tmp.getRoot().getPath();
        String out = run("-P", "installLocation=" + loc, "-P", "main_product.key.UID=ABC",
                "v=com.ibm.wbia.ismp.wizard.actions.ValueCollectWizardAction");
        assertTrue(out.contains("variable HASHKEY = ABC" + new File(loc).getAbsolutePath().replace('\\', '/').hashCode()));
        // With no custom name set, the action also reports the default display name.
        assertTrue(out.contains("variable CUSTOMDISPLAYNAME = Your Custom Name"));
    }

    @Test public void rarVersionPrefixDecidesAndMissingRarIsFalse() throws Exception {
        File rar = tmp.newFile("a.rar");
        java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new FileOutputStream(rar));
        z.putNextEntry(new java.util.zip.ZipEntry("META-INF/ra.xml"));
        z.write("<connector><resourceadapter-version>2.6.0.3</resourceadapter-version></connector>".getBytes());
        z.close();
        String c = "=com.ibm.wbia.ismp.wizard.condition.CorrectRARVersionCondition";
        String out = run("a" + c, "-W", "a.rarFilePath=" + rar, "-W", "a.rarVersion=2.6",
                "b" + c, "-W", "b.rarFilePath=" + rar, "-W", "b.rarVersion=2.7",
                "m" + c, "-W", "m.rarFilePath=" + rar + ".none", "-W", "m.rarVersion=2.6");
        assertTrue(out, out.contains("a: true") && out.contains("b: false") && out.contains("m: false"));
    }

    @Test public void unreadableRarLogsWarningAndFails() throws Exception {
        // The file is plain text, so it cannot be read as an archive; the condition must log a
        // warning and evaluate to false instead of failing the run.
        File bad = write(tmp.newFile("bad.rar"), "not a zip");
        String out = run("a=com.ibm.wbia.ismp.wizard.condition.CorrectRARVersionCondition", "-W", "a.rarFilePath=" + bad, "-W", "a.rarVersion=2");
        assertTrue(out, out.contains("[wrn]") && out.contains("a: false"));
    }

    @Test public void consoleLoggingPanelLogsOnceInGuiModeAndStopsWithoutNext() {
        String p = "=com.ibm.wbia.ismp.wizard.panels.LoggingTextDisplayPanel";
        // Both panels are in console mode with logInGUIMode set; $P(displayName) in the text is
        // replaced by the product property.
        String out = run("-console", "a" + p, "-W", "a.logText=hello $P(displayName)", "-P", "displayName=X",
                "-W", "a.logInGUIMode=true", "b" + p, "-W", "b.logText=second", "-W", "b.logInGUIMode=true");
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
        // exact number of times the line appears.
        assertEquals(out, 1, out.split("\\[msg1\\] a: hello X", -1).length - 1);
        assertTrue(out, !out.contains("[msg1] b: second") && out.endsWith("exit 0"));
        // navigationOptions=5 on the first panel ends the run with exit 1 before panel b prints
        // anything.
        out = run("-console", "a" + p, "-W", "a.navigationOptions=5", "b" + p);
        assertTrue(out, out.endsWith("exit 1") && !out.contains("b.logText"));
    }

    @Test public void nonInteractiveLoggingPanelCopiesLogAndExits1() throws Exception {
        // Runs in a child JVM in the temporary folder because the panel writes installError.log to
        // the working directory, and the exit code checked is the child's.
        String out = fork(tmp.getRoot(), "a=com.ibm.wbia.ismp.wizard.panels.LoggingTextDisplayPanel",
                "-W", "a.logText=stopped here", "-W", "a.navigationOptions=5");
        assertTrue(out, out.endsWith("exit 1"));
        assertTrue(new Scanner(new File(tmp.getRoot(), "installError.log")).nextLine().contains("stopped here"));
    }

    /** In a child JVM: closes the wizard window once the panel has taken it over, while the launcher runs. */
    public static void main(String[] args) {
        // Polls every 50 ms for up to 200 rounds (about 10 s) for a frame that has the panel as a
        // window listener and sends it a closing event; if the process is still alive afterwards
        // it exits with 2, a code the test does not accept.
        Thread t = new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < 200; i++) {
                        for (Frame f : Frame.getFrames())
                            for (Object l : f.getWindowListeners())
                                if (l instanceof LoggingTextDisplayPanel) f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                }
                System.exit(2);
            }
        };
        // A daemon thread does not keep the JVM alive once the wizard has finished.
        t.setDaemon(true);
        t.start();
        Wizard.main(args);
    }

    @Test public void swingPanelWithoutNavigationExits1OnClose() throws Exception {
        // Skipped without a display; the child runs this class's main, so its closer thread runs
        // beside the Swing wizard, and closing must give exit 1 with no cancel message.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        String out = forkWith(tmp.getRoot(), getClass().getName(), "-swing", "a=com.ibm.wbia.ismp.wizard.panels.LoggingTextDisplayPanel",
                "-W", "a.navigationOptions=5");
        assertTrue(out, out.endsWith("exit 1") && !out.contains("cancelled"));
    }

    @Test public void consoleFramesShowTitleAndTheirOptions() {
        String pkg = "=com.installshield.base.event.dialog.console.Frame";
        // Bean ids double as frame titles; the expected option lines show which buttons each frame
        // type offers, so Begin has no Back and Finish has only Cancel.
        String out = run("-console", "Welcome" + pkg + "BeginConsoleImpl", "Done" + pkg + "FinishConsoleImpl",
                "Main" + pkg + "MainConsoleImpl", "Pre" + pkg + "PreInstallConsoleImpl", "Un" + pkg + "PreUninstallConsoleImpl");
        assertTrue(out, out.contains("-----\nWelcome\n\nOptions: [Next] [Cancel]\n"));
        assertTrue(out, out.contains("Done\n\nOptions: [Cancel]\n"));
        assertTrue(out, out.contains("Main\n\nOptions: [Next] [Back] [Cancel]\n"));
        assertTrue(out, out.contains("Un\n\nOptions: [Next] [Back] [Cancel]\n"));
    }

    @Test public void billboardProgressShowsLaterProductActions() throws Exception {
        File src = write(tmp.newFile("s.txt"), "x");
        // The billboard progress bean comes before the CopyFile action and must still report that
        // action as installed at progress 1.
        String out = run("-console", "pb=com.installshield.base.event.dialog.console.PanelBillboardProgressConsoleImpl",
                "c=com.installshield.product.actions.CopyFile", "-W", "c.source=" + src, "-W", "c.target=" + src + ".copy");
        assertTrue(out, out.contains("[progress 1] installed c"));
    }
}
