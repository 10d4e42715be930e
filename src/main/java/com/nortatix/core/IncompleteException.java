package com.nortatix.core;

import com.nortatix.publishor.ChainedException2;

public class IncompleteException extends ChainedException2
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
