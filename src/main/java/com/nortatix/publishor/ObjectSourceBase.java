package com.nortatix.publishor;

/**
 * A source of a byte code for the objects the PPTX handlers create.
 * Subclasses give the code as {@link #getCode()} or as {@link #getValue()}.
 */
public class ObjectSourceBase
{
	/** The parser owning this source. */
	protected final PptxParser owner;

	public ObjectSourceBase(PptxParser parser)
	{
		this.owner = parser;
	}

	/** The code of this source; the base class has none. */
	public Byte getCode()
	{
		// Callers that unbox the code, as writeShapes does, need a subclass that returns one.
		return null;
	}

	/** The value of this source: its code. */
	public Byte getValue()
	{
		// Subclasses that override only getCode change the value as well.
		return getCode();
	}
}
