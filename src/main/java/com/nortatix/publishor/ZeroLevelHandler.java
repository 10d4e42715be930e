package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Element handler parsing list style element for level 0.
 */
public class ZeroLevelHandler extends PptxParser.LevelHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with parent parser.
	 * 
	 * @param parser - Parent parser providing this handler.
	 */
	public ZeroLevelHandler(PptxParser parser) {
		// LevelHandler is an inner class of PptxParser, so the parser is the enclosing instance.
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Handles the element as level 0.
	 * 
	 * @param element - Element which need to be parsed.
	 * @param source - Document to which the parsed element belongs.
	 */
	@Override
	public void handleElement(Node element, int source) throws AbortedException,
			SAXException {
		// The level is fixed at 0 for every element of this kind.
		super.handleLevel( element, source, (byte) 0 );
	} /* end handleElement( element, source ) */
} /* end class ZeroLevelHandler */
