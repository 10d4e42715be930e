package com.nortatix.transformer.service;

/**
 * Microsoft Office Word/XMSW to FOP Transformer 
 *
 */
public class DOCToFOPTransformer extends DOCToXMSWTransformer
{
    /** Pictures written beside the output and linked, as through XSL-FO to PDF */
    public byte getDefaultEmbeddedMode()
    { 
	return 5;
    }
    /** The base name (of the JAXP transformer) */
    public String getBaseName()
    {
	return "xmsw-fop";
    }
    /** The dynamic data base name (of the JAXP transformer) */
    public String getInputName()
    {
	// Keep this name in step with getBaseName. Both share the xmsw- prefix and the -fop suffix.
	return "xmsw-dd-fop";
    }
    public String getRightLabel()
    {
	return "text/vnd.nortatix.xsl+xml+fop";
    }

    public String getRightId()
    {
	return "fop";
    }

    public String getVersion()
    {
	return "$Revision: 1.9 $";
    }
}
