package com.nortatix.publishor;

/**
 * Class used to set size bullet properties.
 */
public class BulletSizeSetter extends PptxParser.MarginSetter {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new setter and initializes it with the parser.
	 * 
	 * @param parser - Parser creating the object.
	 */
	public BulletSizeSetter(PptxParser parser) {
		// MarginSetter is an inner class of PptxParser, so the parser is the enclosing instance.
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Sets right margin of the drawing.
	 * 
	 * @param drawing - Drawing to be initialized.
	 * @param value - Right margin value.
	 */
	@Override
	public void setRight(PptxParser.Drawing drawing, Float value) {
		// This setter writes margins; BulletOffsetSetter writes offsets for the same right and
		// left calls.
		drawing.setRightMargin(value);
	} /* end setRight(Drawing, Float) */
	
	/**
	 * Sets left margin of the drawing.
	 * 
	 * @param drawing - Drawing to be initialized.
	 * @param value - Left margin value.
	 */
	@Override
	public void setLeft(PptxParser.Drawing drawing, Float value) {
		drawing.setLeftMargin(value);
	} /* end setLeft( Drawing, Float ) */
} /* end class BulletSizeSetter */
