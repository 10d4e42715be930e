package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Text body of a shape (p:txBody): the body properties (a:bodyPr) read into
 * it are written as attributes of the text area of the shape.
 */
public class TextBody
{
	private final List applicators = new ArrayList();

	/** Adds properties of the body. */
	public void apply(SaxAttributeApplicator applicator)
	{
		applicators.add(applicator);
	}

	/** Adds the properties of the body to the attributes. */
	public SaxAttributes writeAttributes(SaxAttributes attributes)
		throws SAXException
	{
		// Applicators run in the order they were added, each given the attributes the previous one
		// returned, so a later one can add to or replace them.
		Iterator it = applicators.iterator();
		while (it.hasNext()) {
			attributes = ((SaxAttributeApplicator) it.next()).apply(attributes);
		}
		return attributes;
	}
}
