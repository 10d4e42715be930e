/*
 * Collects element text from SAX events into values, keyed by the element's local name with its
 * first letter lowercased. Elements are told apart by their position in ELEMENT_INDEX. One kind
 * opens a list. Other kinds add their text to that list as an Integer or a String, and the list is
 * stored under the name that was current when it opened. Text of any other element is stored as a
 * String. characters only buffers text, and each element start and end clears it.
 */
package com.nortatix.publishor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
* A handler to render XML elements values into a map.
*/
public class ElementMapHandler extends PackageConstants
{
	public Map values = new HashMap(); // flat map of values
	public StringBuffer text = new StringBuffer();
	/**
	 * Non-null only between the start and end of a list element; while it is set, currentName
	 * stays fixed.
	 */
	public List list; // list of values
	public String currentName; // XML element
	public boolean inValue;

	/**
	 * @exception org.xml.sax.SAXException
	 */
	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		switch (OoxmlConstants.ELEMENT_INDEX.index(localName, -1))
		{
		case 2:
		case 3:
			inValue = false;
			break;
		case 7:
			break;
		case 8:
			if (list != null)
				list.add(new Integer(text.toString()));
			text.setLength(0);
			break;
		case 9:
		case 10:
			if (list != null)
				list.add(text.toString());
			text.setLength(0);
			break;
		case 11:
			// An empty list is dropped, so its name gets no entry.
			if (values != null && list != null && list.size() > 0)
				values.put(currentName, list);
			list = null;
			currentName = null;
			text.setLength(0);
			break;
		default:
			// Elements with empty text store nothing, so an outer element ending after a nested
			// one keeps the nested value.
			if (currentName != null && text.length() > 0)
				values.put(currentName, text.toString());
			if (list == null)
				currentName = null;
			text.setLength(0);
			break;
		}
	}

	/**
	 * @exception org.xml.sax.SAXException
	 */
	public void startElement(String uri, String localName, String qName, Attributes atts)
		throws SAXException
	{
		switch (OoxmlConstants.ELEMENT_INDEX.index(localName, -1))
		{
		case 2:
		case 3:
			inValue = true;
			break;
		case 11:
			list = new LinkedList();
			text.setLength(0);
			break;
		case 7:
		case 8:
		case 9:
		case 10:
			text.setLength(0);
			break;
		default:
			if (list == null)
				currentName = decapitalize(localName);
			text.setLength(0); // reset
			break;
		}
	}

	/**
	 * @exception org.xml.sax.SAXException
	 */
	public void characters(char ch[], int start, int length)
		throws SAXException
	{
		text.append(ch, start, length);
	}

	public String decapitalize(String name)
	{
		if (name.length() > 0)
		{
			char c = Character.toLowerCase(name.charAt(0));
			// For example "FontSize" becomes "fontSize"; an empty name is returned unchanged.
			name = c + name.substring(1);
		}
		return name;
	}

	/**
	 * Get the found value.
	 * @param key the entry
	 * @return String
	 */
	public String getValue(String key)
	{
		return (String)values.get(key);
	}

	/**
	 * Returns the map of values.
	 * @return Map
	 */
	public Map getValues()
	{
		return values;
	}
}
