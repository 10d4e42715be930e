/*
 * Closes the current element and sets the state's element index to the position of the keyword's
 * name in ELEMENT_NAMES.
 */
package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;
import com.nortatix.publishor.RTFConstants;

import org.xml.sax.SAXException;

public class EndOfElementKeyword extends Keyword implements RTFConstants
{
	public transient int elementIndex;
	public String elementName;

	public EndOfElementKeyword(String name, String defaultValue) throws InvalidParameterException
	{
		try
		{
			elementName = name;
			// The index is resolved once, here. A name missing from ELEMENT_NAMES makes
			// construction fail, and defaultValue is not used.
			elementIndex = RTFConstants.ELEMENT_NAMES.index(name);
		}
		catch (NotFoundException exception)
		{
			throw new InvalidParameterException("EndOfElementKeyword:<init>:Unrecognized element:" + name);
		}
	}

	public boolean dispatch(ParserState state) throws SAXException
	{
		// closeElement runs before the index changes, so it acts on the element that was open.
		state.closeElement();
		state.setElementIndex(elementIndex);
		return true;
	}

	public boolean dispatchValue(ParserState state, long value) throws SAXException
	{
		// A parameter is only warned about, then handled as the parameterless form.
		state.warn("Unexpected \"" + elementName + "\" keyword parameter:" + value + " (ignored)");
		return dispatch(state);
	}

	public String toString()
	{
		return "<end element=\"" + elementName + "\"/>";
	}
}
