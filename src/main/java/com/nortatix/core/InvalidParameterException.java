/*
 * Checked exception for a rejected parameter value; each constructor hands its message, its cause
 * or both unchanged to ChainedCheckedException.
 */
package com.nortatix.core;

import com.nortatix.publishor.ChainedCheckedException;

public class InvalidParameterException extends ChainedCheckedException
	implements Public
{
private static final long serialVersionUID = 0;

public InvalidParameterException (String message)
{
super (message);
}

public InvalidParameterException (String message, Throwable cause)
{
super (message, cause);
}

public InvalidParameterException (Throwable cause)
{
super (cause);
}
}
