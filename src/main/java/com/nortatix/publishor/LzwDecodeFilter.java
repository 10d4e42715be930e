/*
 * Decodes LZW data by reading codes of 9 to 12 bits, most significant bit first, mapping each
 * through a table that grows as codes arrive, and handing out the entry's bytes one by one; the
 * decoded stream then passes through PredictorInputStream.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes <i>LZWDecode</i> data (variable code length from 9 to 12 bits,
 * clear code 256, end code 257, <i>EarlyChange</i> 1 unless given),
 * then undoes the predictor of the decode parameters.
 */
public class LzwDecodeFilter extends StreamFilter
{
	public static final LzwDecodeFilter INSTANCE = new LzwDecodeFilter();

	private LzwDecodeFilter()
	{
	}

	public String toString()
	{
		return "<pdfLZWFilter/>";
	}

	public InputStream decodeStream(InputStream source, RtfContentHandler parms)
		throws PdfException
	{
		PdfDictionary dictionary = parms instanceof PdfDictionary ? (PdfDictionary)parms : null;
		// Parameters that are not a dictionary leave EarlyChange at 1.
		final int early = dictionary != null ? (int)dictionary.getNumberAsLong("EarlyChange", 1) : 1;
		InputStream decoded = new ByteDecodeInputStream(source, dictionary)
		{
			// Twelve-bit codes allow 4096 entries; slots 256 and 257 stay empty for the clear and
			// end codes.
			private byte[][] table = new byte[4096][];
			private int tableSize;
			private int codeLength = 9;
			private byte[] previousEntry;
			private byte[] current;
			private int position;
			private int bitBuffer;
			private int bitCount;
			private boolean finished;

			{
				clear();
			}

			private void clear()
			{
				for (int i = 0; i < 256; i++)
					table[i] = new byte[] { (byte)i };
				// Added entries start at 258, and a null previousEntry stops the next code from
				// adding one.
				tableSize = 258;
				codeLength = 9;
				previousEntry = null;
			}

			private int nextCode() throws IOException
			{
				while (bitCount < codeLength)
				{
					int b = source.read();
					if (b < 0)
						return -1;
					bitBuffer = (bitBuffer << 8) | b;
					bitCount += 8;
				}
				// The mask keeps only the top codeLength buffered bits, so bits shifted out of the
				// int do no harm; 16 bits buffered at length 9 leave 7.
				int code = (bitBuffer >> (bitCount - codeLength)) & ((1 << codeLength) - 1);
				bitCount -= codeLength;
				return code;
			}

			public int readDecoded() throws IOException
			{
				while (current == null || position >= current.length)
				{
					if (finished)
						return -1;
					int code = nextCode();
					if (code < 0 || code == 257)
					{
						finished = true;
						return -1;
					}
					if (code == 256)
					{
						clear();
						current = null;
						continue;
					}
					byte[] entry;
					if (code < tableSize && table[code] != null)
						entry = table[code];
					else if (previousEntry != null)
					{
						// A code not yet in the table is the one being added now: the previous
						// entry plus its own first byte.
						entry = new byte[previousEntry.length + 1];
						System.arraycopy(previousEntry, 0, entry, 0, previousEntry.length);
						entry[previousEntry.length] = previousEntry[0];
					}
					else
						throw new IOException("PDFLZWFilter:Invalid code:" + code);
					if (previousEntry != null && tableSize < table.length)
					{
						byte[] added = new byte[previousEntry.length + 1];
						System.arraycopy(previousEntry, 0, added, 0, previousEntry.length);
						added[previousEntry.length] = entry[0];
						table[tableSize++] = added;
					}
					previousEntry = entry;
					// With EarlyChange 1 the width goes to 10 bits once the table holds 511
					// entries, with 0 only at 512, and never beyond 12.
					if (tableSize + early >= (1 << codeLength) && codeLength < 12)
						codeLength++;
					current = entry;
					position = 0;
				}
				return current[position++] & 0xFF;
			}
		};
		return PredictorInputStream.wrap(decoded, dictionary);
	}
}
