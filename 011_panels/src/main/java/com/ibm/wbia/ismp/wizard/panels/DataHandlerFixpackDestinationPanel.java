/*
 * Checks for the base product by testing whether the destination joined with a relative path
 * exists, and supplies the localized error for a missing handler.
 */
package com.ibm.wbia.ismp.wizard.panels;

import java.io.File;

public class DataHandlerFixpackDestinationPanel extends InfrastructureValidatorDestinationPanel
{

	private static final String NO_HANDLER_KEY = "AdapterDestinationPanel.noHandler"; //$NON-NLS-1$

	protected void showNoBaseProductMsg() {
		showLocalizedErrorMsg("com.ibm.wbia.ismp.i18n.WBIAResources", "Directory.desc", NO_HANDLER_KEY); //$NON-NLS-1$ //$NON-NLS-2$
	}

	
	protected boolean doesBaseProductExist() {
		String fullPath = getDestination() + SLASH + getPath();
		// Either a file or a directory at this path counts as present.
		return new File(fullPath).exists();
	}

}
