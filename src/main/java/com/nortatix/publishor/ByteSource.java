package com.nortatix.publishor;

/**
 * A source of a byte code of the PPTX handler framework that gives its code
 * as {@link #getCode()}.
 */
public abstract class ByteSource extends PptxParser.ByteSource
{
	public ByteSource(PptxParser parser)
	{
		// The qualified super call binds this inner-class instance to the given parser.
		parser.super();
	}

	/** The code. */
	public abstract byte getCode();

	public byte getTypeCode()
	{
		return getCode();
	}
}
