/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

import com.installshield.wizard.console.ConsoleProgressRendererImpl;

public class ProgressRenderer {
    private ConsoleProgressRendererImpl impl;
    private int steps;

    public void setProgressRendererImpl(ConsoleProgressRendererImpl impl) { this.impl = impl; }
    /** One step of progress, shown through the renderer's implementation. */
    public void step(String status) {
        steps++;
        if (impl != null) impl.showProgress(steps, status);
    }
}
