package com.ibm.wbia.ismp.wizard.panels;

import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.SummaryPanel;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.util.Properties;

/**
 * 
 * This is a customized SummaryPanel which allows for users to customize the summary displayed. 
 * The panel extends the OOTB com.installshield.product.wizardbeans.SummaryPanel, and 
 * customizes the behavior of the panel by altering the summaryText, preSummaryText, and 
 * postSummaryText that is displayed when the panel is executed.
 *
 */
public class CustomizedSummaryPanel extends SummaryPanel {

	private static final String copyright = "(C) Copyright Example Vendor 2005"; //$NON-NLS-1$
  
	private String summaryText;

    // postSummaryText should be displayed after the product.xml summary
	private String postSummaryText = "";  //$NON-NLS-1$

    // preSummaryText should be displayed before the product.xml summary
	private String preSummaryText = "";  //$NON-NLS-1$

    private final String HTML_LINE_BREAK = "<br>"; //$NON-NLS-1$

    private final String productURL = "/product.xml";  //$NON-NLS-1$

    /* (non-Javadoc)
     * @see com.installshield.product.wizardbeans.SummaryPanel#getSummary()
     * 
     * This method overrides the default implementation of the SummaryPanel, 
     * and composes a summary string based on the current summaryText, 
     * preSummaryText, and postSummaryText.  It will have the following order:
     * 
     * preSummaryText
     * HTML Line Break
     * Either the summaryText or the product.xml summary
     * HTML Line Break
     * postSummaryText
     * 
     */          

    protected String getSummary() {

        Properties props = null;
        String resolvedSummaryText = null;
        String resolvedPostSummaryText = null;
        String resolvedPreSummaryText = null;
        String summary = null;

        try {
            ProductService ps = (ProductService) getService("productService");

            int type = getType();

            // Types 2 and 4 become 5 and 6 unless this panel is the last one before the end. Every
            // other type passes through unchanged.
            if (type == 2) {
                type = isLast() ? 2 : 5;

            } else if (type == 4) {
                type = isLast() ? 4 : 6;
            }

            props = ps.getProductSummary(productURL, type, "html");  //$NON-NLS-1$  //$NON-NLS-2$

            resolvedSummaryText = resolveString(getSummaryText());
            resolvedPostSummaryText = resolveString(getPostSummaryText());
            // preSummaryText gets no null default, so a null value is concatenated as the text
            // "null".
            resolvedPreSummaryText = resolveString(getPreSummaryText());

            // Default resolvedPostSummaryText to empty string
            if (resolvedPostSummaryText == null)
                resolvedPostSummaryText = "";  //$NON-NLS-1$

            // A summary text that is null, empty or the literal "null" falls back to the product's
            // summary.msg. For example, "Done" gives pre + "<br>Done<br>" + post.
            if ((resolvedSummaryText != null)
                    && (!(resolvedSummaryText.equals("")))  //$NON-NLS-1$
                    && (!(resolvedSummaryText.equals("null")))) {  //$NON-NLS-1$

                summary = resolvedPreSummaryText + HTML_LINE_BREAK
                        + resolvedSummaryText + HTML_LINE_BREAK
                        + resolvedPostSummaryText;

            } else {

                // If summary.msg is absent, getProperty returns null and the text "null" is placed
                // between the breaks.
                summary = resolvedPreSummaryText + HTML_LINE_BREAK
                        + props.getProperty("summary.msg") //$NON-NLS-1$
                        + HTML_LINE_BREAK + resolvedPostSummaryText;
            }

        } catch (ServiceException se) {

            // On a service failure, the panel shows the localized error text followed by the
            // exception's string form instead of a summary.
            logEvent(this, "err", se);
            summary = LocalizedStringResolver.resolve(
                    "com.installshield.product.i18n.ProductResources", //$NON-NLS-1$
                    "errorOccured") + se; //$NON-NLS-1$
        }

        return summary;
    }

    /**
     * Bean class is determined to be last when next is
     * end wizardbean.
     * 
     *  @return boolean
     * 
     */

    protected boolean isLast() {

        // This defaults to true when the wizard, its iterator or the current bean is missing, so
        // getSummary then keeps types 2 and 4. The end is detected by reference comparison with
        // end().
        boolean isLast = true;

        if (getWizard() != null && getWizard().getIterator() != null
                && getWizard().getCurrentBean() != null) {

            isLast = getWizard().getIterator().getNext(getWizard().getCurrentBean()) == getWizard().getIterator().end();
        }

        return isLast;
    }

    /**
     * Registers the required product service and the SummaryPanel class
     * with the builder.
     * 
     * @param support an object which which this wizard bean uses to report
     * information to the builder
     */
    public void build(WizardBuilderSupport support) {
        super.build(support);
        // getSummary looks up productService at runtime, so the builder must register it here.
        support.putRequiredService("productService");
        try {
            support.putClass(SummaryPanel.class.getName());
        } catch (IOException e) {
            support.logEvent(this, "err", e);
        }
    }



    /**
     * Return the string displayed after the product summary.
     * 
     * @return String
     */
    public String getPostSummaryText() {
        return postSummaryText;
    }

    /**
     * Set the string displayed after the product summary.
     * 
     * @param text The string to set
     */
    public void setPostSummaryText(String text) {
        postSummaryText = text;
    }

    /**
     * Return the string displayed before the product summary.
     * 
     * @return String
     */
    public String getPreSummaryText() {
        return preSummaryText;
    }

    /**
     * Set the string displayed before the product summary.
     * 
     * @param text The string to set
     */
    public void setPreSummaryText(String text) {
        preSummaryText = text;
    }

    /**
     * Return the string displayed in the summary.
     * 
     * @return String
     */
    public String getSummaryText() {
        return summaryText;
    }

    /**
     * Set the string displayed in the summary.
     * 
     * @param text The string to set
     */
    public void setSummaryText(String text) {
        summaryText = text;
    }
}
