/*
 * Below element index 2 it defers to the destination like its parent. Otherwise it treats the
 * number as a font index and stores that font's name under the keyword name.
 */
package com.nortatix.ms.rtf;

import com.nortatix.publishor.FontAttribute;
import com.nortatix.publishor.RTFConstants;

import org.xml.sax.SAXException;

public class FontCharacterPropertyKeyword extends CharacterPropertyKeyword implements RTFConstants
{
	public FontCharacterPropertyKeyword (String name, String defaultValue) throws NumberFormatException
	{
		super(name, defaultValue);
	}

	public boolean dispatchValue (ParserState state, long value) throws SAXException
	{
		boolean behaved;
		
		if (state.getElementIndex() < 2)
		{
			behaved = super.dispatchValue(state, value);
		}
		else
		{
			FontAttribute font = state.getFont((int)value);
			// An unknown index warns and returns false without flushing or changing the
			// properties.
			if (font == null)
			{
				state.warn("Invalid font index:" + value);
				behaved = false;
			}
			else
			{
				state.flush();
				state.getProperties().put(getName(), font.getName());
				behaved = true;
			}
		}
		
		return behaved;
	}
}
