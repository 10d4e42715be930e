package com.nortatix.publishor;

/**
 * Thrown when an embedded document part (such as a font program) cannot be
 * read.
 */
public class BaseDocumentException extends ChainedCheckedException
{
	/**
	 * A fixed id keeps serialized instances readable across rebuilds of this class.
	 */
	private static final long serialVersionUID = 0L;

	public BaseDocumentException(String message)
	{
		super(message);
	}

	public BaseDocumentException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
