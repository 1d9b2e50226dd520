/*
 * Tests reading a named value from shell and batch scripts, the fix-pack wording of the
 * install-status message, and the adapter framework fix-pack destination panel. Most runs stay
 * in-process through run, while fork is used where the working directory matters or the run ends
 * the JVM. During panel runs that may show modal warnings, a Swing timer closes each dialog and
 * records its title so the test does not hang.
 */
package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.awt.*;
import java.awt.event.WindowEvent;
import java.io.*;
import java.util.*;
import java.util.List;
import java.util.jar.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part009Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    /** The launcher in a child JVM started in dir, for runs that end the process. */
    static String fork(File dir, String... args) throws Exception {
        // The child uses the running JVM's java binary and the test's own class path, so it loads
        // the same classes.
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "com.installshield.wizard.Wizard"));
        cmd.addAll(Arrays.asList(args));
        // Merging stderr into stdout gives one stream to read, so the child cannot stall on an
        // unread stderr pipe.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // Output is read to end of stream before waitFor, so a chatty child cannot block on a full
        // pipe; next throws if the child printed nothing.
        String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
        return out + "exit " + p.waitFor();
    }

    @Test public void scriptValueReadForEachPlatformForm() throws Exception {
        File sh = tmp.newFile("a.sh"), bat = tmp.newFile("a.bat"), opts = tmp.newFile("c.sh");
        // Both lines put spaces around '=' and one has an export prefix; each is expected to yield
        // the bare value.
        new FileWriter(sh).append("export JAVA_HOME = /opt/java\nHOME_DIR = /opt/x\n").close();
        // A commented-out OPTS line and a JAVA_OPTS line come before the real OPTS line and must
        // be skipped.
        new FileWriter(opts).append("# OPTS = -Dold=1\nJAVA_OPTS = -Dwrong=1\nOPTS = -Dhome=/opt/x\n").close();
        new FileWriter(bat).append("set HOME_DIR = C:\\x\n").close();
        String c = "=com.ibm.wbia.ismp.product.actions.CollectInfoFromScript";
        // platform 0 is given for the .sh files and 1 for the batch file, whose line starts with
        // set.
        String out = run("a" + c, "-W", "a.filename=" + sh, "-W", "a.name=HOME_DIR", "-W", "a.platform=0",
                "e" + c, "-W", "e.filename=" + sh, "-W", "e.name=JAVA_HOME", "-W", "e.platform=0",
                "b" + c, "-W", "b.filename=" + bat, "-W", "b.name=HOME_DIR", "-W", "b.platform=1",
                "o" + c, "-W", "o.filename=" + opts, "-W", "o.name=OPTS", "-W", "o.platform=0");
        assertTrue(out, out.contains("a.value = /opt/x") && out.contains("b.value = C:\\x"));
        assertTrue(out, out.contains("e.value = /opt/java\n"));
        // the whole line must match, and the value keeps its own '='
        assertTrue(out, out.contains("o.value = -Dhome=/opt/x\n"));
    }

    @Test public void installStatusUsesFixpackMessages() {
        String out = run("-P", "displayName=AF", "a=com.ibm.wbia.ismp.wizard.actions.LogInstallationStatus");
        assertTrue(out, out.contains("The fixpack AF was installed successfully. Exit code: 0."));
    }

    static final String PANEL = "destination=com.ibm.wbia.ismp.wizard.panels.AdapterFrameworkFixpackDestinationPanel";

    @Test public void framework26AcceptedByRecordOrJarElseWarned() throws Exception {
        File rec = tmp.newFolder("rec"), jar = tmp.newFolder("jar"), none = tmp.newFolder("none"), nover = tmp.newFolder("nover");
        Manifest mf = new Manifest();
        // java.util.jar writes no main attributes when Manifest-Version is absent, so it must be
        // set for Implementation-Version to reach the jar.
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "2.6.0");
        new File(jar, "wbiart").mkdir();
        new JarOutputStream(new FileOutputStream(new File(jar, "wbiart/wbiart.jar")), mf).close();
        new File(nover, "wbiart").mkdir();
        // No manifest is written at all, giving a wbiart.jar with no version to read.
        new JarOutputStream(new FileOutputStream(new File(nover, "wbiart/wbiart.jar"))).close();
        // Through the recorded route, frameworkMinor "06" and frameworkInstalled "TRUE" in
        // capitals still count as framework 2.6.
        String out = run(PANEL, "-W", "destination.path=" + rec, "-W", "destination.frameworkInstalled=TRUE",
                "-W", "destination.frameworkMajor=2", "-W", "destination.frameworkMinor=06", "-W", "destination.frameworkLocation=" + rec);
        assertTrue(out, out.endsWith("exit 0"));
        // an empty path keeps the product location the panel took on entry
        out = fork(rec, PANEL, "-P", "installLocation=" + rec, "-W", "destination.path=", "-W", "destination.frameworkInstalled=TRUE",
                "-W", "destination.frameworkMajor=2", "-W", "destination.frameworkMinor=6", "-W", "destination.frameworkLocation=" + rec);
        assertTrue(out, out.endsWith("exit 0"));
        // No framework is recorded here; acceptance rests on the 2.6.0 Implementation-Version in
        // wbiart/wbiart.jar.
        out = run("-console", PANEL, "-W", "destination.path=" + jar, "-W", "destination.frameworkInstalled=false");
        assertTrue(out, out.endsWith("exit 0"));

        final List<String> titles = new ArrayList<String>();
        final List<Window> seen = new ArrayList<Window>();
        // closes a dialog one tick after it shows: a modal show() hidden before it starts waiting never returns
        javax.swing.Timer closer = new javax.swing.Timer(300, e -> {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof Dialog) || !w.isShowing()) continue;
                // A dialog seen for the first time is only noted, so it is at least one timer
                // period old when closed.
                if (!seen.contains(w)) {
                    seen.add(w);
                    continue;
                }
                titles.add(((Dialog) w).getTitle());
                // WINDOW_CLOSING makes the dialog react as if the user had closed it.
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        });
        closer.start();
        out = run("-console", PANEL, "-W", "destination.path=" + none, "-W", "destination.frameworkInstalled=false");
        // a wbiart.jar whose manifest has no version is not 2.6 either
        String noVersion = run("-console", PANEL, "-W", "destination.path=" + nover, "-W", "destination.frameworkInstalled=false");
        closer.stop();
        assertTrue(out, out.contains("destination: queryExit refused"));
        assertTrue(noVersion, noVersion.contains("destination: queryExit refused"));
        // Each of the two refused runs is expected to show exactly one warning with this title.
        assertEquals(Arrays.asList("Destination Directory Warning", "Destination Directory Warning"), titles);

        // Without -console the empty folder is expected to end the launcher with status 1 and
        // print the msg1 line.
        out = fork(none, PANEL, "-W", "destination.path=" + none, "-W", "destination.frameworkInstalled=false");
        assertTrue(out, out.endsWith("exit 1") && out.contains("[msg1] destination: No adapter framework"));
    }
}
