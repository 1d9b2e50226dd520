/*
 * Runs two platform condition beans through the launcher and checks the true or false that each
 * one prints. The AIX condition must print false for oslevel 5 on the host that runs the tests.
 * The Linux condition is checked against the first line of /etc/issue, and the test is skipped
 * where that file cannot supply it.
 */
package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part005Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    @Test public void aixCheckIsFalseWithoutOslevel() {
        assertTrue(run("a=com.ibm.ismp.wizardx.conditions.AixVersionCheckWizardBeanCondition", "-W", "a.oslevel=5").contains("a: false"));
    }

    @Test public void linuxCheckLooksForLowerCaseTextInIssue() throws Exception {
        // Assume skips the test, rather than failing it, on hosts without a readable /etc/issue.
        Assume.assumeTrue(new File("/etc/issue").canRead());
        String issue = new Scanner(new File("/etc/issue")).nextLine().trim().toLowerCase();
        // The substring below needs at least three characters.
        Assume.assumeTrue(issue.length() > 2);
        String c = "=com.ibm.wbia.ismp.product.conditions.LinuxVersionCheckProductCondtion";
        // Two beans of one class share this run: a gets the first three lowercased characters of
        // the first line, which must be found, and b gets a string that must not be found.
        String out = run("a" + c, "-W", "a.linuxVersionString=" + issue.substring(0, 3), "b" + c, "-W", "b.linuxVersionString=zz-no-such");
        assertTrue(out, out.contains("a: true") && out.contains("b: false"));
    }
}
