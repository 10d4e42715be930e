package com.nortatix.publishor;

/**
 * Factory class used to create fonts of type 3.
 */
public class SymbolFontHandler extends PptxParser.FontFactory {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new factory and initializes it with the parser.
	 */
	public SymbolFontHandler(PptxParser parser) {
		// Binds this inner factory to the given parser instance.
		parser.super();
		this.parser = parser;
	}

	/**
	 * Creates new font of type 3.
	 * 
	 * @return - Font with specified type.
	 */
	@Override
	public PptxFont createFont() {
		// Every font made by this factory is of type 3.
		return new PptxFont((byte) 3);
	} /* end createFont() */
} /* end class SymbolFontHandler */
