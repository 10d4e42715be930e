package com.nortatix.core;

import com.nortatix.publishor.ChainedException2;

public class InvalidParameterException extends ChainedException2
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
