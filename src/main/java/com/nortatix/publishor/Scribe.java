package com.nortatix.publishor;

import java.io.PrintStream;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the command line tools: writes parser warnings and
 * errors, with their place in the input, to the standard error stream.
 */
public class Scribe
implements ErrorHandler
{
	private boolean quiet;
	/**
	 * Output always goes to the standard error stream; nothing here changes it.
	 */
	private PrintStream out = System.err;

	/**
	 * @param quiet Whether warnings are left out.
	 */
	public Scribe(boolean quiet)
	{
		this.quiet = quiet;
	}

	public void warning(SAXParseException x)
	{
		if (!quiet)
			write("Warning", x);
	}

	public void error(SAXParseException x)
	{
		// Errors are written even when quiet, and parsing goes on since nothing is thrown.
		write("Error", x);
	}

	public void fatalError(SAXParseException x)
		throws SAXException
	{
		write("Fatal error", x);
		// Rethrown so the parser stops after the message is written.
		throw x;
	}

	private void write(String kind, SAXParseException x)
	{
		StringBuffer sb = new StringBuffer(kind);

		if (x.getSystemId() != null)
			sb.append(" in ").append(x.getSystemId());
		// A negative line number means the place is unknown, so no place is written.
		if (x.getLineNumber() >= 0)
			sb.append(" at ").append(x.getLineNumber()).append(':').append(x.getColumnNumber());
		sb.append(": ").append(x.getMessage());
		out.println(sb.toString());
	}
}
