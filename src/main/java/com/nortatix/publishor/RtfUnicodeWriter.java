package com.nortatix.publishor;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A writer for RTF text: characters past ASCII are written as RTF
 * Unicode escapes (the control word u with the signed 16 bit code,
 * then '?', the one character shown by readers without Unicode, as the
 * uc1 control word of the document declares); characters of other
 * planes as the escapes of their two UTF-16 units.
 */
public class RtfUnicodeWriter extends FilterWriter
{
	public RtfUnicodeWriter(Writer out)
	{
		super(out);
	}

	public void write(int c) throws IOException
	{
		if (c < 0x80)
			out.write(c);
		else
		{
			out.write("\\u");
			// The cast yields the signed 16 bit value RTF asks for: U+00E9 gives 233, U+FFFD gives
			// -3.
			out.write(String.valueOf((short) c));
			out.write('?');
		}
	}

	public void write(char[] buffer, int offset, int length) throws IOException
	{
		// Each UTF-16 unit goes through write(int) alone, so a surrogate pair becomes two escapes.
		for (int i = 0; i < length; i++)
			write(buffer[offset + i]);
	}

	public void write(String text, int offset, int length) throws IOException
	{
		for (int i = 0; i < length; i++)
			write(text.charAt(offset + i));
	}
}
