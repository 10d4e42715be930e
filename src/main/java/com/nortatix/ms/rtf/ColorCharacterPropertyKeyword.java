/*
 * A character keyword whose number is an index into the state's color table. The entry's hex color
 * is stored under the keyword name.
 */
package com.nortatix.ms.rtf;

import com.nortatix.publishor.ColorTableEntry;
import com.nortatix.publishor.RTFConstants;

import org.xml.sax.SAXException;

public class ColorCharacterPropertyKeyword extends CharacterPropertyKeyword implements RTFConstants
{
	public ColorCharacterPropertyKeyword (String name, String defaultValue) throws NumberFormatException
	{
		super(name, defaultValue);
	}

	public boolean dispatchValue (ParserState state, long value) throws SAXException
	{
		boolean behaved;
		
		ColorTableEntry color = state.getColor(value);
		// An unknown index warns and returns false without flushing. No element-index check is
		// made, so a found color is stored at every level.
		if (color == null)
		{
			state.warn("Invalid color index:" + value);
			behaved = false;
		}
		else
		{
			state.flush();
			state.getProperties().put(getName(), color.getHexColor());
			behaved = true;
		}
		
		return behaved;
	}
}
