package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
 * Thrown by a writer while it visits a document to stop writing early,
 * e.g. once the requested pages are written. The writing ends without
 * error; the message tells why.
 */
public class WritingAbortedException extends TransformerException
{
	public WritingAbortedException(String message)
	{
		// The message goes up unchanged to TransformerException.
		super(message);
	}
}
