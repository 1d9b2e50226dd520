package com.ibm.wbia.ismp.wizard.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingText;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.BorderLayout;

import javax.swing.JButton;

/**
 * This is the swing implemenation that the customized summary panel requires
 *
 */
public class CustomizedSummaryPanelSwingImpl extends DefaultSwingWizardPanelImpl
{
    private static final String copyright = "(C) Copyright Example Vendor 2005"; //$NON-NLS-1$
    
	private SwingText text = null;
	
	/**
     * initialize the GUI component.
     * @param event event fired by the panel bean
     */
	public void initialize( WizardBeanEvent event ){
		
		super.initialize(event);
		
		// set the layout
		getContentPane().setLayout( new BorderLayout() );
		
		// set the text element
		text = new SwingText("", 1, true);  //$NON-NLS-1$
        
		getContentPane().add( text, BorderLayout.CENTER );
	}

	/**
	 * The panel is entering the wizard workflow. Set the state
	 * of the GUI component based on the state of the panel bean.
	 */
	public void entering( WizardBeanEvent evt )
	{
        // This cast assumes the panel bean is a CustomizedSummaryPanel. The summary is resolved
        // again after getSummary has already resolved its parts.
        text.setText( resolveString( ((CustomizedSummaryPanel)getPanel()).getSummary() ) );
    }

    public void entered(WizardBeanEvent evt) {
        // For type 2 the Back button is disabled on every entry and is never re-enabled here. The
        // cast requires a SwingWizardUI.
        if(((CustomizedSummaryPanel)getPanel()).getType() == 2){
            JButton back = (JButton)(((SwingWizardUI)getWizard().getUI()).getNavigationController().back());
            back.setEnabled( false );
        }
    }
        
}
