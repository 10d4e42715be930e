package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * HTML writer for streamed output: an XHTML document or, with
 * <code>frameset</code> set, an XHTML frameset document.
 */
public class HtmlWriter2 extends HtmlWriter
{
	public HtmlWriter2(OutputStream out, String encoding, boolean frameset) throws IOException
	{
		// All output behaviour comes from HtmlWriter.
		super(out, encoding, frameset);
	}
}
