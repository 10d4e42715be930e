package com.nortatix.transformer.service;

/**
 * A Microsoft Office Word to Rich Text Format transformer
 * via JAXP
 *
 */
public class DOCToRTFTransformer extends DOCToXMSWTransformer
{
    /** The base name (of the JAXP transformer) */
    public String getBaseName()
    {
	return "xmsw-rtf";
    }
    /** The dynamic data base name (of the JAXP transformer) */
    public String getInputName()
    {
	return "xmsw-dd-rtf";
    }
    public String getRightLabel()
    {
	return "application/rtf";
    }

    public String getRightId()
    {
	return "rtf";
    }

    public String getVersion()
    {
	return "$Revision: 1.13 $";
    }
}
