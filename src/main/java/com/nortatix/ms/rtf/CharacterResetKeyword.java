/*
 * Resets character formatting. It raises the element index to at least 2, flushes, then empties
 * the property map, so later character property keywords store their values instead of deferring.
 */
package com.nortatix.ms.rtf;

import com.nortatix.publishor.RTFConstants;

import org.xml.sax.SAXException;

public class CharacterResetKeyword extends NoParameterKeyword implements RTFConstants
{
	public CharacterResetKeyword (String name, String defaultValue)
	{
		super(name, defaultValue);
	}
	
	public boolean dispatch (ParserState state) throws SAXException
	{
		if (state.getElementIndex() < 2)
		{
			state.setElementIndex(2);
		}
		state.flush();
		state.getProperties().clear();
		return true;
	}
}
