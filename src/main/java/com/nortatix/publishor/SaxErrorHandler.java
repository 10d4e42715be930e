/*
 * Passes each SAX parse problem to the inherited reporter one severity lower: error goes to warn
 * and warning goes to info, while fatalError goes to fatal.
 */
package com.nortatix.publishor;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
* Status messages for the SAX parser.
*/
public class SaxErrorHandler
	extends		ErrorReporter
	implements	ErrorHandler

{
	public SaxErrorHandler(Logger logger)
	{
		super(logger);
	}

	public void error(SAXParseException ex)
			throws SAXException
	{
		super.warn(ex);
	}

	public void fatalError(SAXParseException ex)
			throws SAXException
	{
		super.fatal(ex);
	}

	public void warning(SAXParseException ex)
			throws SAXException
	{
		super.info(ex);
	}
}
