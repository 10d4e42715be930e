/*
 * Applies a character-formatting keyword. At element indexes below 2 it defers to the destination
 * at index 0. Otherwise it stores the keyword's value under its name in the state's property map:
 * the default value string when there is no parameter, and the number as a Long when there is one.
 */
package com.nortatix.ms.rtf;

import com.nortatix.publishor.RTFConstants;

import org.xml.sax.SAXException;

public class CharacterPropertyKeyword extends PropertyKeyword implements RTFConstants
{

	public CharacterPropertyKeyword(String name,String defaultValue)
	{
		super(name,defaultValue);
	}

	public boolean dispatch(ParserState state) throws SAXException
	{
		if (state.getElementIndex() < 2)
		{
			state.getDestination(0).applyKeyword(state,this);
		}
		else
		{
			// The flush runs first, so whatever it processes still sees the properties as they
			// were before this keyword.
			state.flush();
			state.getProperties().put(getName(),getDefaultValue());
		}

		return true;
	}

	public boolean dispatchValue(ParserState state, long value) throws SAXException
	{
		if (state.getElementIndex() < 2)
		{
			state.getDestination(0).applyKeywordValue(state,this,value);
		}
		else
		{
			state.flush();
			state.getProperties().put(getName(),new Long(value));
		}

		return true;
	}

	public String toString()
	{
		return toTag("characterProperty");
	}
}
