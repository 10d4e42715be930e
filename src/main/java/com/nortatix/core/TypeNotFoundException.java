package com.nortatix.core;

/**
 * A NotFoundException signalling that a type could not be found. This type can be
 * differentiated from other NotFoundExceptions.
 */
public class TypeNotFoundException extends NotFoundException implements Public
{
	/**
	 * Callers can catch this subtype on its own, while a catch of NotFoundException still receives
	 * it.
	 */
	private static final long serialVersionUID = 0L;

	/**
	 * name becomes the exception message.
	 */
	public TypeNotFoundException ( String name )
	{
		super ( name );
	}

	public TypeNotFoundException ( String name, Throwable cause )
	{
		super ( name, cause );
	}

	public TypeNotFoundException ( Throwable cause )
	{
		super ( cause );
	}
}
