package com.nortatix.publishor;

/**
 * Byte source returning the value 3.
 */
public class ByteThreeProvider extends PptxParser.ByteSource {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates the provider.
	 * 
	 * @param parser - Parser owning this object.
	 */
	public ByteThreeProvider(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns code associated with this object.
	 * 
	 * @return ByteThreeProvider code.
	 */
	@Override
	public byte getTypeCode() {
		return 3;
	} /* end getTypeCode() */
} /* end class ByteThreeProvider */
