package com.nortatix.publishor;

/**
 * Byte source returning the value 2.
 */
public class Dark2CodeSource extends PptxParser.ByteSource {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates the provider.
	 * 
	 * @param parser - Parser owning this object.
	 */
	public Dark2CodeSource(PptxParser parser) {
		// ByteSource is an inner class of PptxParser, and this makes the given parser its
		// enclosing instance.
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns code associated with this object.
	 * 
	 * @return Dark2CodeSource code.
	 */
	@Override
	public byte getTypeCode() {
		// The same for every instance; the parser plays no part.
		return 2;
	} /* end getTypeCode() */
} /* end class Dark2CodeSource */
