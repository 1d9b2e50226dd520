/*
 * Tests the RAR merge and restore action, directory removal and the RAR version reader, and the
 * license panel in silent, console and Swing modes. run gives the printed output followed by the
 * exit code, while fork and forkWith start a child JVM when the real process exit status matters.
 * The decline test also needs this class's own main, driving the wizard from a helper thread, with
 * an extra resource folder on the class path. The Swing tests run the wizard on a background
 * thread and poll the frame and window lists for the expected title, text or button. Clicks go
 * through invokeAndWait, so each one finishes on the event thread before the next check.
 */
package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.awt.*;
import java.io.*;
import java.util.*;
import java.util.List;
import java.util.zip.*;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part006Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    static String fork(String... args) throws Exception {
        return forkWith(System.getProperty("java.class.path"), "com.installshield.wizard.Wizard", args);
    }

    static String forkWith(String classPath, String main, String... args) throws Exception {
        // The child uses this JVM's java binary, and the class path and main class are parameters
        // so that a test can put a resource folder first or start this class instead of the
        // launcher.
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", classPath, main));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
        return out + "exit " + p.waitFor();
    }

    /**
     * Writes a zip under the temp root from name and content pairs taken two at a time, and
     * calling it again with the same name overwrites that file.
     */
    File rar(String name, String... entries) throws IOException {
        File f = new File(tmp.getRoot(), name);
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
        for (int i = 0; i < entries.length; i += 2) {
            z.putNextEntry(new ZipEntry(entries[i]));
            z.write(entries[i + 1].getBytes());
        }
        z.close();
        return f;
    }

    static String entry(File zip, String name) throws IOException {
        ZipFile z = new ZipFile(zip);
        try {
            // The \\A delimiter reads the whole entry as one token.
            return new Scanner(z.getInputStream(z.getEntry(name))).useDelimiter("\\A").next();
        } finally {
            z.close();
        }
    }

    @Test public void fixpackRarIsMergedWithItsEntriesWinning() throws Exception {
        // Both archives hold a.txt, so the result shows which side wins: the fixpack's "new" must
        // replace "old", b.txt stays from the original and c.txt is added.
        File rar = rar("app.rar", "a.txt", "old", "b.txt", "keep");
        File fix = rar("fix.rar", "a.txt", "new", "c.txt", "added");
        String out = run("r=com.ibm.wbia.ismp.product.actions.RARUpdaterAction", "-W", "r.rarFilePath=" + rar, "-W", "r.fixpackRarFilePath=" + fix);
        assertTrue(out, out.endsWith("exit 0"));
        assertEquals("new", entry(rar, "a.txt"));
        assertEquals("keep", entry(rar, "b.txt"));
        assertEquals("added", entry(rar, "c.txt"));
        // The fixpack archive is deleted once it is merged.
        assertFalse(fix.exists());
        // -uninstall puts the installed RAR back from its backup
        rar("app.rar", "a.txt", "old");
        // Rebuilding both files resets their content, while the rar and fix variables still name
        // the same paths.
        rar("fix.rar", "a.txt", "new");
        run("-uninstall", "r=com.ibm.wbia.ismp.product.actions.RARUpdaterAction", "-W", "r.rarFilePath=" + rar, "-W", "r.fixpackRarFilePath=" + fix);
        assertEquals("old", entry(rar, "a.txt"));
        assertFalse(new File(rar + ".inst.bak").exists());
    }

    @Test public void failedMergeThrows601AndKeepsBackup() throws Exception {
        File rar = rar("app.rar", "a.txt", "old");
        File fix = new File(tmp.getRoot(), "fix.rar");
        // Text that is not a zip makes the merge fail.
        new FileWriter(fix).append("not a zip").close();
        String out = run("r=com.ibm.wbia.ismp.product.actions.RARUpdaterAction", "-W", "r.rarFilePath=" + rar, "-W", "r.fixpackRarFilePath=" + fix);
        assertTrue(out, out.contains("r: ProductException 601"));
        // The .inst.bak copy of the installed RAR is kept after the failure.
        assertTrue(new File(rar + ".inst.bak").exists());
    }

    @Test public void directoryTreeIsRemoved() throws Exception {
        // newFolder("d", "e") makes d/e, and the action gets d, so the removal has to go down
        // through e and its file.
        File dir = tmp.newFolder("d", "e");
        new File(dir, "f.txt").createNewFile();
        run("r=com.ibm.wbia.ismp.wizard.actions.DirectoryRemoverWizardAction", "-W", "r.directory=" + dir.getParent());
        assertFalse(dir.getParentFile().exists());
    }

    @Test public void rarVersionIsReadOrFallsBack() throws Exception {
        // The version is read from META-INF/ra.xml with its surrounding spaces trimmed, so " 3.1 "
        // becomes 3.1.
        File rar = rar("a.rar", "META-INF/ra.xml", "<connector><resourceadapter-version> 3.1 </resourceadapter-version></connector>");
        String v = "=com.ibm.wbia.ismp.wizard.actions.RARVersionReaderWizardAction";
        // b points at a file that does not exist, so its property keeps the value version.
        String out = run("a" + v, "-W", "a.rarFilePath=" + rar, "b" + v, "-W", "b.rarFilePath=" + rar + ".none");
        assertTrue(out, out.contains("a.rarVersion = 3.1\n") && out.contains("b.rarVersion = version\n"));
    }

    @Test public void licenseEndsWith1245WhereThePanelIsNotShown() throws Exception {
        // a process exit status keeps the low 8 bits of 1245
        String lic = "lic=com.ibm.lex.lap.isje.LAPanel", sum = "sum=com.ibm.wbia.ismp.wizard.panels.CustomizedSummaryPanel";
        // In both modes the panel is not shown, so even selectedOption 0 ends the wizard before
        // the bean sum prints anything.
        for (String mode : new String[] { "-silent", "-console" }) {
            String out = fork(mode, lic, "-W", "lic.selectedOption=0", sum);
            // 1245 & 0xff is 221, the status the child reports.
            assertTrue(out, out.contains("License not accepted") && !out.contains("sum.") && out.endsWith("exit " + (1245 & 0xff)));
        }
        // The console run with no selectedOption at all ends the same way.
        assertTrue(fork("-console", lic, sum).endsWith("exit " + (1245 & 0xff)));
    }

    /**
     * Collects every match depth-first in component order and returns the one at index, or null
     * when there are fewer matches.
     */
    static <T extends Component> T find(Container c, Class<T> type, int index) {
        List<T> all = new ArrayList<T>();
        collect(c, type, all);
        return all.size() > index ? all.get(index) : null;
    }

    static <T> void collect(Container c, Class<T> type, List<T> all) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) all.add(type.cast(x));
            // Recurses into every container, including ones that matched, so nested matches are
            // found too.
            if (x instanceof Container) collect((Container) x, type, all);
        }
    }

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds), for a showing frame with the title
     * whose first text area already holds text, so the content has loaded before the test reads
     * it.
     */
    static JFrame waitFrame(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && title.equals(f.getTitle()) && find(f, JTextArea.class, 0) != null
                        && find(f, JTextArea.class, 0).getText().length() > 0) return (JFrame) f;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no frame " + title);
    }

    static void click(final AbstractButton b) throws Exception {
        // invokeAndWait returns only after the click's listeners have run on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    @Test public void swingLicensePanelNeedsChoiceTogglesLanguageAndAccepts() throws Exception {
        // Skipped on headless hosts, where no frame can be shown.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final String[] result = new String[1];
        // run blocks until the wizard ends, so it goes on its own thread while this thread drives
        // the UI, and the one-element array passes the result back.
        Thread t = new Thread() {
            public void run() {
                result[0] = Part006Test.run("-swing", "lic=com.ibm.lex.lap.isje.LAPanel", "sum=com.ibm.wbia.ismp.wizard.panels.CustomizedSummaryPanel");
            }
        };
        t.start();
        JFrame f = waitFrame("lic");
        JButton next = button(f, "Next");
        // Next stays disabled until a license choice is made.
        assertFalse(next.isEnabled());
        assertTrue(find(f, JTextArea.class, 0).getText().contains("SOFTWARE LICENSE AGREEMENT"));
        JButton language = find(f, com.ibm.lex.lap.lapimport.JLAView.class, 0).getLanguageBtn();
        // The language button names the other language, so in English it reads Português, and one
        // click swaps both the title and the button label.
        assertEquals("Português", language.getText());
        click(language);
        assertEquals("Contrato de Licença de Software", find(f, com.ibm.lex.lap.lapimport.JLAView.class, 0).getLaTitle().getText());
        assertEquals("English", language.getText());
        // A second click returns to English before accepting.
        click(language);
        click(find(f, com.ibm.lex.lap.lapimport.JLAView.class, 0).getAcceptCb());
        assertTrue(next.isEnabled());
        click(next);
        waitTitle(f, "sum");
        click(button(f, "< Back"));
        waitTitle(f, "lic");
        // Going back keeps the accept choice and the enabled Next button.
        assertTrue(find(f, com.ibm.lex.lap.lapimport.JLAView.class, 0).getAcceptCb().isSelected());
        assertTrue(next.isEnabled());
        click(next);
        waitTitle(f, "sum");
        click(next);
        // The timeout keeps a stuck wizard from hanging the test, and result[0] would then still
        // be null when asserted.
        t.join(10000);
        assertTrue(result[0], result[0].contains("lic.selectedOption = 0") && result[0].endsWith("exit 0"));
    }

    static void waitTitle(Frame f, String title) throws InterruptedException {
        for (int i = 0; i < 200 && !title.equals(f.getTitle()); i++) Thread.sleep(50);
        Thread.sleep(200); // the panel is shown after its title is set
        assertEquals(title, f.getTitle());
    }

    @Test public void summaryPanelShowsPreSummaryAndPostTexts() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final String[] result = new String[1];
        Thread t = new Thread() {
            public void run() {
                result[0] = Part006Test.run("-swing", "-P", "displayName=Tool", "-P", "installLocation=/opt/tool",
                        "sum=com.ibm.wbia.ismp.wizard.panels.CustomizedSummaryPanel", "-W", "sum.preSummaryText=Before",
                        "-W", "sum.postSummaryText=After", "-W", "sum.type=2");
            }
        };
        t.start();
        JEditorPane text = null;
        JFrame f = null;
        // Polls until a frame titled sum holds an editor pane, and f and text then come from that
        // frame.
        for (int i = 0; i < 200 && text == null; i++) {
            Thread.sleep(50);
            for (Frame fr : Frame.getFrames())
                if (fr.isShowing() && "sum".equals(fr.getTitle())) {
                    f = (JFrame) fr;
                    text = find(fr, JEditorPane.class, 0);
                }
        }
        String shown = text.getText();
        // The body shows the pre-summary text, a line built from the displayName and
        // installLocation launcher properties, and the post-summary text.
        assertTrue(shown, shown.contains("Before") && shown.contains("Tool will be installed in /opt/tool") && shown.contains("After"));
        // The first button found is Back, disabled on this first panel, and clicking the second
        // button ends the wizard.
        JButton back = find(f, JButton.class, 0);
        assertEquals("< Back", back.getText());
        assertFalse(back.isEnabled());
        click(find(f, JButton.class, 1));
        t.join(10000);
        assertTrue(result[0], result[0].endsWith("exit 0"));
    }

    /** The first button in c whose text starts with label, or null. */
    static JButton button(Container c, String label) {
        List<JButton> all = new ArrayList<JButton>();
        collect(c, JButton.class, all);
        for (JButton b : all) if (b.getText().startsWith(label)) return b;
        return null;
    }

    /**
     * Looks only at showing dialogs, so the wizard frame's own buttons are never matched.
     */
    static JButton waitButton(String label) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                JButton b = w instanceof Dialog && w.isShowing() ? button(w, label) : null;
                if (b == null) continue;
                Thread.sleep(300); // a modal show() that is hidden before it starts waiting never returns
                return b;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no button " + label);
    }

    /** In a child JVM: opens the extra terms, then declines the license and confirms, while the launcher runs. */
    public static void main(String[] args) throws Exception {
        // The helper thread is a daemon, so it does not keep the JVM alive, and its System.exit(2)
        // is reached only if the JVM is still running ten seconds after the final Yes.
        Thread t = new Thread() {
            public void run() {
                try {
                    JFrame f = waitFrame("lic");
                    final com.ibm.lex.lap.lapimport.JLAView v = find(f, com.ibm.lex.lap.lapimport.JLAView.class, 0);
                    // invokeLater rather than invokeAndWait, because the click opens a modal
                    // dialog whose show() blocks until it closes, which would stall this thread.
                    SwingUtilities.invokeLater(() -> v.getReadmeBtn().doClick());
                    JButton ok = waitButton("OK");
                    // The extra-terms text is printed so the parent can check that it came from
                    // the added resource.
                    System.out.println("extra terms: " + find(SwingUtilities.getWindowAncestor(ok), JTextArea.class, 0).getText());
                    click(ok);
                    // Declining and then pressing Next brings up the confirm dialog.
                    click(v.getDeclineCb());
                    final JButton next = button(f, "Next");
                    SwingUtilities.invokeLater(() -> next.doClick());
                    // No keeps the wizard on the license panel, which the printed title then
                    // shows.
                    click(waitButton("No"));
                    Thread.sleep(300);
                    System.out.println("after No: " + f.getTitle());
                    SwingUtilities.invokeLater(() -> next.doClick());
                    // Yes confirms the decline and ends the wizard with 1245.
                    click(waitButton("Yes"));
                    Thread.sleep(10000);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                System.exit(2);
            }
        };
        t.setDaemon(true);
        t.start();
        Wizard.main(args);
    }

    @Test public void swingDeclineConfirmedEndsWith1245AndExtraTermsOpen() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // This folder, put first on the child's class path, supplies non_ibm_license.txt as a
        // resource, so the extra-terms button is added.
        File res = new File(tmp.getRoot(), "com/ibm/lex/lap/res");
        res.mkdirs();
        new FileWriter(new File(res, "non_ibm_license.txt")).append("Third-party terms").close();
        // The child starts this class's main instead of the launcher.
        String out = forkWith(tmp.getRoot() + File.pathSeparator + System.getProperty("java.class.path"), getClass().getName(),
                "-swing", "lic=com.ibm.lex.lap.isje.LAPanel");
        // after No: lic shows that the decline was cancelled without leaving the panel.
        assertTrue(out, out.contains("extra terms: Third-party terms") && out.contains("after No: lic"));
        assertTrue(out, out.contains("License not accepted") && out.endsWith("exit " + (1245 & 0xff)));
    }
}
