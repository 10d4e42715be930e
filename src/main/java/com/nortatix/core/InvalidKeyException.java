/*
 * Checked exception for a rejected key and the superclass of DuplicateKeyException; its
 * constructors only forward message and cause.
 */
package com.nortatix.core;

import com.nortatix.publishor.ChainedCheckedException;

public class InvalidKeyException extends ChainedCheckedException
	implements Public
{
private static final long serialVersionUID = 0;

public InvalidKeyException (String message)
{
super (message);
}

public InvalidKeyException (String message, Throwable cause)
{
super (message, cause);
}

public InvalidKeyException (Throwable cause)
{
super (cause);
}
}
