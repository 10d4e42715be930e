package com.nortatix.xml.factory;

import com.nortatix.font.FontFaceCache;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.fop.FOPContentHandlerFactory;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

import org.apache.fop.apps.MimeConstants;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Factory of content handlers that turn the XSL-FO document they receive
 * into a PDF document (with Apache FOP, see FOPContentHandlerFactory).
 */
public class PDFContentHandlerFactory
{
	private PDFContentHandlerFactory()
	{
	}

	/** Sets the font face cache whose font directories are searched. */
	public static void setFontFaceCache(FontFaceCache fontFaceCache)
	{
		// The setting is static, so it applies to every later handler, PNG ones included.
		FOPContentHandlerFactory.setFontFaceCache(fontFaceCache);
	}

	/** Sets the directory relative references resolve against. */
	public static void setWorkDirectory(File workDirectory)
	{
		// A null directory clears the setting, so references resolve against the current
		// directory.
		FOPContentHandlerFactory.setWorkDirectory(workDirectory != null ? workDirectory.getPath() : null);
	}

	/**
	 * Returns a handler writing the PDF document of the XSL-FO it receives.
	 *
	 * @param os the stream the PDF document is written to
	 * @param logger receives the warnings and errors of the layout, may be null
	 * @param options renderer options, may be null
	 * @param failMessageDocument not used by FOP
	 * @param append not used by FOP
	 */
	public static ContentHandler createHandler(OutputStream os, Logger logger,
		Map options, String failMessageDocument, boolean append)
		throws SAXException
	{
		// Creating the handler rebuilds the FOP factory if fonts or the work directory changed
		// since the last one.
		return FOPContentHandlerFactory.createHandler(MimeConstants.MIME_PDF, os, logger, options);
	}
}
