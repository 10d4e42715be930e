package com.nortatix.publishor;

/**
 * Byte source returning the value 7.
 */
public class Accent4CodeSource extends PptxParser.ByteSource {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates the provider.
	 * 
	 * @param parser - Parser owning this object.
	 */
	public Accent4CodeSource(PptxParser parser) {
		// ByteSource is an inner class of PptxParser, so parser.super() makes the given parser
		// this object's enclosing instance.
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns code associated with this object.
	 * 
	 * @return Accent4CodeSource code.
	 */
	@Override
	public byte getTypeCode() {
		return 7;
	} /* end getTypeCode() */
} /* end class Accent4CodeSource */
