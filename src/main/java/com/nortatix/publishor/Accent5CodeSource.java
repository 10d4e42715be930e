package com.nortatix.publishor;

/**
 * Byte source returning the value 8.
 */
public class Accent5CodeSource extends PptxParser.ByteSource {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates the provider.
	 * 
	 * @param parser - Parser owning this object.
	 */
	public Accent5CodeSource(PptxParser parser) {
		// parser.super() runs the inner ByteSource constructor with parser as the enclosing
		// instance. The code is 8.
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns code associated with this object.
	 * 
	 * @return Accent5CodeSource code.
	 */
	@Override
	public byte getTypeCode() {
		return 8;
	} /* end getTypeCode() */
} /* end class Accent5CodeSource */
