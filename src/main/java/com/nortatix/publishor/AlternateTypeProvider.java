package com.nortatix.publishor;

/**
 * Default type handler returning the alternate type constant.
 */
public class AlternateTypeProvider extends PptxParser.DefaultTypeHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates the provider.
	 * 
	 * @param parser - Parser object which will be using this object.
	 */
	public AlternateTypeProvider(PptxParser parser) {
		// DefaultTypeHandler is an inner class of PptxParser, so parser.super() makes the given
		// parser this object's enclosing instance.
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns code associated with this object.
	 * 
	 * @return AlternateTypeProvider code.
	 */
	@Override
	public Byte getDefaultType() {
		return PresentationConstants.ALTERNATE_TYPE;
	} /* end getDefaultType() */
} /* end class AlternateTypeProvider */
