/*
 * Base for keywords that switch where the parser's output goes. Dispatching makes the keyword the
 * state's destination, and any parameter is ignored. The default hooks for applied keywords and
 * for the end of the destination do nothing, and characters go straight to the state.
 */
package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;

import org.xml.sax.SAXException;

public class DestinationKeyword extends Keyword
{

	public DestinationKeyword(String name,String defaultValue)
	{
	}
	public DestinationKeyword(DestinationKeyword k)
	{
	}

	public boolean dispatch (ParserState state) throws SAXException
	{
		state.setDestination(this);
		return true;
	}

	public boolean dispatchValue (ParserState state, long value) throws SAXException
	{
		return dispatch(state);
	}

	/** Does nothing by default.*/
	public void applyKeyword (ParserState state, Keyword current) throws SAXException
	{
	}
	/** Does nothing by default.*/
	public void applyKeywordValue (ParserState state, Keyword current, long value) throws SAXException
	{
	}

	public void applyEnd (ParserState state) throws SAXException
	{
	}

	public boolean isCurrent (ParserState state)
	{
		// Compares by identity with the state's current destination; a null state gives false.
		return state != null && state.getCurrentDestination() == this;
	}

	public boolean onChar (ParserState state, char c) throws InvalidParameterException
	{
		return state.appendChar(c);
	}
}
