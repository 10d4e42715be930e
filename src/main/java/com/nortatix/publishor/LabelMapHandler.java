/*
 * Collects per-id label and description text from SAX element events into two maps that callers
 * read back by id. Both startElement and endElement classify the element's local name through
 * OoxmlConstants.ELEMENT_INDEX, using -1 when the name is unknown, and act only on indices 4 and
 * 5. Index 4 stores its attributes in the maps, and index 5 toggles inEntry between its start and
 * end tags.
 */
package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LabelMapHandler
	extends PackageConstants
{

	public Map labels = new HashMap();
	public Map descriptions = new HashMap();

	public boolean inEntry;

	public void endElement(String namespaceURI,String localName,String qName)
		throws SAXException
	{
		switch(OoxmlConstants.ELEMENT_INDEX.index(localName, -1))
		{
		case 5:
			inEntry = false;
			break;
		}

	}


	public void startElement(String namespaceURI,String localName,String qName,
							 Attributes attributes)
		throws SAXException
	{
		switch(OoxmlConstants.ELEMENT_INDEX.index(localName, -1))
		{
		case 4:
			// A missing attribute gives null, which is stored as is; a repeated id overwrites the
			// earlier label and description.
			String id = attributes.getValue(OoxmlConstants.ATTRIBUTE_NAMES[2]);
			String label = attributes.getValue(OoxmlConstants.ATTRIBUTE_NAMES[4]);
			String description = attributes.getValue(OoxmlConstants.ATTRIBUTE_NAMES[5]);
			labels.put(id,label);
			descriptions.put(id,description);
			break;
		case 5:
			inEntry = true;
			break;
		}


	}

	public String getDescription(String imageId){
		return (String)descriptions.get(imageId);
	}

	public Map getDescriptions(){
		return descriptions;
	}

	public String getLabel(String imageId){
		return (String)labels.get(imageId);
	}

	public Map getLabels(){
		return labels;
	}


}
