/*
 * Decodes hexadecimal text into bytes through one shared filter instance; each read pairs two
 * digits from nextDigit, which skips white space and NUL bytes and stops the stream at '>' or at
 * the end of input.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes <i>ASCIIHexDecode</i> data: pairs of hexadecimal digits up to
 * <code>&gt;</code>, white space ignored.
 */
public class AsciiHexDecodeFilter extends ChunkFilter
{
	public static final AsciiHexDecodeFilter INSTANCE = new AsciiHexDecodeFilter();

	private AsciiHexDecodeFilter()
	{
	}

	public String toString()
	{
		return "<pdfASCIIHexFilter/>";
	}

	public InputStream decodeStream(InputStream source, RtfContentHandler parms)
		throws PdfException
	{
		return new DecodeInputStream(source, parms instanceof PdfDictionary ? (PdfDictionary)parms : null)
		{
			private boolean finished;

			public int read() throws IOException
			{
				if (finished)
					return -1;
				int high = nextDigit();
				if (high < 0)
					return -1;
				int low = nextDigit();
				// A lone final digit gets a zero low half, so "7>" decodes to 0x70.
				if (low < 0)
					low = 0;
				return (high << 4) | low;
			}

			private int nextDigit() throws IOException
			{
				while (true)
				{
					int b = input.read();
					// Setting finished makes every later read return -1 without touching the
					// source.
					if (b < 0 || b == '>')
					{
						finished = true;
						return -1;
					}
					int digit = Character.digit((char)b, 16);
					if (digit >= 0)
						return digit;
					if (!Character.isWhitespace((char)b) && b != 0)
						throw new IOException("PDFASCIIHexFilter:Invalid digit:" + b);
				}
			}
		};
	}
}
