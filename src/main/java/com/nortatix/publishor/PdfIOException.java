package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.IOException;

/**
 * An I/O exception with an optional cause.
 */
public class PdfIOException extends IOException implements ErrorInfo, Immutable
{
	private static final long serialVersionUID = 0L;

	/**
	 * getCause returns this field, not the superclass cause, so a cause set through initCause is
	 * not reported.
	 */
	private Throwable cause;

	/**
	 * Creates an instance of this class with the specified message.
	 * @param msg A detail message.
	 */
	public PdfIOException(String msg) { super(msg); }

	/**
	 * Creates an instance of this class with the specified message and cause.
	 * @param msg A detail message.
	 * @param cause The lowest level cause.
	 */
	public PdfIOException(String msg, Throwable cause)
	{
		this(msg);
		
		this.cause = cause;
	}

	/**
	 * Creates an instance of this class initialized with the specified
	 * throwable.
	 * @param cause The lowest level cause. A <code>null</code> value is
	 *              permitted.
	 */
	public PdfIOException(Throwable cause) { this(null, cause); }

	// GOOD FORM

	/**
	 * Returns the lowest level cause of this error
	 */
	public Throwable getCause() { return cause; }

	/**
	 * Returns the message for this exception together with information from
	 * the cause.
	 */
	public String getMessage() { return Strings.getMessage(super.getMessage(), getCause()); }

	/**
	 * Returns a print friendly formatted string describing this class's
	 * contents.
	 */
	public String toString()
	{
		// Formats the whole cause chain, not just this exception.
		return NestedThrowable.formatChain((ErrorInfo)this);
	}
}
