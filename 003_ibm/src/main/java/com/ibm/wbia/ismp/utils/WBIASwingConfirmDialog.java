/*
 * Shows a modal, message-only confirmation dialog and reports which choice the user made as an
 * int. The first constructor builds the dialog's own layout from a list of option labels: each
 * button's index becomes the result when it is clicked. The caller must then call
 * showComfirmDialog, which blocks, and afterwards read getResult. The second constructor hands the
 * work to a JOptionPane and shows it inside the constructor, so the result is ready once
 * construction returns. Both constructors can temporarily replace the global UIManager background
 * colours, which saveBackground, changeBackground and revertBackground save, override and restore
 * in that order.
 */
package com.ibm.wbia.ismp.utils;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.awt.Spacing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Generate the Swing menu dialog for user selection with customize button and key action
 *
 */
public class WBIASwingConfirmDialog extends JDialog implements ActionListener, KeyListener {
    private static final String copyright =              "(C) Copyright Example Vendor 2005."; //$NON-NLS-1$
    
    
    /**
     * Read-only, word-wrapped area that holds the message text; getTextValue reads it back.
     */
    private JTextArea showMessage = new JTextArea();
    /**
     * Chosen button index in the first form, or the JOptionPane option value in the second; -1
     * when the window is closed.
     */
    private int result;
    private char[] key;
    private JButton[] buttons;
    private Color savePaneColor = null;
    private Color saveOptionPaneColor = null;
    private Color saveButtonColor = null;
    
    /** copied from javax.swing.JOptionPane */
    public static final int DEFAULT_OPTION = -1;
    public static final int YES_NO_OPTION = 0;
    public static final int YES_NO_CANCEL_OPTION = 1;
    public static final int OK_CANCEL_OPTION = 2;
    
    /** copied from javax.swing.JOptionPane */
    public static final int YES_OPTION   = 0;
    public static final int NO_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    public static final int OK_OPTION = 0;
    public static final int CLOSED_OPTION = -1;
    
    /** copied from javax.swing.JOptionPane */
    public static final int  ERROR_MESSAGE =	 0;
    public static final int  INFORMATION_MESSAGE = 1;
    public static final int  WARNING_MESSAGE = 2;
    public static final int	 QUESTION_MESSAGE = 3;
    public static final int  PLAIN_MESSAGE = -1;
 
    /** Constructor
     * @param frame frame
     * @param title title
     * @param aMessage message
     * @param aOptions options
     * @param key key
     * @param defaultButton default button
     * @param iconImage icon
     */
    public WBIASwingConfirmDialog(JFrame frame, String title, Object aMessage, String[] aOptions, char[] key, int defaultButton, String iconImage, Color theBackground) {
        super();

     	if (aOptions == null) {
    		// With no options given, a single OK button is built, its label resolved from the
    		// wizard resources, and the mnemonic array is replaced so index 0 gets 'O'.
    		aOptions = new String[] { LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "ok") };  //$NON-NLS-1$ //$NON-NLS-2$
    		key = new char[] { 'O' };
    	}

        // UIManager defaults are changed before any panel or button is created so the new
        // components pick up the colour; for this constructor the saved colours are restored only
        // in showComfirmDialog.
        if (theBackground != null) {
        	saveBackground();
        	changeBackground(theBackground);
        }

    	// Clamps an out-of-range default to the first button, e.g. defaultButton 5 with 3 options
    	// becomes 0.
    	if (defaultButton < 0 || defaultButton >= aOptions.length)
    		defaultButton = 0;

        // Result starts as the default button index; a button click or closing the window
        // overwrites it.
        result = defaultButton < 0 || defaultButton >= aOptions.length ? 0 : defaultButton;
        this.key = key;
        this.setTitle(title);
        getContentPane().setForeground(SystemColor.controlText);
        getContentPane().setBackground(SystemColor.control);
        JPanel  basePanel = new JPanel();
        basePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel topPanel = new JPanel();
 		if (iconImage != null) {
   		    ImageIcon icon = new ImageIcon(iconImage);
           topPanel.add(new JLabel(icon));
           topPanel.add(Spacing.createHorizontalSpacing(5));
        }
		showMessage.setWrapStyleWord(true);
		showMessage.setLineWrap(true);
		showMessage.setEditable(false);
		// aMessage must be non-null, since its toString supplies the text.
		showMessage.setText(aMessage.toString());
		showMessage.setSize(400, 200);
		if (theBackground != null) {
			showMessage.setBackground(theBackground);
		} else {
			showMessage.setBackground(mainPanel.getBackground());
		}
        topPanel.add(showMessage);
        topPanel.add(Spacing.createVerticalSpacing(10));
        mainPanel.add(topPanel, BorderLayout.NORTH);
        JPanel buttonPanel = new JPanel();
        buttons = new JButton[aOptions.length];
        // Button j is built from aOptions[j] and key[j], so option order defines the result
        // values.
        for (int j = 0; j < aOptions.length; j++){
            buttons[j] = createJButton(aOptions[j],j);
            buttonPanel.add(buttons[j]);
        }
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
      	basePanel.add(mainPanel);
        getContentPane().add(basePanel);
        buttons[defaultButton].requestFocus();
        setSize(500,300);
        // Enabling window events routes closing events to processWindowEvent.
        enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
        pack();
        setResizable(false);
        // Being modal makes show() in showComfirmDialog block until actionPerformed or
        // processWindowEvent hides the dialog.
        setModal(true);
        // Centring runs after pack so the dialog's final size is used.
        makeCenter(frame);
    }
    
    /** Constructor
     * @param frame frame
     * @param title title
     * @param aMessage message
     * @param messageType
     * @param optionType
     */
    public WBIASwingConfirmDialog(JFrame frame, String title, Object aMessage, int messageType, int optionType, Color theBackground) {
        super();

     	if (theBackground != null) {
        	saveBackground();
        	changeBackground(theBackground);
        }

 		JOptionPane confirmDialog = new JOptionPane();
        JPanel basePanel = new JPanel();
        basePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel mainPanel = new JPanel();
		showMessage.setWrapStyleWord(true);
		showMessage.setLineWrap(true);
		showMessage.setEditable(false);
		showMessage.setText(aMessage.toString());
		showMessage.setSize(400, 200);
		if (theBackground != null) {
			showMessage.setBackground(theBackground);
		} else {
			showMessage.setBackground(mainPanel.getBackground());
		}
        mainPanel.add(showMessage);
        confirmDialog.setMessage(mainPanel);
        confirmDialog.setMessageType(messageType);
        confirmDialog.setOptionType(optionType);
        // Stays -1 unless the option pane reports an Integer value.
        result = DEFAULT_OPTION;
        JDialog dialog =  confirmDialog.createDialog(frame, title);
        dialog.pack();
        dialog.setResizable(false);
        makeCenter(frame, dialog);
        // The dialog from createDialog is modal, so this call returns only after the user answers
        // or closes it.
        dialog.show();
        // Any value that is not an Integer, such as null, leaves result at DEFAULT_OPTION.
        Object resultObj = confirmDialog.getValue();
        if (resultObj != null && resultObj instanceof Integer)
        	result = ((Integer)resultObj).intValue();

        // This instance is never shown itself, so the overridden colours are restored here rather
        // than in showComfirmDialog.
        if(theBackground != null) {
        	revertBackground();
        }
    }
    

 	/** Center the dialog on the frame which created it.
     * @param frame the owner frame
     * @param dialog the dialog to be centered
     */
    public void makeCenter(JFrame frame, JDialog dialog) {
        // A null dialog means this dialog is positioned.
        JDialog target = dialog != null ? dialog : this;

        if (frame != null) {
            synchronized (frame) {
            	//If the owner window is visible, try to center on that window.
            	Dimension windowSize = frame.isVisible() ? frame.getSize() : Toolkit.getDefaultToolkit().getScreenSize();
             	// An invisible owner is treated as a frame covering the whole screen from (0,0).
             	// Example: owner at (100,50) sized 800x600 and a 500x300 dialog gives (100+150,
             	// 50+150) = (250,200).
             	Point windowPos = frame.isVisible() ? frame.getLocation() : new Point(0,0);
        	    target.setLocation(windowPos.x + (windowSize.width-target.getSize().width)/2,
			       				windowPos.y + (windowSize.height-target.getSize().height)/2);
            }
        } else {
        	//Otherwise, center on the screen.
        	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        	// Without an owner, the top-left corner is half the screen size minus half the dialog
        	// size on each axis.
        	target.setLocation(screenSize.width/2-target.getSize().width/2, screenSize.height/2-target.getSize().height/2);
        }
    }

	/** Center the dialog on the frame which created it.
	*    @param  frame  owner frame
	*/
    
    public void makeCenter(JFrame frame) {
        // center the dialog on the desktop
        if (frame != null) {
        	//If the owner window is visible, try to center on that window.
            synchronized (frame) {
               Dimension windowSize = frame.isVisible() ? frame.getSize() : Toolkit.getDefaultToolkit().getScreenSize();
               Point windowPos = frame.isVisible() ? frame.getLocation() : new Point(0,0);
               // Same offset arithmetic as the two-argument overload, applied to this dialog's own
               // size.
               setLocation(windowPos.x + (windowSize.width-this.getSize().width)/2,
                        windowPos.y + (windowSize.height-this.getSize().height)/2);
            }
        } else {
            //Otherwise, center on the screen.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // With no owner, this branch centres using the content pane's size rather than the
            // whole dialog's size.
            setLocation(screenSize.width/2-this.getContentPane().getSize().width/2, screenSize.height/2-this.getContentPane().getSize().height/2);
        }
    }

    /**
     *set the button actions
     */
    public void actionPerformed(ActionEvent event) {
        // The clicked button's index becomes the result; hiding the dialog ends the modal show.
        for(int j = 0;j < buttons.length; j++){
            if(buttons[j] == event.getSource()){
                result = j;
                break;
            }
        }
        this.setVisible(false);
    }

	/**
	 * Show the confirm dialog
	 *
	 */
    public void showComfirmDialog(){
       // Blocks until the dialog is hidden, then restores any colours the first constructor
       // changed.
       show();
       revertBackground();
    }

    private JButton createJButton(String name, int number){
        JButton button = new JButton(pad(name));
        // Only buttons whose index has an entry in the key array get a mnemonic; with fewer keys
        // than options, later buttons get none.
        if (number < key.length)
        	button.setMnemonic(key[number]);
        button.addActionListener(this);
        // The key listener methods below are empty, so key handling comes from mnemonics and Swing
        // defaults.
        button.addKeyListener(this);
        return button;
    }

    /**
    * get the selection result
     * @return int return 
     */
    public int getResult(){
        // Read after the modal show has returned; before that it holds only the preset default.
        return result;
    }


    /**
     * get the displayed result
     * @return String result
     */
    public String getTextValue() {
    	// Returns the message as it is shown in the text area.
    	return showMessage.getText();
    }

    /**
     * key pressed
     * @param event Key_Event
     */
    public void keyPressed(KeyEvent event) {
    }

    /**
     * key released
     * @param event Key_Event
     *
     */
    public void keyReleased(KeyEvent event) {}

    /** key typed
     * @param event Key_Event
    * 
     */
    public void keyTyped(KeyEvent event) {   }

    private String pad(String buttonLabel) {
        // Labels shorter than 10 characters are centred with equal spaces on each side: "OK" gets
        // 4 on each side, making 10 characters, while "Yes" gets 3 on each side and ends up 9 long
        // because integer division drops the odd space.
        int numberOfSpacesToPad = 10 - buttonLabel.length();
        if(numberOfSpacesToPad > 0) {
            int numberOnEachSide = numberOfSpacesToPad/2;
            StringBuffer buffer = new StringBuffer();
            for(int j=0; j < numberOnEachSide; j++) { buffer.append(' '); }
            buffer.append(buttonLabel);
            for(int j=0; j < numberOnEachSide; j++) { buffer.append(' '); }
            return buffer.toString();
        } else {
            return buttonLabel;
        }
    }
    
    protected void saveBackground() {
    	try {
    		// New Color objects are built from the RGB values; if a lookup fails, the remaining
    		// fields stay null and are skipped on revert.
    		savePaneColor = new Color(((Color)UIManager.get("Panel.background")).getRGB()); //$NON-NLS-1$
    		saveOptionPaneColor = new Color(((Color)UIManager.get("OptionPane.background")).getRGB()); //$NON-NLS-1$
    		saveButtonColor = new Color(((Color)UIManager.get("Button.background")).getRGB()); //$NON-NLS-1$
    	} catch(Exception e) {
    		;
    	}
    }
    
    protected void revertBackground() {
		try {
			// Only the colours that were actually saved are written back.
			if(saveOptionPaneColor != null) {
				UIManager.put("OptionPane.background", saveOptionPaneColor); //$NON-NLS-1$
			}
			if(savePaneColor != null) {
				UIManager.put("Panel.background", savePaneColor); //$NON-NLS-1$
			}
			if(saveButtonColor != null) {
				UIManager.put("Button.background", saveButtonColor); //$NON-NLS-1$
			}
		} catch(Exception e) {
			;
		}
    }
    
    protected void changeBackground(Color theBackground) {
    	// A null colour keeps the current look-and-feel colours untouched.
    	if(theBackground == null) {
    		return;
    	}
		try {
			UIManager.put("OptionPane.background", theBackground); //$NON-NLS-1$
			UIManager.put("Panel.background", theBackground); //$NON-NLS-1$
			UIManager.put("Button.background", theBackground); //$NON-NLS-1$
		} catch(Exception e) {
			;
		}
    }

	/**
	 * Finalize the dialog if the window is closed.
    * @param event event
    */
    protected void processWindowEvent(WindowEvent event) {
        // Only closing is acted on here: it sets the result to -1 and hides the dialog, which ends
        // the modal show.
        if(event.getID() == WindowEvent.WINDOW_CLOSING) {
            result = JOptionPane.CLOSED_OPTION;
            setVisible(false);
        }
    }

}
