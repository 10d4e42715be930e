package com.nortatix.publishor;

/**
 * Element handler of a property element at the leaf side of a text body
 * (a:rPr, a:endParaRPr, ...): subclasses override
 * {@link #export(org.w3c.dom.Node, int)} and call it on the super class to
 * have the children handled.
 */
public class LeafHandlerBase extends PptxParser.ElementHandler
{
	public LeafHandlerBase(PptxParser parser)
	{
		// ElementHandler is an inner class of PptxParser, so this binds the handler to the given
		// parser.
		parser.super();
	}
}
