package com.nortatix.transformer.service;

/**
 * Transforms a DOC on the left side to XSLFO on the right side.
 */
public class DOCToXSLFOTransformer extends DOCToXMSWTransformer
{
	/**
	 * Pictures are written beside the output, as for the PDF made through
	 * XSL-FO, and linked from the XSL-FO.
	 */
	public byte getDefaultEmbeddedMode()
	{
		return 5;
	}
	
	/**
	 * Gets the name of the base transformer.
	 */
	public String getBaseName()
	{
		// XSL-FO output reuses the XMSW parsing of DOCToXMSWTransformer. Only these stylesheet
		// names, the default embedded mode and the labels differ.
		return "xmsw-xslfo";
	}
	
	/**
	 * Gets the name of the secondary transformer.
	 */
	public String getDDBaseName()
	{
		return "xmsw-dd-xslfo";
	}
	
	/**
	 * Gets the identifier of the right side (output) document type.
	 */
	public String getRightId()
	{
		return "fo";
	}
	
	/**
	 * Gets the identifier of the right side (output) document MIME type.
	 */
	public String getRightLabel()
	{
		return "text/xsl+xml";
	}
	
	/**
	 * Gets the version string for this class.
	 * @return The version string.
	 */
	public String getVersion()
	{
		return "$Revision: 1.13 $";
	}
}
