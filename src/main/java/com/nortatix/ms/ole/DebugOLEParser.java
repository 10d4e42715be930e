/*
 * Writes an OLE storage tree as nested XML elements for inspection. parse opens the document,
 * walks the root stream recursively through dump, then closes the document. Each node becomes a
 * storage element carrying its name and size. The element is closed only after its content, so the
 * nesting mirrors the tree.
 */
package com.nortatix.ms.ole;

import com.nortatix.core.MismatchException;
import com.nortatix.core.Strings;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.OleInputStream;
import com.nortatix.publishor.SaxAttributes;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.zip.Inflater;

import org.xml.sax.SAXException;

/**
 * Dumps all OLE components to XML output stream.
 */
public class DebugOLEParser extends AbstractOLEParser
{
	public static final String STORAGE_NAME = "storage";
	/**
	 * When this is positive, plain streams are read through an Inflater with this value passed as
	 * the length; zero or a negative value reads them as stored.
	 */
	public int inflateLength;

	public DebugOLEParser()
	{
		super(false,null,null,null,"image/png");
	}

	public DebugOLEParser(boolean debug,URLParameters urlParameters,MSOLEParser.Stream stream,OutputStream outputStream,String mimeType)
	{
		super(debug,urlParameters,stream,outputStream,mimeType);
	}

	public DebugOLEParser(boolean debug,URLParameters urlParameters,MSOLEParser.Stream stream,OutputStream outputStream,String mimeType,int inflateLength)
	{
		super(debug,urlParameters,stream,outputStream,mimeType);
		this.inflateLength = inflateLength;
	}

	public void dump(MSOLEParser.Stream stream) throws IOException, SAXException
	{
		String name = stream.getName();

		SaxAttributes attributes = new SaxAttributes();
		attributes.addValue("name",(Object)name);
		attributes.addValue("size",(Object)Long.toString(stream.getSize()));
		emitStartElementList(STORAGE_NAME,attributes);

		if (stream.isStream())
		{
			// Names are matched ignoring case. The CompObj parser gets no URL parameters, while
			// the Ole parser takes this parser's quiet flag and URL parameters. Either parser's
			// tag text is appended to the output.
			if (name.equalsIgnoreCase(CompObjStreamParser.COMP_OBJ_STREAM_NAME))
			{
				OLEParser parser = new CompObjStreamParser(false,null,stream,null,mimeType);
				parser.parse();
				appendText(parser.toString());
			}
			else
			if (name.equalsIgnoreCase(OLEStreamParser.OLE_STREAM_NAME))
			{
				OLEParser parser = new OLEStreamParser(isQuiet(),getUrlParameters(),stream,null,mimeType);
				parser.parse();
				appendText(parser.toString());
			}
			else
			{
				try
				{
					OleInputStream is;

					if (inflateLength <= 0)
					{
						is = stream.getInputStream();
					}
					else
					{
						is = stream.getInflatedInputStream(new Inflater(),inflateLength);
					}

					// Bytes are appended as hex in read order, with no separator, until read
					// returns a negative value.
					int c = is.read();
					while (c >= 0)
					{
						appendText(Strings.toHexString(c,2));
						c = is.read();
					}
				}
				catch (MismatchException exception)
				{
					// A MismatchException ends the hex run. Its text is appended after any hex
					// already written, and the dump goes on to the closing element.
					appendText(exception.toString());
				}
			}
		}
		else
		{
			Iterator componentStreams = stream.getChildren();
			while (componentStreams.hasNext())
			{
				dump((MSOLEParser.Stream)componentStreams.next());
			}
		}

		emitEndElementByName(STORAGE_NAME);
	}

	/**
	* Returns the document's content type, which should be valid
	* for inclusion in a MIME Content-Type header.
	*/
	public String getContentType()
	{
		return "application/octet-stream";
	}

	public void parse() throws IOException, SAXException
	{
		beginDocument();
		dump(stream);
		finishDocument();
	}
}
