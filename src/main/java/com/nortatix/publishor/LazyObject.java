package com.nortatix.publishor;

/**
 * A PDF value standing in for an indirect object that is only looked up
 * when first needed; {@link #unwrap()} gives the same result as
 * {@link #resolve()}.
 */
public interface LazyObject extends Unwrappable
{
	/**
	 * Looks up and returns the object this value stands for.
	 */
	public PdfValue resolve() throws PdfParseException;
}
