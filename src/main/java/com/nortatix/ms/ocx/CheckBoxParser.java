package com.nortatix.ms.ocx;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * <p>Handles <code>CheckBox</code> forms.
 * 
 */
public class CheckBoxParser extends OCXParser
{
	public static final String CHECKBOX_TYPE = "checkbox";


	/**
	 * Creates a check box parser.
	 * 
	 */
	public CheckBoxParser()
	{
		super(false/* quiet */, null/* params */);
	}


	/**
	 * Handles parsing specifics.
	 * 
	 */
	public void parse2() throws IOException, SAXException
	{
		super.parse2();
		emitStartElementList(CHECKBOX_TYPE, getAttributes());
		// Index 2 is TEXT_PROP_VALUE. getAttributes leaves the value out, so it is written here as
		// element text instead.
		appendText(stringProps[2]);
		emitEndElementByName(CHECKBOX_TYPE);
	}
}
