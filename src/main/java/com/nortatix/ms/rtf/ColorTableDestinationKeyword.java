/*
 * Builds a color table. Each semicolon turns the properties gathered so far into a
 * ColorTableEntry, and flushEntries hands the finished list to the state.
 */
package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.ColorTableEntry;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.SAXException;

public class ColorTableDestinationKeyword extends TableDestinationKeyword
{

	public List colors;

	public ColorTableDestinationKeyword(String name, String defaultValue)
	{
		super(name,defaultValue);
		colors = new LinkedList();
	}
	public ColorTableDestinationKeyword(ColorTableDestinationKeyword c)
	{
		super(c);
		// A copy starts with an empty list rather than sharing the source's entries.
		this.colors = new LinkedList();
	}

	public Dupable dup () throws FatalError {return new ColorTableDestinationKeyword (this);}

	public boolean onChar (ParserState state,char c) throws InvalidParameterException
	{
		  if (c == ';')
		  {
		  	colors.add(new ColorTableEntry(properties));
		  	// A fresh map for each entry keeps later color properties out of the entry just
		  	// stored. Characters other than ';' are ignored.
		  	properties = new HashMap();
		  }
		return true;
	}

	public void addEntry (String entry) throws InvalidParameterException
	{
	}

	public void flushEntries (ParserState state)
		throws SAXException
	{
		state.setColorTable(colors);
	}

	public String toString ()
	{
		return toXml("colorTableDestinationKeyword");
	}
}
