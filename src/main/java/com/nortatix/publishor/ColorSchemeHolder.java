package com.nortatix.publishor;

/**
 * Color scheme adding no behavior of its own. ColorSchemeHandler keeps a
 * scheme of this class as the current one after its element is handled.
 */
public class ColorSchemeHolder extends PptxParser.ColorScheme {

	/** Parser for which this object was created. */
	private final PptxParser owner;

	/**
	 * Creates instance of the class and remembers parser for which instance was
	 * created.
	 * 
	 * @param owner - Parser for which getting created.
	 */
	public ColorSchemeHolder(PptxParser owner) {
		// The base class is an inner class of PptxParser, so the owner parser must be its
		// enclosing instance.
		owner.super();
		this.owner = owner;
	}
} /* end class ColorSchemeHolder */
