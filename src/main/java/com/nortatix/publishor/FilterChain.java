package com.nortatix.publishor;

import java.io.InputStream;

/**
 * Applies the filters named in a <i>/Filter</i> array one after the other.
 */
public class FilterChain extends PdfFilter
{
	private PdfFilter[] filters;

	/**
	 * @param names array of filter names.
	 */
	public FilterChain(PdfArray names) throws PdfException
	{
		// One filter per name, in array order. An entry that is not a PdfName fails on the cast.
		filters = new PdfFilter[names.size()];
		for (int i = 0; i < filters.length; i++)
			filters[i] = forName((PdfName)names.getObject(i));
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<pdfFilterChain>");
		for (int i = 0; i < filters.length; i++)
			buffer.append(filters[i]);
		buffer.append("</pdfFilterChain>");
		return buffer.toString();
	}

	/**
	 * Decodes with each filter in turn.
	 * @param parms array with the parameters of each filter, or the
	 * parameters of the first filter.
	 */
	public InputStream decodeStream(InputStream input, RtfContentHandler parms)
		throws PdfException
	{
		for (int i = 0; i < filters.length; i++)
		{
			RtfContentHandler filterParms;
			// A parameter array pairs with the filters by index, and missing entries give null. A
			// single value goes to the first filter only.
			if (parms instanceof PdfArray)
				filterParms = i < ((PdfArray)parms).size() ? ((PdfArray)parms).getObject(i) : null;
			else
				filterParms = i == 0 ? parms : null;
			// Each filter reads the stream of the one before it, so the first name decodes first.
			input = filters[i].decode(input, filterParms);
		}
		return input;
	}
}
