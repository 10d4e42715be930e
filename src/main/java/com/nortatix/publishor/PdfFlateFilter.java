/*
 * Shared single instance that inflates deflate-compressed PDF stream data. The inflater feeds
 * bytes one at a time through a ByteDecodeInputStream, which is then wrapped for predictor
 * decoding using the handler.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class PdfFlateFilter
	extends StreamFilter
{
	public static final PdfFlateFilter INSTANCE=new PdfFlateFilter();
	private PdfFlateFilter()
	{
	}

	public String toString()
	{
		return("<pdfFlateFilter/>");
	}

	public InputStream decodeStream(final InputStream input,RtfContentHandler handler)
		throws PdfException
	{
		// The handler is cast to PdfDictionary, so it must be one or a ClassCastException follows.
		return(PredictorInputStream.wrap(new ByteDecodeInputStream(null,(PdfDictionary)handler) {
			{
				source=new InflaterInputStream(input);
			}

			public int readDecoded()
				throws IOException
			{
				return(source.read());
			}
		},handler));
	}
}
