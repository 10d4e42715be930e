package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Element handler of an element read as a whole, without handlers for its
 * children: subclasses read it in {@link #export(Node)}.
 */
public class NodeHandlerBase extends PptxParser.ElementHandler
{
	public NodeHandlerBase(PptxParser parser)
	{
		// ElementHandler is an inner class of PptxParser, so it needs the parser as its enclosing
		// instance.
		parser.super();
	}

	public void handleElement(Node element, int source)
		throws AbortedException, SAXException
	{
		// Both entry points drop the source code, so subclasses override only export(Node).
		export(element);
	}

	public void export(Node element, int source)
		throws AbortedException, SAXException
	{
		export(element);
	}

	/** Reads the element; the base class ignores it. */
	public void export(Node element)
		throws AbortedException, SAXException
	{
	}
}
