package com.nortatix.publishor;

/**
 * Offset setter used to define values for manipulating bullet offsets.
 */
public class BulletOffsetSetter extends PptxParser.MarginSetter {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new offset setter used to set left or right based on values
	 * provided to the base class methods.
	 * 
	 * @param parser - Parser created the object.
	 */
	public BulletOffsetSetter(PptxParser parser) {
		// MarginSetter is an inner class of PptxParser, so the parser is the enclosing instance of
		// the base part.
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Sets right offset for the given drawing.
	 * 
	 * @param drawing - Drawing having offset to be set.
	 * @param value - New value of the offset.
	 */
	@Override
	public void setRight(PptxParser.Drawing drawing, Float value) {
		// This setter writes offsets; BulletSizeSetter writes margins for the same calls.
		drawing.setRightOffset(value);
	} /* end setRight(Drawing, Float) */

	/**
	 * Sets left offset for the given drawing.
	 * 
	 * @param drawing - Drawing having offset to be set.
	 * @param value - New value of the offset.
	 */
	@Override
	public void setLeft(PptxParser.Drawing drawing, Float value) {
		drawing.setLeftOffset(value);
	} /* end setLeft( Drawing, Float ) */
} /* end class BulletOffsetSetter */
