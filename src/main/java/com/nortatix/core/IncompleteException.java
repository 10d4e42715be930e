/*
 * Checked exception for an incomplete result, built from a message, a cause, or both; it adds no
 * state of its own.
 */
package com.nortatix.core;

import com.nortatix.publishor.ChainedCheckedException;

public class IncompleteException extends ChainedCheckedException
	implements Public
{
private static final long serialVersionUID = 0;

public IncompleteException (String message)
{
super (message);
}

public IncompleteException (String message, Throwable cause)
{
super (message, cause);
}

public IncompleteException (Throwable cause)
{
super (cause);
}
}
