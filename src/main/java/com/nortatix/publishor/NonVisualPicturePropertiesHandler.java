package com.nortatix.publishor;

/**
 * Element handler adding no behavior to the base handler.
 */
public class NonVisualPicturePropertiesHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with parent parser.
	 * 
	 * @param parser - Parent parser owning this handler.
	 */
	public NonVisualPicturePropertiesHandler(PptxParser parser) {
		// ElementHandler is an inner class of PptxParser, so it is created through the parser
		// instance.
		parser.super();
		this.parser = parser;
	} /* end constructor */
} /* end class NonVisualPicturePropertiesHandler */
