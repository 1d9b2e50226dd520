/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.awt.AWTWizardUI;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/** Shows one panel at a time in a frame with Back, Next and Cancel. */
public class SwingWizardUI extends AWTWizardUI implements ActionListener {
    public static final String NEXT = "next", BACK = "back", CANCEL = "cancel";

    private final NavigationController nav = new NavigationController();
    private final BlockingQueue choices = new ArrayBlockingQueue(16);
    private JFrame frame;

    public SwingWizardUI(PrintStream out) { super(out); }

    public NavigationController getNavigationController() { return nav; }
    public Frame getFrame() { return frame; }
    public void setDefaultCursor() { if (frame != null) frame.setCursor(Cursor.getDefaultCursor()); }

    public void displayUserMessage(String message, String title, int type) {
        super.displayUserMessage(message, title, type);
        JOptionPane.showMessageDialog(frame, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    private void ensureFrame(String title) {
        if (frame != null) return;
        frame = new JFrame(title);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(nav.back());
        buttons.add(nav.next());
        buttons.add(nav.cancel());
        nav.back().setActionCommand(BACK);
        nav.next().setActionCommand(NEXT);
        nav.cancel().setActionCommand(CANCEL);
        nav.back().addActionListener(this);
        nav.next().addActionListener(this);
        nav.cancel().addActionListener(this);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.setSize(640, 480);
    }

    /**
     * Shows the panel through its Swing part (or its text) and waits for Next, Back or Cancel.
     * Next returns only once the panel's queryExit accepts it.
     */
    public String showPanel(WizardPanel panel, DefaultSwingWizardPanelImpl impl, String text,
                            boolean backEnabled, WizardBeanEvent event) {
        ensureFrame(panel.getBeanId());
        frame.setTitle(panel.getBeanId());
        choices.clear();
        nav.back().setEnabled(backEnabled && (panel.getNavigationOptions() & 1) == 0);
        nav.next().setEnabled((panel.getNavigationOptions() & 4) == 0);
        JPanel content;
        if (impl != null) {
            if (!impl.isInitialized()) impl.initialize(event);
            impl.entering(event);
            content = impl.getContentPane();
        } else {
            content = new JPanel(new BorderLayout());
            content.add(new JLabel("<html>" + text + "</html>"), BorderLayout.CENTER);
        }
        BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
        if (layout.getLayoutComponent(BorderLayout.CENTER) != null)
            frame.getContentPane().remove(layout.getLayoutComponent(BorderLayout.CENTER));
        frame.getContentPane().add(content, BorderLayout.CENTER);
        frame.validate();
        frame.setVisible(true);
        panel.entered(event);
        if (impl != null) impl.entered(event);
        while (true) {
            String choice;
            try {
                choice = (String) choices.take();
            } catch (InterruptedException e) {
                return CANCEL;
            }
            if (!NEXT.equals(choice) || panel.queryExit(event)) return choice;
        }
    }

    public void close() { if (frame != null) frame.dispose(); }

    public void actionPerformed(ActionEvent e) { choices.offer(e.getActionCommand()); }

    public void windowClosing(WindowEvent e) { choices.offer(CANCEL); }
}
