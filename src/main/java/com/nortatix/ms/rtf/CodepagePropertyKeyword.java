/*
 * Selects the active codepage. The keyword's parameter, or else the default parsed once in the
 * constructor, is looked up through CodepageFactory and set on the state.
 */
package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidKeyException;
import com.nortatix.core.NotFoundException;
import com.nortatix.ms.codepage.Codepage;
import com.nortatix.publishor.CodepageFactory;

import org.xml.sax.SAXException;

public class CodepagePropertyKeyword extends PropertyKeyword
{
	public long defaultCodepage;

	public CodepagePropertyKeyword(String name,String defaultValue) throws NotFoundException
	{
		super(name,defaultValue);

		// Any parse failure, including a null or non-numeric default, becomes a NotFoundException
		// and stops construction.
		try
		{
			defaultCodepage = Long.parseLong(defaultValue);
		}
		catch (Throwable exception)
		{
			throw new NotFoundException("CodepagePropertyKeyword:<init>:Invalid codepage number default value:" + defaultValue);
		}
	}

	public boolean dispatch(ParserState state) throws SAXException
	{
		return dispatchValue(state,defaultCodepage);
	}

	public boolean dispatchValue(ParserState state, long value) throws SAXException
	{
		Codepage codepage;

		try
		{
			// The value is cast to int and its decimal text is used as the key, so a value of 850
			// looks up "850".
			codepage = CodepageFactory.getCodepage(new String("" + (int)value));
		}
		catch (InvalidKeyException exception)
		{
			codepage = null;
		}

		if (codepage != null)
		{
			state.setCodepage(codepage);
		}
		else
		{
			// An unknown key only warns and leaves the current codepage unchanged; dispatch still
			// reports success.
			state.warn("Unsupported codepage:" + value);
		}

		return true;
	}

	public String toString()
	{
		return "CodepagePropertyKeyword '" + name + "'";
	}
}
