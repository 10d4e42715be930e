package com.nortatix.transformer.service;

import com.nortatix.publishor.XmlNamespaces;

/**
 * Transforms a DOCX on the left side to XMSW on the right side.
 */
public class DOCXToXMSWTransformer
	extends DOCXTransformer
	implements XmlNamespaces
{
	/**
	 * Gets the identifier of the right side (output) document type.
	 */
	public String getRightId()
	{
		// Only the labels and version are set here. Parsing and component handling come from
		// DOCXTransformer.
		return "xmsw";
	}
	
	/**
	 * Gets the identifier of the right side (output) document MIME type.
	 */
	public String getRightLabel()
	{
		return "application/vnd.nortatix.xmsw+xml";
	}
	
	/**
	 * Gets the version string for this class.
	 * @return The version string.
	 */
	public String getVersion()
	{
		return "$Revision: 1.3 $";
	}
}
