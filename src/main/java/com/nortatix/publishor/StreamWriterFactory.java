/*
 * Builds an HtmlWriter2 on the given stream, using the export charset and compact flag from the
 * inherited transformParameters, which must be set before createWriter is called.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Factory class
 */
public class StreamWriterFactory extends XhtmlOutputWriter
{

	/**
	 * @exception IOException
	 */
	public HtmlWriter createWriter(OutputStream out, boolean asFragment) throws IOException
	{
		final HtmlWriter writer = new HtmlWriter2(out, transformParameters.getExportCharset(), asFragment);
		writer.setCompact(transformParameters.getCompact(false));
		return writer;
	}
}
