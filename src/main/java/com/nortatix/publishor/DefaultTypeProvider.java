package com.nortatix.publishor;

/**
 * Class used to provide default values for some of the parsing algorithms.
 */
public class DefaultTypeProvider extends PptxParser.DefaultTypeHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new provider and initializes it with the parent parser owning
	 * this provider.
	 */
	public DefaultTypeProvider(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns default value used by the parsing algorithm.
	 * 
	 * @return Default value used as parsing resulting value.
	 */
	@Override
	public Byte getDefaultType() {
		// Returns the shared default constant, whereas NullTypeProvider returns null to mean no
		// default.
		return PresentationConstants.DEFAULT_TYPE;
	} /* end getDefaultType() */
} /* end class DefaultTypeProvider */
