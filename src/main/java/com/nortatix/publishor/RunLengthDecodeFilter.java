/*
 * The single shared instance wraps the source in an anonymous stream that decodes one byte per
 * read call. Between calls it keeps counters of literal bytes still to copy and repeats still to
 * emit.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes <i>RunLengthDecode</i> data: a length byte 0-127 copies the next
 * length+1 bytes, 129-255 repeats the next byte 257-length times, 128 ends.
 */
public class RunLengthDecodeFilter extends ChunkFilter
{
	public static final RunLengthDecodeFilter INSTANCE = new RunLengthDecodeFilter();

	private RunLengthDecodeFilter()
	{
	}

	public String toString()
	{
		return "<pdfRunLengthFilter/>";
	}

	public InputStream decodeStream(InputStream source, RtfContentHandler parms)
		throws PdfException
	{
		return new DecodeInputStream(source, parms instanceof PdfDictionary ? (PdfDictionary)parms : null)
		{
			private int literal;
			private int repeat;
			private int repeated;
			private boolean finished;

			public int read() throws IOException
			{
				while (true)
				{
					if (literal > 0)
					{
						literal--;
						int b = input.read();
						if (b < 0)
							finished = true;
						return b;
					}
					if (repeat > 0)
					{
						repeat--;
						return repeated;
					}
					if (finished)
						return -1;
					int length = input.read();
					if (length < 0 || length == 128)
					{
						finished = true;
						return -1;
					}
					// For example, a length byte of 2 copies the next 3 bytes, and 254 repeats the
					// following byte 3 times.
					if (length < 128)
						literal = length + 1;
					else
					{
						repeated = input.read();
						if (repeated < 0)
						{
							finished = true;
							return -1;
						}
						repeat = 257 - length;
					}
				}
			}
		};
	}
}
