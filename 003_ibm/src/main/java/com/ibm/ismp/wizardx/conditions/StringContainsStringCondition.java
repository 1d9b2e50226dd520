package com.ibm.ismp.wizardx.conditions;

import com.installshield.wizard.WizardBeanCondition;

import java.util.StringTokenizer;

/**
 *The StringContainsStringCondition checks whether any delimited token of the
 *source string matches the containing string in the chosen way.
 */
public class StringContainsStringCondition extends WizardBeanCondition 
{
	private final static String copyright = "(C) Copyright Sample Vendor 2003.";
	
	/**
	 * Allowed values for comparisonChoices. Any other value never matches, so the condition is
	 * false.
	 */
	protected final static int EQUALS = 0;
	protected final static int BEGINSWITH = 1;
	protected final static int ENDSWITH = 2;
	protected final static int CONTAINS = 3;

	private String sourceString = null;
	private String containingString = null;
	private String delimiter = ";";
	private int comparisonChoices = EQUALS;
	private boolean caseSensitive = false;
	
	
	protected boolean evaluateTrueCondition()
	{
		// The resolved values are kept in locals, so the properties keep their placeholders and
		// each evaluation resolves them afresh. Both strings must be non-null here.
		String sourceString = getWizardBean().getServices().resolveString(this.sourceString).trim();
		String containingString = getWizardBean().getServices().resolveString(this.containingString).trim();
		// The delimiter is not trimmed, so whitespace can act as a separator. Each character of
		// the delimiter separates tokens on its own.
		String delimiter = getWizardBean().getServices().resolveString(this.delimiter);
		
		boolean result = false;
		// For case-insensitive matching, both sides are lower-cased with the default locale.
		if (!caseSensitive)
		{
			sourceString = sourceString.toLowerCase();
			containingString = containingString.toLowerCase();
		}
		
		// StringTokenizer skips empty tokens and does not trim them. "a;;b" yields "a" and "b",
		// but "a; b" yields " b", which EQUALS "b" does not match. An empty source has no tokens
		// and gives false.
		StringTokenizer st = new StringTokenizer(sourceString, delimiter);
		// The first matching token ends the loop. An empty containingString matches any token
		// under BEGINSWITH, ENDSWITH and CONTAINS.
		while(st.hasMoreElements())
		{
			String token = st.nextToken();
			if(comparisonChoices == EQUALS && (token.equals(containingString)))
			{
				result = true;
				break;
			}
			if(comparisonChoices == BEGINSWITH && (token.startsWith(containingString)))
			{
				result = true;
				break;
			}
			if(comparisonChoices == ENDSWITH && (token.endsWith(containingString)))
			{
				result = true;
				break;
			}
			if(comparisonChoices == CONTAINS && (token.indexOf(containingString) >= 0))
			{
				result = true;
				break;
			}
		}
		
		return result;
	}


	public boolean getCaseSensitive()
	{
		return caseSensitive;
	}
	public void setCaseSensitive(boolean b)
	{
		caseSensitive = b;
	}
	public int getComparisonChoices()
	{
		return comparisonChoices;
	}
	public void setComparisonChoices(int i)
	{
		comparisonChoices = i;
	}

	/**
	 *  Value of the source string property.
	 */
	public String getSourceString()
	{
		return sourceString;
	}
	/**
	 *  get the containing string property.
	 */
	public String getContainingString()
	{
		return containingString;
	}

	/**
	 *  get the delimter property.
	 */
	public String getDelimiter()
	{
		return delimiter;
	}

    /**
	 *	set the sourceString property.
	 *  @param value property value
	 */
	public void setSourceString(String value) {
		this.sourceString = value;
	}
	/**
	 *	set the containingString property.
	 *  @param value property value
	 */
	public void setContainingString(String value) {
		this.containingString = value;
	}
	/**
	 *	set the delimiter property.
	 *  @param value property value
	 */
	public void setDelimiter(String value) {
		this.delimiter = value;
	}
	public String defaultName() 
	{
		return "String Contains String Condition";
	}
	
	 public String describe() {
	        return "Returns true if the containing String exists in the Source String in the way specified. ";
	 }

}
