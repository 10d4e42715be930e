/*
 * Supplies output targets for XML transforms: a StreamResult that wraps the raw stream, or a SAX
 * ContentHandler built with the requested encoding.
 */
package com.nortatix.publishor;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.Result;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class StreamResultFactory implements OutputHandlerFactory
{
	public StreamResultFactory(){}

	public Result createResult(OutputStream output, String encoding, Logger logger)
		throws TransformerException
	{
		// The encoding and logger are not used; the stream is wrapped as is.
		return new StreamResult(output);
	}

	public ContentHandler createContentHandler(OutputStream output,
												    String encoding, Logger logger)
		throws SAXException
	{
		try
		{
			return new DataUrlContentHandler(output, encoding, true);
		}
		catch (UnsupportedEncodingException e)
		{
			// An unknown encoding name is reported with the encoding in the message and the
			// original exception attached as cause.
			throw new DocParseException("StreamResultFactory:createContentHandler:Unsupported encoding '"+
										encoding+"'",e);
		}

	}

}
