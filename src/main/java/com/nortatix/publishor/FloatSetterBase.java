package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Handler of an element with two lengths in EMU that are set on the current
 * drawing: the first is x, cx or l, the second y, cy or r. Subclasses set
 * the values they take; the base class sets none.
 */
public class FloatSetterBase extends PptxParser.LeafHandler
{
	private final PptxParser owner;

	public FloatSetterBase(PptxParser parser)
	{
		// The qualified super call binds this inner handler to the parser.
		parser.super();
		this.owner = parser;
	}

	public void handleLeaf(Node element)
		throws AbortedException, SAXException
	{
		Drawing drawing = owner.getState().getDrawing();
		if (drawing != null) {
			NamedNodeMap attributes = element.getAttributes();
			// The first of x, cx and l that is present, tried in that order. The same rule applies
			// to y, cy and r.
			Float first = firstLength(attributes, "x", "cx", "l");
			Float second = firstLength(attributes, "y", "cy", "r");
			if (first != null) {
				// Both methods get the same value. Subclasses override the one they need, and the
				// others do nothing.
				applyOffset(drawing, first);
				applyLeft(drawing, first);
			}
			if (second != null) {
				applySize(drawing, second);
				applyRight(drawing, second);
			}
		} else if (PptxParser.logMissingDrawing()) {
			System.err.println("PPTXParser.FloatSetter:export:current drawing is null.");
		}
	}

	/** The first of the length attributes that is set, or null. */
	private static Float firstLength(NamedNodeMap attributes, String a, String b, String c)
	{
		Float value = PptxParser.getLength(a, attributes);
		if (value == null) {
			value = PptxParser.getLength(b, attributes);
		}
		if (value == null) {
			value = PptxParser.getLength(c, attributes);
		}
		return value;
	}

	/** Sets the first value as the offset of the drawing. */
	public void applyOffset(Drawing drawing, Float value)
	{
	}

	/** Sets the second value as the size of the drawing. */
	public void applySize(Drawing drawing, Float value)
	{
	}

	/** Sets the first value as the left side of the drawing. */
	public void applyLeft(Drawing drawing, Float value)
	{
	}

	/** Sets the second value as the right side of the drawing. */
	public void applyRight(Drawing drawing, Float value)
	{
	}
}
