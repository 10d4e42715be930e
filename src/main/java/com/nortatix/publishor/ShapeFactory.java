package com.nortatix.publishor;

/**
 * Shape creator producing child shapes of the parser.
 */
public class ShapeFactory extends PptxParser.ShapeCreator {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new shape factory and initializes it with the parser.
	 */
	public ShapeFactory(PptxParser parser) {
		// ShapeCreator is an inner class of PptxParser, so the parser is the enclosing instance.
		parser.super();
		this.parser = parser;
	}

	/**
	 * Creates new shape with a given type and parent shape.
	 */
	public PptxParser.Shape createShape(PptxParser.ShapeType shapeType, PptxParser.Shape parentGroup) {
		// Always builds a ChildShape, passing the type and parent group through.
		return parser.new ChildShape(shapeType, parentGroup);
	}
} /* end class ShapeFactory */
