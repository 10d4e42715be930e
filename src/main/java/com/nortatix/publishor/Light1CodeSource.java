package com.nortatix.publishor;

/**
 * Byte source returning the value 1.
 */
public class Light1CodeSource extends PptxParser.ByteSource {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates the provider.
	 * 
	 * @param parser - Parser owning this object.
	 */
	public Light1CodeSource(PptxParser parser) {
		// ByteSource is an inner class of PptxParser; this binds it to the given parser.
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns code associated with this object.
	 * 
	 * @return Light1CodeSource code.
	 */
	@Override
	public byte getTypeCode() {
		// Fixed code; Light2CodeSource returns 3, so the two stay distinct.
		return 1;
	} /* end getTypeCode() */
} /* end class Light1CodeSource */
