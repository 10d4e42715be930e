package com.nortatix.publishor;

/**
 * Exception with an optional cause.
 */
public class ProcessingException extends PostScriptException
{
	/**
	 * Adds only constructors. Message and cause handling come from PostScriptException.
	 */
	private static final long serialVersionUID = 0L;

	/**
	 * Creates an instance of this class with the specified message.
	 * @param msg A detail message.
	 */
	public ProcessingException(String msg)
	{
		super(msg);
	}

	/**
	 * Creates an instance of this class with the specified message and
	 * cause.
	 * @param msg A detail message.
	 * @param cause The lowest level cause.
	 */
	public ProcessingException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Creates an instance of this class with the specified cause.
	 * @param cause The lowest level cause.
	 */
	public ProcessingException(Throwable cause)
	{
		super(cause);
	}
}
