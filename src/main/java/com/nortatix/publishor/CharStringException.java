package com.nortatix.publishor;

/**
 * Thrown when a Type 1 or Type 2 charstring cannot be parsed, evaluated or
 * written.
 */
public class CharStringException extends Exception
{
	private static final long serialVersionUID = 0L;

	public CharStringException(String message)
	{
		super(message);
	}

	public CharStringException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public CharStringException(Throwable cause)
	{
		// The message is the cause's toString, or "null" when the cause is null.
		super(String.valueOf(cause), cause);
	}
}
