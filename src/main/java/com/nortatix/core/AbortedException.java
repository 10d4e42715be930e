/*
 * Checked exception for an aborted operation that can carry a position object given at
 * construction; getPosition returns it as stored, or null after the message-only constructor.
 */
package com.nortatix.core;

import com.nortatix.publishor.ChainedCheckedException;

public class AbortedException extends ChainedCheckedException
	implements Public
{
private static final long serialVersionUID = 0;

private Object M_position;

public AbortedException (String message)
{
super (message);
}

public AbortedException (String message, Object position)
{
super (message);

M_position = position;
}

public AbortedException (String message, Object position, Throwable cause)
{
super (message, cause);

M_position = position;
}

public Object getPosition ()
{
return (M_position);
}
}
