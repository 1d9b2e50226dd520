/*
 * Checks that PreviewMessageResolver returns the component's own preview message when its
 * destination names installLocation, even in different letter case, and otherwise a standard
 * install message naming installLocation.
 */
package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part010Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    @Test public void previewIsComponentMessageAtSameLocationElseInstallMessage() {
        String p = "=com.ibm.wbia.ismp.wizard.actions.PreviewMessageResolver";
        // Bean a differs from installLocation only in case; bean b points elsewhere.
        String out = run("-P", "installLocation=/opt/x", "a" + p, "-W", "a.componentLocatorDestination=/OPT/X", "-W", "a.componentPreviewMessage=MSG",
                "b" + p, "-W", "b.componentLocatorDestination=/other", "-W", "b.componentPreviewMessage=MSG");
        assertTrue(out, out.contains("a.resolvedPreviewMessage = MSG\n"));
        assertTrue(out, out.contains("b.resolvedPreviewMessage = The adapter framework will be installed in /opt/x.<br>"));
    }
}
