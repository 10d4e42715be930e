/*
 * Destination for the document body, where property keywords that reach it only cause a flush.
 */
package com.nortatix.ms.rtf;

import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;

import org.xml.sax.SAXException;

public class DocumentDestinationKeyword extends DestinationKeyword
{
	public DocumentDestinationKeyword(String name,String defaultValue)
	{
		super(name,defaultValue);
	}

	public DocumentDestinationKeyword(DocumentDestinationKeyword k)
	{
		super(k);
	}

	/**
	 * Only PropertyKeyword instances are handled: the default value is used for the parameterless
	 * form, and the number boxed as a Long otherwise. Other keywords are ignored.
	 */
	public void applyKeyword (ParserState state, Keyword current) throws SAXException
	{
		if (current instanceof PropertyKeyword)
		{
			PropertyKeyword p = (PropertyKeyword)current;
			applyProperty(state, p, p.getDefaultValue());
		}
	}

	public void applyKeywordValue (ParserState state, Keyword current, long value) throws SAXException
	{
		if (current instanceof PropertyKeyword)
		{
			applyProperty(state,(PropertyKeyword)current,new Long(value));
		}
	}

	public void applyEnd (ParserState state) throws SAXException
	{
		state.flush();
	}

	public void applyProperty (ParserState state, PropertyKeyword PropertyKeyword, Object value) throws SAXException
	{
		// The keyword and value are not used, so applying any property just flushes the state.
		applyEnd(state);
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("<rtf>");
		buffer.append("</rtf>");

		return buffer.toString();
	}

	public Dupable dup () throws FatalError {return new DocumentDestinationKeyword (this);}
}
