package com.nortatix.core;

import com.nortatix.publishor.ChainedException2;

public class NotFoundException extends ChainedException2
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
