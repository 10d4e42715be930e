/*
 * Base for the OLE sub-parsers. It holds the stream to read, the output stream and a MIME type,
 * all given at construction, and subclasses supply parse and getContentType. Subclasses read the
 * stream field inside parse, so a stream must be set through the constructor or setStream before
 * parse is called.
 */
package com.nortatix.ms.ole;

import com.nortatix.core.NotFoundException;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.AbstractParser;

import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.SAXException;

public abstract class AbstractOLEParser extends AbstractParser implements OLEParser
{
	public transient MSOLEParser.Stream stream;
	public transient OutputStream outputStream;
	public transient String mimeType;

	public AbstractOLEParser(boolean debug,URLParameters urlParameters,MSOLEParser.Stream stream,OutputStream outputStream,String mimeType)
	{
		super(debug,urlParameters);
		this.stream = stream;
		this.outputStream = outputStream;
		this.mimeType = mimeType;
	}

	/** Returns a sub-parser for the given sub-component.
	 * By default, this method throws an exception.*/
	public OLEParser getParser(String component) throws IOException, NotFoundException
	{
		// No sub-components exist at this level, so every lookup fails and the message carries the
		// requested name.
		throw new NotFoundException("AbstractOLEParser:getParser:No such component:" + component);
	}


	/**
	* Sets the OutputStream used by this parser.
	*/
	public void setOutputStream(OutputStream outputStream)
	{
		this.outputStream = outputStream;
	}

	public void setStream(MSOLEParser.Stream stream) throws IOException, SAXException
	{
		this.stream = stream;
	}
}
