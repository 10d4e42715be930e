package com.nortatix.ms.ole;

import com.nortatix.core.Dynamic;
import com.nortatix.core.NotFoundException;
import com.nortatix.ms.MSOLEParser;

import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Contract for parsers of single OLE streams. Handlers, output and stream are set, then parse()
 * reads the stream and sends SAX events to the handlers.
 */
public interface OLEParser extends Dynamic
{
	/**
	 * Both the SAX2 ContentHandler and the older SAX1 DocumentHandler can be set.
	 */
	public void setContentHandler(ContentHandler handler);

	public void setDTDHandler(DTDHandler handler);

	public void setDocumentHandler(DocumentHandler handler);

	public void setEntityResolver(EntityResolver resolver);

	public void setErrorHandler(ErrorHandler handler);

	/**
	* Returns a sub-parser for the given sub-component.
	*/
	public OLEParser getParser(String component) throws IOException, NotFoundException;

	/**
	* Returns the document's content type, which should be valid
	* for inclusion in a MIME Content-Type header.
	*/
	public String getContentType();

	/**
	* Sets the output stream of this parser.
	*/
	public void setOutputStream(OutputStream outputStream) throws IOException;

	/**
	* Sets the input stream that is parsed.
	*/
	public void setStream(MSOLEParser.Stream stream) throws IOException, SAXException;

	/** Parses the input stream.  Events are sent to the handlers. */
	public void parse() throws IOException, SAXException;
}
