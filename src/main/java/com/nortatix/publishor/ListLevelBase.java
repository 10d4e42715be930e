package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Handler of the paragraph properties of a list level (a:lvl1pPr ...
 * a:lvl9pPr); subclasses give the level.
 */
public class ListLevelBase extends PptxParser.LevelHandler
{
	public ListLevelBase(PptxParser parser)
	{
		// LevelHandler is an inner class of PptxParser; this binds the handler to the given
		// parser.
		parser.super();
	}

	/** Handles the element with the given level as the current one. */
	public void exportLevel(Node element, int source, byte level)
		throws AbortedException, SAXException
	{
		// The element is handed on unchanged, with the level given by the subclass.
		handleLevel(element, source, level);
	}
}
