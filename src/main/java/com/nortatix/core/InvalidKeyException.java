package com.nortatix.core;

import com.nortatix.publishor.ChainedException2;

public class InvalidKeyException extends ChainedException2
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
