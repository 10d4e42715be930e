package com.nortatix.publishor;

/**
 * Thrown when an object cannot make a copy of itself.
 */
public class DuplicationException extends FatalError
{
	/**
	 * The message is passed unchanged to FatalError.
	 */
	public DuplicationException(String message)
	{
		super(message);
	}
}
