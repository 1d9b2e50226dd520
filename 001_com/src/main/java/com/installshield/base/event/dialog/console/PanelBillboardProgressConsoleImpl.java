/*
 * Sets up progress output for the console billboard panel. It creates a standard progress renderer
 * and a console implementation, wires each object to the other, gives the implementation the
 * console UI, and registers the renderer with the UI.
 */
package com.installshield.base.event.dialog.console;

import com.installshield.event.ui.ISDialogContext;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.console.ConsoleProgressRendererImpl;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizardx.progress.StandardProgressRenderer;
import com.installshield.wizardx.progress.StandardProgressRendererConsoleImpl;

public class PanelBillboardProgressConsoleImpl {
    public void consoleInteractionBillboardProgress (ISDialogContext dialogContext ) { 
        ConsoleWizardUI ui = (ConsoleWizardUI) dialogContext.getWizardUI();
        
        // A new pair is built on every call, so nothing is kept between calls.
        ProgressRenderer pbar = new StandardProgressRenderer();
        ConsoleProgressRendererImpl renderer = new StandardProgressRendererConsoleImpl();
        // The links go both ways: the renderer holds its implementation, and the implementation
        // holds the renderer and the UI.
        pbar.setProgressRendererImpl(renderer);
        renderer.setConsoleWizardUI(ui);
        renderer.setProgressRenderer(pbar);
        
        // The UI keeps this renderer as its current console progress renderer.
        ui.setCurrentConsoleProgressRenderer(pbar);    
    }
}
