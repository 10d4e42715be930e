package com.nortatix.transformer.fop;

import com.nortatix.font.FontFaceCache;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.publishor.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URI;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.events.Event;
import org.apache.fop.events.EventFormatter;
import org.apache.fop.events.EventListener;
import org.apache.fop.events.model.EventSeverity;
import org.apache.fop.render.PrintRendererConfigurator;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Creates SAX content handlers that lay out the XSL-FO document they
 * receive with Apache FOP and write the result to a stream: a PDF
 * document, or one page as a PNG image.
 * The fonts FOP finds are those of the font path and of the font face
 * cache set here; without any, the fonts installed on the system.
 */
public class FOPContentHandlerFactory
{
	private static FontFaceCache fontFaceCache;
	private static String fontPath;
	private static String workDirectory;
	private static FopFactory fopFactory;
	/**
	 * Font directories and work directory the current factory was built for; a different value
	 * makes getFopFactory build a new factory.
	 */
	private static String fopFactoryKey;

	private FOPContentHandlerFactory()
	{
	}

	/** Sets the font face cache whose font directories FOP searches. */
	public static synchronized void setFontFaceCache(FontFaceCache cache)
	{
		fontFaceCache = cache;
	}

	/** Sets font directories (separated by the path separator) FOP searches. */
	public static synchronized void setFontPath(String path)
	{
		fontPath = path;
	}

	/** Sets the directory relative references of the document resolve against. */
	public static synchronized void setWorkDirectory(String directory)
	{
		workDirectory = directory;
	}

	/**
	 * Returns a handler that renders one page of the XSL-FO document as a
	 * PNG image to the stream.
	 *
	 * @param os the stream the image is written to
	 * @param logger receives the warnings and errors of FOP, may be null
	 * @param options renderer options handed to FOP, may be null
	 * @param failMessageDocument not used by FOP
	 * @param pageConfig gives the resolution of the image, may be null (72 dpi)
	 * @param append not used by FOP
	 * @param page the number (from 1) of the page rendered
	 */
	public static ContentHandler createHandler(OutputStream os, Logger logger,
		Map options, String failMessageDocument, PageConfiguration pageConfig,
		boolean append, int page)
		throws SAXException
	{
		FOUserAgent agent = newUserAgent(logger, options);
		Number resolution = null;
		if (pageConfig != null)
		{
			try
			{
				// Any runtime failure of the page configuration leaves the resolution unset, so
				// FOP keeps its default of 72 dpi.
				resolution = pageConfig.getEffectiveResolution((Number) null);
			}
			catch (RuntimeException e)
			{
				resolution = null;
			}
		}
		// A zero or negative resolution is ignored rather than handed to FOP.
		if (resolution != null && resolution.floatValue() > 0)
			agent.setTargetResolution(resolution.floatValue());
		PageImageRenderer renderer = new PageImageRenderer(agent, page);
		// Applies the configuration entry for the renderer's MIME type (PNG), so the image uses
		// the same fonts as the PDF output. The override renderer is not configured by FOP itself.
		PrintRendererConfigurator.createDefaultInstance(agent).configure(renderer);
		// FOP then renders with this renderer instead of picking one for the MIME type given to
		// newFop.
		agent.setRendererOverride(renderer);
		return newFop(MimeConstants.MIME_PNG, agent, os).getDefaultHandler();
	}

	/**
	 * Returns a handler that writes the XSL-FO document in the given output
	 * format (a FOP MIME type, such as application/pdf) to the stream.
	 */
	public static ContentHandler createHandler(String mimeType, OutputStream os,
		Logger logger, Map options)
		throws SAXException
	{
		return newFop(mimeType, newUserAgent(logger, options), os).getDefaultHandler();
	}

	private static Fop newFop(String mimeType, FOUserAgent agent, OutputStream os)
		throws SAXException
	{
		try
		{
			return agent.newFop(mimeType, os);
		}
		catch (Exception e)
		{
			// Every failure, including configuration errors, reaches the caller as a SAXException
			// with the original cause kept.
			throw new SAXException("FOPContentHandlerFactory:createHandler:" + e.getMessage(), e);
		}
	}

	private static FOUserAgent newUserAgent(final Logger logger, Map options)
		throws SAXException
	{
		FOUserAgent agent = getFopFactory().newFOUserAgent();
		agent.setProducer("Publishor");
		// The given entries replace renderer options of the same name.
		if (options != null)
			agent.getRendererOptions().putAll(options);
		if (logger != null)
		{
			// Each user agent gets its own listener, so every handler reports to the logger it was
			// created with. INFO and WARN map to info and warn; any other severity is logged as an
			// error.
			agent.getEventBroadcaster().addEventListener(new EventListener()
			{
				public void processEvent(Event event)
				{
					String message = "FOP:" + EventFormatter.format(event);
					EventSeverity severity = event.getSeverity();
					if (severity == EventSeverity.INFO)
						logger.info(message);
					else if (severity == EventSeverity.WARN)
						logger.warn(message);
					else
						logger.error(message);
				}
			});
		}
		return agent;
	}

	/**
	 * The FOP factory for the font directories and work directory set now;
	 * made anew when they change.
	 */
	public static synchronized FopFactory getFopFactory() throws SAXException
	{
		String fonts = getFontDirectories();
		// For example, font directories "/a:/b" with no work directory give the key "/a:/b:null"
		// on Unix.
		String key = fonts + File.pathSeparator + workDirectory;
		// Building a factory is costly, so it is reused until the font directories or work
		// directory change. Synchronization keeps concurrent callers from building it twice.
		if (fopFactory == null || !key.equals(fopFactoryKey))
		{
			try
			{
				// Without a work directory, relative references resolve against the current
				// directory of the process.
				File base = new File(workDirectory != null ? workDirectory : ".");
				URI baseUri = base.getAbsoluteFile().toURI();
				byte[] configuration = configuration(fonts).getBytes("UTF-8");
				fopFactory = FopFactory.newInstance(baseUri, new ByteArrayInputStream(configuration));
				// The key is stored only after a successful build. After a failure the previous
				// factory stays, and the next call tries again.
				fopFactoryKey = key;
			}
			catch (Exception e)
			{
				throw new SAXException("FOPContentHandlerFactory:getFopFactory:" + e.getMessage(), e);
			}
		}
		return fopFactory;
	}

	/** The font directories of the font path and of the font face cache. */
	private static String getFontDirectories()
	{
		StringBuffer buffer = new StringBuffer();
		if (fontPath != null)
			buffer.append(fontPath);
		String cachePath = fontFaceCache != null ? fontFaceCache.getFontPath() : null;
		// An empty cache path adds no separator. For example, font path "/a" and cache path "/b"
		// give "/a:/b".
		if (cachePath != null && cachePath.length() > 0)
		{
			if (buffer.length() > 0)
				buffer.append(File.pathSeparator);
			buffer.append(cachePath);
		}
		return buffer.toString();
	}

	/**
	 * The FOP configuration: the PDF and PNG renderers find the fonts of the given
	 * directories, or the fonts of the system when none exists.
	 */
	private static String configuration(String fonts)
	{
		StringBuffer directories = new StringBuffer();
		StringTokenizer tokens = new StringTokenizer(fonts, File.pathSeparator);
		while (tokens.hasMoreTokens())
		{
			// Entries are trimmed, and entries that are not existing directories are left out
			// without notice.
			File directory = new File(tokens.nextToken().trim());
			if (directory.isDirectory())
			{
				directories.append("<directory recursive=\"true\">");
				directories.append(escape(directory.getAbsolutePath()));
				directories.append("</directory>");
			}
		}
		// When no usable directory remains, FOP searches the fonts installed on the system.
		if (directories.length() == 0)
			directories.append("<auto-detect/>");
		// The same fonts element serves both renderers, so PDF and PNG output find the same fonts.
		// The leading quote closes the mime attribute opened below.
		String renderer = "\"><fonts>" + directories + "</fonts></renderer>";
		return "<fop version=\"1.0\"><renderers><renderer mime=\"" + MimeConstants.MIME_PDF
			+ renderer + "<renderer mime=\"" + MimeConstants.MIME_PNG
			+ renderer + "</renderers></fop>";
	}

	/**
	 * Escapes only what would break element text or a double-quoted attribute.
	 */
	private static String escape(String text)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '&')
				buffer.append("&amp;");
			else if (c == '<')
				buffer.append("&lt;");
			else if (c == '"')
				buffer.append("&quot;");
			else
				buffer.append(c);
		}
		return buffer.toString();
	}
}
