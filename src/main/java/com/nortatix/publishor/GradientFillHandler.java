package com.nortatix.publishor;

/**
 * Class used to create fill instance of type 2.
 */
public class GradientFillHandler extends PptxParser.FillHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new factory and initializes it with the parser.
	 */
	public GradientFillHandler(PptxParser parser) {
		// Binds the handler to the parser as the enclosing instance of FillHandler.
		parser.super();
		this.parser = parser;
	}

	/**
	 * Creates new instance of fill with type 2.
	 * 
	 * @return - Newly created instance.
	 */
	@Override
	public BackgroundFill createFill() {
		// A new fill on every call, so no fill is shared between elements.
		return new BackgroundFill((byte) 2);
	}
} /* end class GradientFillHandler */
