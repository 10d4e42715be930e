package com.nortatix.publishor;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
* Reports parse problems to a log, with the place where they occurred.
* Fatal problems are logged as errors and thrown on.
*/
public class ErrorReporter
{
	/** The log; messages are dropped if it is null. */
	public Logger logger;

	public ErrorReporter(Logger logger)
	{
		this.logger = logger;
	}

	public void info(SAXParseException ex)
	{
		// Info is logged with the message only, without the exception.
		if (logger != null)
			logger.info(describe(ex));
	}

	public void warn(SAXParseException ex)
	{
		if (logger != null)
			logger.warn(describe(ex), ex);
	}

	public void fatal(SAXParseException ex)
			throws SAXException
	{
		if (logger != null)
			logger.error(describe(ex), ex);
		// The exception is thrown even after logging, so the parse stops on a fatal problem.
		throw ex;
	}

	/**
	* Returns the message of a parse problem with its place.
	*/
	public static String describe(SAXParseException ex)
	{
		StringBuffer b = new StringBuffer();
		if (ex.getSystemId() != null)
			b.append(ex.getSystemId()).append(':');
		// Line and column are negative when unknown and are then left out, giving for example
		// "doc.xml:3:14: message".
		if (ex.getLineNumber() >= 0)
			b.append(ex.getLineNumber()).append(':');
		if (ex.getColumnNumber() >= 0)
			b.append(ex.getColumnNumber()).append(':');
		if (b.length() > 0)
			b.append(' ');
		b.append(ex.getMessage());
		return b.toString();
	}
}
