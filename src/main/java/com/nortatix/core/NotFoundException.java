/*
 * Checked exception for a failed lookup, as FontFaceCache throws for an unknown face or family;
 * constructors pass message and cause to ChainedCheckedException.
 */
package com.nortatix.core;

import com.nortatix.publishor.ChainedCheckedException;

public class NotFoundException extends ChainedCheckedException
	implements Public
{
private static final long serialVersionUID = 0;

public NotFoundException (String message)
{
super (message);
}

public NotFoundException (String message, Throwable cause)
{
super (message, cause);
}

public NotFoundException (Throwable cause)
{
super (cause);
}
}
