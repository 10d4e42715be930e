/*
 * Reads the Ole stream's first five 32-bit ints into public fields and discards the fourth.
 * toString exposes them as an ole tag, which DebugOLEParser appends to its dump. Any failure is
 * rethrown as a ContentHandlerException, and the input is closed on every path.
 */
package com.nortatix.ms.ole;

import com.nortatix.ms.MSOLEParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.ContentHandlerException;
import com.nortatix.publishor.OleInputStream;

import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.SAXException;

/**
 * Parses the &quot;Ole&quot; section of an OLE storage.
 */
public class OLEStreamParser extends AbstractOLEParser
{
	public static final String OLE_STREAM_NAME = "\01Ole";

	/**
	 * Each of these stays zero until parse succeeds.
	 */
	public int version;
	public int flags;
	public int update;
	public int moniker;
	
	public OLEStreamParser()
	{
		super(false,null,null,null,"image/png");
	}

	public OLEStreamParser(boolean debug,URLParameters urlParameters,MSOLEParser.Stream stream,OutputStream outputStream,String mimeType)
	{
		super(debug,urlParameters,stream,outputStream,mimeType);
	}

	public String toString()
	{
		return "<ole version=\"" + version + "\" flags=\"" + flags + "\" update=\"" + update + "\" moniker=\"" + moniker + "\">";
	}

	public String getContentType()
	{
		return "text/plain";
	}

	public void parse() throws IOException, SAXException
	{
		try
		{
			OleInputStream is = stream.getInputStream();
			try
			{
				version = is.readInt();
				flags = is.readInt();

				update = is.readInt();

				// skipped field
				is.readInt();
				// The fourth int is read only to move past it, so moniker comes from the fifth
				// int.
				moniker = is.readInt();

			}
			finally
			{
				is.close();
			}
		}
		catch (Exception exception)
		{
			throw new ContentHandlerException("OLEStreamParser:parse:Parsing failed",exception);
		}
	}
}
