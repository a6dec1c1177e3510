package cat.cis.tuf.server.security.rule;

import java.io.Reader;
import java.io.StringReader;

/**
 * Rule provider that reads its rules from an in-memory XML string instead of a file.
 */
public class XMLSecurityRuleProvider extends AbstractXMLSecurityRuleProvider
{
	//
	// Attributes
	//
	private String ruleXML;

	/**
	 * Construct an instance.
	 */
	public XMLSecurityRuleProvider()
	{
		//
		// Construct instance.
		//
		this.ruleXML = null;
	}

	/**
	 * Construct an instance using given text.
	 */
	public XMLSecurityRuleProvider(String newRuleXML)
	{
		//
		// Construct instance.
		//
		this();

		//
		// Set rule xml text.
		//
		this.setRuleXML(newRuleXML);
	}

	/**
	 * Return reader for rule XML document.
	 */
	protected Reader getReader()
	{
		//
		// Return a StringReader which can be used for rule processing.
		//
		return new StringReader(this.getRuleXML());
	}

	/**
	 * Set the rule XML text.
	 */
	public void setRuleXML(String newRuleXML)
	{
		// Takes effect at the next getReader() call. With no text set, getReader() throws because
		// StringReader rejects null.
		ruleXML = newRuleXML;
	}

	/**
	 * Return the rule XML text.
	 */
	private String getRuleXML()
	{
		return ruleXML;
	}
}
