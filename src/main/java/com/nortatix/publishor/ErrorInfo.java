package com.nortatix.publishor;

/**
 * getCause may return null when the error has no underlying cause.
 */
public interface ErrorInfo 
{
	/**
	 * Returns the cause of this error (if there is one).
	 */
	public Throwable getCause();
	
	/**
	 * Returns the error message string of this error.
	 */
	public String getMessage();
	
}
