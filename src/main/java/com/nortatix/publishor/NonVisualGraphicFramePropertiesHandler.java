package com.nortatix.publishor;

/**
 * Element handler adding no behavior to the base handler.
 */
public class NonVisualGraphicFramePropertiesHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates the handler for the given parser.
	 */
	public NonVisualGraphicFramePropertiesHandler(PptxParser parser) {
		// The base handler is an inner class of PptxParser, created through this parser.
		parser.super();
		this.parser = parser;
	} /* end constructor */
} /* end class NonVisualGraphicFramePropertiesHandler */
