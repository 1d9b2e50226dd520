package com.ibm.wbia.ismp;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class Part009Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... args) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int code = new Wizard().run(args, new PrintStream(b, true));
        return b + "exit " + code;
    }

    @Test public void scriptValueReadForEachPlatformForm() throws Exception {
        File sh = tmp.newFile("a.sh"), bat = tmp.newFile("a.bat");
        new FileWriter(sh).append("HOME_DIR = /opt/x\n").close();
        new FileWriter(bat).append("set HOME_DIR = C:\\x\n").close();
        String c = "=com.ibm.wbia.ismp.product.actions.CollectInfoFromScript";
        String out = run("a" + c, "-W", "a.filename=" + sh, "-W", "a.name=HOME_DIR", "-W", "a.platform=0",
                "b" + c, "-W", "b.filename=" + bat, "-W", "b.name=HOME_DIR", "-W", "b.platform=1");
        assertTrue(out, out.contains("a.value = /opt/x") && out.contains("b.value = C:\\x"));
    }

    @Test public void installStatusUsesFixpackMessages() {
        String out = run("-P", "displayName=AF", "a=com.ibm.wbia.ismp.wizard.actions.LogInstallationStatus");
        assertTrue(out, out.contains("The fixpack AF was installed successfully. Exit code: 0."));
    }
}
