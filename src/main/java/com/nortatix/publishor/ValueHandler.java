package com.nortatix.publishor;

import org.w3c.dom.Node;

/**
 * Handler of a percentage element (val in thousandths of a percent).
 */
public class ValueHandler extends NodeHandlerBase
{
	public ValueHandler(PptxParser parser)
	{
		super(parser);
	}

	/** The val attribute as a percentage, or null. */
	public Float parseValue(Node element)
	{
		// A missing val attribute gives null here and thus a null result.
		Integer value = PptxParser.getInteger("val", element.getAttributes());
		// The raw val is divided by PERCENT_UNIT to give the percentage.
		return value != null ? new Float(value.intValue() / PptxParser.PERCENT_UNIT) : null;
	}
}
