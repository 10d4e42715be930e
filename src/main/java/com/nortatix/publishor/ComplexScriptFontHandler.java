package com.nortatix.publishor;

/**
 * Factory class used to create fonts of type 2.
 */
public class ComplexScriptFontHandler extends PptxParser.FontFactory {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new factory and initializes it with the parser.
	 */
	public ComplexScriptFontHandler(PptxParser parser) {
		// Binds the inner FontFactory base to this parser instance.
		parser.super();
		this.parser = parser;
	}

	/**
	 * Creates new font of type 2.
	 * 
	 * @return Newly created font using defined type.
	 */
	@Override
	public PptxFont createFont() {
		// A new type 2 font on each call.
		return new PptxFont((byte) 2);
	} /* end createFont() */
} /* end class ComplexScriptFontHandler */
