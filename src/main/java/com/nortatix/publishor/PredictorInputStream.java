/*
 * Reverses predictor encoding one row at a time. wrap reads the decode parameters and either
 * returns the input unchanged or builds this stream. read serves bytes from the current row buffer
 * and calls nextRow when that buffer is used up. Two buffers, row and previous, trade places on
 * each row, so the PNG Up, Average and Paeth filters can see the prior decoded row. A final short
 * row is trimmed so that only the bytes actually read are returned.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Undoes the predictor of <i>FlateDecode</i> and <i>LZWDecode</i> data
 * (<i>/Predictor</i> 2: TIFF horizontal differencing, 10 to 15: PNG row
 * filters), row by row.
 */
public class PredictorInputStream extends InputStream
{
	private InputStream input;
	private int predictor;
	private int bytesPerPixel;
	private int bitsPerComponent;
	private int colors;
	private byte[] previous;
	private byte[] row;
	private int position;
	private boolean finished;

	/**
	 * Returns the given stream, wrapped to undo the predictor named in the
	 * decode parameters if there is one.
	 */
	public static InputStream wrap(InputStream input, RtfContentHandler parms)
		throws PdfException
	{
		if (!(parms instanceof PdfDictionary))
			return input;
		PdfDictionary dictionary = (PdfDictionary)parms;
		int predictor = (int)dictionary.getNumberAsLong("Predictor", 1);
		if (predictor < 2)
			return input;
		int colors = (int)dictionary.getNumberAsLong("Colors", 1);
		int bits = (int)dictionary.getNumberAsLong("BitsPerComponent", 8);
		int columns = (int)dictionary.getNumberAsLong("Columns", 1);
		return new PredictorInputStream(input, predictor, colors, bits, columns);
	}

	public PredictorInputStream(InputStream input, int predictor, int colors, int bitsPerComponent, int columns)
	{
		this.input = input;
		this.predictor = predictor;
		this.colors = colors;
		this.bitsPerComponent = bitsPerComponent;
		// Whole bytes per pixel, never below one: 3 colors at 8 bits give (24+7)/8 = 3, and 1
		// color at 1 bit gives (1+7)/8 = 1.
		bytesPerPixel = Math.max(1, (colors * bitsPerComponent + 7) / 8);
		// Packed row size rounded up to whole bytes, for example 10 columns of 1-bit gray give
		// (10+7)/8 = 2 bytes.
		int rowLength = (colors * bitsPerComponent * columns + 7) / 8;
		previous = new byte[rowLength];
		row = new byte[rowLength];
		// Starting at the end of the row makes the first read call nextRow.
		position = rowLength;
	}

	public int read() throws IOException
	{
		if (position >= row.length && !nextRow())
			return -1;
		return row[position++] & 0xFF;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		if (length == 0)
			return 0;
		int count = 0;
		while (count < length)
		{
			if (position >= row.length && !nextRow())
				break;
			int n = Math.min(length - count, row.length - position);
			System.arraycopy(row, position, buffer, offset + count, n);
			position += n;
			count += n;
		}
		// -1 is returned only when no byte at all could be copied.
		return count > 0 ? count : -1;
	}

	public void close() throws IOException
	{
		input.close();
	}

	/**
	 * Reads and decodes the next row.
	 * @return false at the end of the data.
	 */
	private boolean nextRow() throws IOException
	{
		if (finished)
			return false;
		int type = 0;
		if (predictor >= 10)
		{
			// PNG predictors put a filter type byte before each row.
			type = input.read();
			if (type < 0)
			{
				finished = true;
				return false;
			}
		}
		// After the swap, previous holds the last decoded row, and the old buffer is reused for
		// the new one.
		byte[] swap = previous;
		previous = row;
		row = swap;
		int read = 0;
		while (read < row.length)
		{
			int n = input.read(row, read, row.length - read);
			if (n < 0)
				break;
			read += n;
		}
		if (read == 0)
		{
			finished = true;
			return false;
		}
		// Zero-fills the unread tail of a short row so that the filters still see defined bytes.
		for (int i = read; i < row.length; i++)
			row[i] = 0;
		if (predictor == 2)
			undoTiff();
		else
			undoPng(type);
		position = 0;
		if (read < row.length)
		{
			finished = true;
			byte[] last = new byte[read];
			System.arraycopy(row, 0, last, 0, read);
			row = last;
		}
		return true;
	}

	private void undoTiff()
	{
		// Only 8-bit components are undone; other depths are returned as read.
		if (bitsPerComponent != 8)
			return;
		for (int i = colors; i < row.length; i++)
			row[i] = (byte)(row[i] + row[i - colors]);
	}

	private void undoPng(int type)
	{
		int bpp = bytesPerPixel;
		switch (type)
		{
		case 1: // Sub
			for (int i = bpp; i < row.length; i++)
				row[i] = (byte)(row[i] + row[i - bpp]);
			break;
		case 2: // Up
			for (int i = 0; i < row.length; i++)
				row[i] = (byte)(row[i] + previous[i]);
			break;
		case 3: // Average
			for (int i = 0; i < row.length; i++)
			{
				int left = i >= bpp ? row[i - bpp] & 0xFF : 0;
				row[i] = (byte)(row[i] + ((left + (previous[i] & 0xFF)) >> 1));
			}
			break;
		case 4: // Paeth
			for (int i = 0; i < row.length; i++)
			{
				int a = i >= bpp ? row[i - bpp] & 0xFF : 0;
				int b = previous[i] & 0xFF;
				int c = i >= bpp ? previous[i - bpp] & 0xFF : 0;
				int p = a + b - c;
				int pa = Math.abs(p - a);
				int pb = Math.abs(p - b);
				int pc = Math.abs(p - c);
				// Ties go to a, then b, then c.
				int predicted = (pa <= pb && pa <= pc) ? a : (pb <= pc ? b : c);
				row[i] = (byte)(row[i] + predicted);
			}
			break;
		// Type 0 and any unknown type leave the row unchanged.
		default: // None
			break;
		}
	}
}
