/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizardx.progress;

import com.installshield.wizard.console.ConsoleProgressRendererImpl;

public class StandardProgressRendererConsoleImpl extends ConsoleProgressRendererImpl {
    public StandardProgressRendererConsoleImpl() { }
}
