/*
 * Checked exception that subclasses InvalidKeyException, so any catch of InvalidKeyException also
 * catches it; each constructor only forwards its arguments.
 */
package com.nortatix.core;

public class DuplicateKeyException extends InvalidKeyException
{
private static final long serialVersionUID = 0;

public DuplicateKeyException (String message)
{
super (message);
}

public DuplicateKeyException (String message, Throwable cause)
{
super (message, cause);
}

public DuplicateKeyException (Throwable cause)
{
super (cause);
}
}
