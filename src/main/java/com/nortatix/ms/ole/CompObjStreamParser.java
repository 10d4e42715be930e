/*
 * Decodes a CompObj stream into four public string fields that callers read after parse returns.
 * parse opens the stream's input and reads a fixed header of two shorts and two ints. It then
 * reads a class id and three length-prefixed strings, and the clipboard entry may be a numeric
 * code instead of a string. The header values are kept only as locals for the debug printout. Any
 * failure is rethrown as a ContentHandlerException, and the input is closed on every path.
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
 * Parses the &quot;CompObj&quot; section of an OLE storage.
 */
public class CompObjStreamParser extends AbstractOLEParser
{
	public static final String COMP_OBJ_STREAM_NAME = "\01CompObj";

	private static boolean debug = false;

	/**
	 * These four fields stay null until parse succeeds, and until then toString prints them as the
	 * text null.
	 */
	public String classId;
	public String userType;
	public String clipboardFormat;
	public String programId;
	
	public CompObjStreamParser()
	{
		super(false,null,null,null,"image/png");
	}

	public CompObjStreamParser(boolean debug,URLParameters urlParameters,MSOLEParser.Stream stream,OutputStream outputStream,String mimeType)
	{
		super(debug,urlParameters,stream,outputStream,mimeType);
	}

	public String toString()
	{
		return "<CompObj classID=\"" + classId + "\" userType=\"" + userType + "\" clipboardFormat=\"" + clipboardFormat + "\" programID=\"" + programId + "\">";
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
				short version = is.readShort();
				short byteOrder = is.readShort();
				int format = is.readInt();
				int unused = is.readInt();

				classId = is.readClassId();

				int userTypeLength = is.readInt();
				userType = is.readNullTerminatedString(userTypeLength);

				int clipboardFormatLength = is.readInt();

				if (debug)
				{
					System.err.println("CompObjStreamParser:parse:version:" + version);
					System.err.println("CompObjStreamParser:parse:byteOrder:" + byteOrder);
					System.err.println("CompObjStreamParser:parse:format:" + format);
					System.err.println("CompObjStreamParser:parse:unused:" + unused);
					System.err.println("CompObjStreamParser:parse:classID:" + classId);
					System.err.println("CompObjStreamParser:parse:userTypeLength:" + userTypeLength);
					System.err.println("CompObjStreamParser:parse:userType:" + userType);
					System.err.println("CompObjStreamParser:parse:clipboardFormatLength:" + clipboardFormatLength);
				}

				// A negative length marks a numeric code instead of a string. A length of -1
				// followed by a packed value of 3 yields "Windows format code 3", and -2 selects
				// the Macintosh label. Any other value is taken as the string length.
				if (clipboardFormatLength == -1)
				{
					long packedLong = is.readPackedLong();
					clipboardFormat = "Windows format code " + packedLong;
				}
				else
				if (clipboardFormatLength == -2)
				{
					long packedLong = is.readPackedLong();
					clipboardFormat = "Macintosh format code " + packedLong;
				}
				else
				{
					clipboardFormat = is.readNullTerminatedString(clipboardFormatLength);
				}

				int programIdLength = is.readInt();
				programId = is.readNullTerminatedString(programIdLength);
			}
			finally
			{
				is.close();
			}
		}
		catch (Exception exception)
		{
			throw new ContentHandlerException("CompObjStreamParser:parse:Parsing failed",exception);
		}
	}
}
