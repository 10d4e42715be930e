/*
 * Checked exception that Index.put throws when a dense Index would get a gap, that is, when
 * position index-1 is not yet filled.
 */
package com.nortatix.core;

import com.nortatix.publishor.ChainedCheckedException;

public class InvalidIndexException extends ChainedCheckedException
	implements Public
{
private static final long serialVersionUID = 0;

public InvalidIndexException (String message)
{
super (message);
}

public InvalidIndexException (String message, Throwable cause)
{
super (message, cause);
}

public InvalidIndexException (Throwable cause)
{
super (cause);
}

}
