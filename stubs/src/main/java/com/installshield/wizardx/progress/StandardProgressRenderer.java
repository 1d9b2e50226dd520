/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizardx.progress;

import com.installshield.wizard.ProgressRenderer;

public class StandardProgressRenderer extends ProgressRenderer {
    public StandardProgressRenderer() { }
}
