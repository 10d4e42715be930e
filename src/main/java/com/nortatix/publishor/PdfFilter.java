package com.nortatix.publishor;

import java.io.InputStream;

/**
 * A PDF stream filter (<i>/Filter</i> entry of a stream dictionary) that
 * decodes the data of a stream.
 */
public abstract class PdfFilter implements PdfConstants
{
	/**
	 * Returns the filter for the given filter name (full or abbreviated,
	 * as in inline images).
	 * @throws PdfException if no such filter is supported.
	 */
	public static PdfFilter forName(PdfName name) throws PdfException
	{
		String filter = name != null ? name.getName() : null;
		// The short names are those used in inline images; a null name falls through to the
		// unsupported filter exception.
		if ("FlateDecode".equals(filter) || "Fl".equals(filter))
			return PdfFlateFilter.INSTANCE;
		if ("ASCII85Decode".equals(filter) || "A85".equals(filter))
			return Ascii85DecodeFilter.INSTANCE;
		if ("ASCIIHexDecode".equals(filter) || "AHx".equals(filter))
			return AsciiHexDecodeFilter.INSTANCE;
		if ("LZWDecode".equals(filter) || "LZW".equals(filter))
			return LzwDecodeFilter.INSTANCE;
		if ("RunLengthDecode".equals(filter) || "RL".equals(filter))
			return RunLengthDecodeFilter.INSTANCE;
		if ("CCITTFaxDecode".equals(filter) || "CCF".equals(filter))
			return CCITTFaxDecodeFilter.INSTANCE;
		// DCT is loaded by name, so the image codecs are only needed when a DCT stream is decoded.
		if ("DCTDecode".equals(filter) || "DCT".equals(filter))
			return loadFilter(DCT_FILTER_CLASS);
		throw new PdfException("PDFFilter:forName:Unsupported filter:" + name);
	}

	/**
	 * Class of the DCT (JPEG) filter, loaded on first use since it needs
	 * the image codecs.
	 */
	public static final String DCT_FILTER_CLASS = "com.nortatix.publishor.DctFilter";

	/**
	 * Returns the <code>INSTANCE</code> of the named filter class.
	 * @throws PdfException if the class is not available.
	 */
	private static PdfFilter loadFilter(String className) throws PdfException
	{
		try
		{
			// The class needs a public static INSTANCE field; any failure, a missing class
			// included, is wrapped in PdfException.
			return (PdfFilter)Class.forName(className).getField("INSTANCE").get(null);
		}
		catch (Throwable e)
		{
			throw new PdfException("PDFFilter:forName:Filter not available:" + className, e);
		}
	}

	/**
	 * Returns a stream giving the decoded data of the given stream.
	 * @param input encoded data.
	 * @param parms the <i>/DecodeParms</i> of the stream, may be
	 * <code>null</code>.
	 */
	public InputStream decode(InputStream input, RtfContentHandler parms)
		throws PdfException
	{
		// A null input is rejected here so decodeStream never gets one; parms may still be null.
		if (input == null)
			throw new PdfException("PDFFilter:decode:No input");
		return decodeStream(input, parms);
	}

	/**
	 * Returns a stream giving the decoded data of the given stream.
	 */
	public abstract InputStream decodeStream(InputStream input, RtfContentHandler parms)
		throws PdfException;
}
