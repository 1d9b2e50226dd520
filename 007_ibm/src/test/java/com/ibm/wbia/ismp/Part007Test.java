/*
 * Runs the Wizard launcher in-process with command-line style arguments, where "id=class" adds a
 * bean, "-W id.property=value" sets one of its properties and "-P name=value" sets a product
 * value. Each test then checks the temporary file system or the text the launcher printed.
 */
package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part007Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The PrintStream flushes into an in-memory buffer, and the exit code is appended straight
     * after the printed text, so tests can match endings such as "exit 0".
     */
    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    @Test public void directoryIsCopiedRenamedAndRemovedWithEmptyParent() throws Exception {
        // Given two names, newFolder creates src/sub and returns the inner folder, so f.txt lands
        // at src/sub/f.txt.
        File src = tmp.newFolder("src", "sub");
        new File(src, "f.txt").createNewFile();
        String root = tmp.getRoot().getPath();
        run("c=com.ibm.wbia.ismp.wizard.actions.CopyDirectoryWizardAction", "-W", "c.sourceDir=" + root + "/src", "-W", "c.destinationDir=" + root + "/copy");
        assertTrue(new File(root, "copy/sub/f.txt").isFile());
        run("r=com.ibm.wbia.ismp.wizard.actions.RenameDirectoryWizardAction", "-W", "r.sourceDir=" + root + "/copy", "-W", "r.destinationDir=" + root + "/moved");
        assertTrue(new File(root, "moved/sub/f.txt").isFile() && !new File(root, "copy").exists());
        // Removing moved/sub leaves moved empty, and with deleteParent=true the test expects that
        // empty parent to be removed too.
        run("d=com.ibm.wbia.ismp.wizard.actions.DirectoryRemoverWizardAction", "-W", "d.directory=" + root + "/moved/sub", "-W", "d.deleteParent=true");
        assertFalse(new File(root, "moved").exists());
    }

    @Test public void installStatusUsesPiiMessages() {
        String out = run("-exitcode", "4", "-P", "displayName=Adapter", "a=com.ibm.wbia.ismp.wizard.actions.LogInstallationStatus");
        assertTrue(out, out.contains("Adapter was not installed. Exit code: 4."));
    }

    @Test public void rarVersionFallsBackForMissingRar() {
        // For a RAR that does not exist, the reported rarVersion is expected to be the literal
        // text "version".
        assertTrue(run("v=com.ibm.wbia.ismp.wizard.actions.RARVersionReaderWizardAction", "-W", "v.rarFilePath=/no/such.rar").contains("v.rarVersion = version"));
    }

    @Test public void versionKeyIsSplit() {
        String out = run("-P", "product.key.UID=uid1", "-P", "product.key.version=1.2.3.4", "v=com.ibm.wbia.ismp.wizard.actions.VersionParser", "-W", "v.productBeanId=product");
        assertTrue(out, out.contains("v.uid = uid1") && out.contains("v.major = 1") && out.contains("v.minor = 2")
                && out.contains("v.maintenance = 3") && out.contains("v.update = 4"));
    }
}
