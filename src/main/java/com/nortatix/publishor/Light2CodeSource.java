package com.nortatix.publishor;

/**
 * Byte source returning the value 3.
 */
public class Light2CodeSource extends PptxParser.ByteSource {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates the provider.
	 * 
	 * @param parser - Parser owning this object.
	 */
	public Light2CodeSource(PptxParser parser) {
		// ByteSource is an inner class of PptxParser; this binds it to the given parser.
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns code associated with this object.
	 * 
	 * @return Light2CodeSource code.
	 */
	@Override
	public byte getTypeCode() {
		// Fixed code; Light1CodeSource returns 1, so the two stay distinct.
		return 3;
	} /* end getTypeCode() */
} /* end class Light2CodeSource */
