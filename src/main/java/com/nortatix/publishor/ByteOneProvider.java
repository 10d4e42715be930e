package com.nortatix.publishor;

/**
 * Byte source returning the value 1.
 */
public class ByteOneProvider extends PptxParser.ByteSource {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates the provider.
	 * 
	 * @param parser - Parser owning this object.
	 */
	public ByteOneProvider(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns code associated with this object.
	 * 
	 * @return ByteOneProvider code.
	 */
	@Override
	public byte getTypeCode() {
		return 1;
	} /* end getTypeCode() */
} /* end class ByteOneProvider */
