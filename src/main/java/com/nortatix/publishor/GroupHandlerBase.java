package com.nortatix.publishor;

/**
 * Element handler of a container element (p:spTree, p:grpSp, a:txBody,
 * mc:AlternateContent, ...): its children are handed on to their handlers.
 */
public class GroupHandlerBase extends PptxParser.ElementHandler
{
	public GroupHandlerBase(PptxParser parser)
	{
		// Binds the handler to the parser as the enclosing instance of ElementHandler.
		parser.super();
	}
}
