package com.nortatix.publishor;

/**
 * Leaf handler adding no behavior to the base handler.
 */
public class NonVisualGroupShapePropertiesHandler extends PptxParser.LeafHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with the values.
	 */
	public NonVisualGroupShapePropertiesHandler(PptxParser parser) {
		// LeafHandler is an inner class of PptxParser, created through the parser instance.
		parser.super();
		this.parser = parser;
	}

} /* end class NonVisualGroupShapePropertiesHandler */
