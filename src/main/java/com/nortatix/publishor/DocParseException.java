/*
 * Signals a failure while parsing a document as a SAX exception, carrying a message, a cause, or
 * both.
 */
package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Failure while parsing a document, wrapping its cause.
 */
public class DocParseException extends SAXException
{
	private static final long serialVersionUID = 0L;

	public DocParseException(String message)
	{
		super(message);
	}

	public DocParseException(Exception cause)
	{
		super(cause);
	}

	public DocParseException(String message, Throwable cause)
	{
		// SAXException only holds an Exception, so any other Throwable is wrapped in one; the
		// cause is also appended to the message after a colon.
		super(message + ":" + cause, cause instanceof Exception ? (Exception)cause : new Exception(cause));
	}
}
