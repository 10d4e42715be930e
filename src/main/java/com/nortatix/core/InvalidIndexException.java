package com.nortatix.core;

import com.nortatix.publishor.ChainedException2;

public class InvalidIndexException extends ChainedException2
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
