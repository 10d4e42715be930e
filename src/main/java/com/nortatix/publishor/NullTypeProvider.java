package com.nortatix.publishor;

/**
 * Default type handler providing no default type.
 */
public class NullTypeProvider extends PptxParser.DefaultTypeHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new provider and initializes it with the parent parser owning
	 * this provider.
	 */
	public NullTypeProvider(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns default value used by the parsing algorithm.
	 * 
	 * @return Always null.
	 */
	@Override
	public Byte getDefaultType() {
		// Null means no default type, unlike DefaultTypeProvider.
		return null;
	} /* end getDefaultType() */
} /* end class NullTypeProvider */
