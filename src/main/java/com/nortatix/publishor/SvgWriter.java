package com.nortatix.publishor;

import com.nortatix.core.MIMETypes;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerOutputFile;

import java.awt.Color;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

import org.xml.sax.SAXException;

/**
 * A canvas writer that draws each page (or slide) into an SVG document of
 * its own, through an {@link SvgGraphics2D} streaming to an
 * {@link SvgXmlWriter}. The SVG documents may be gzipped (SVGZ).
 * <p>
 * For a file output every page goes to a file beside the output, named
 * as the page images of the {@link ImageWriter}; the first page also goes
 * to the output file itself. Any other output receives the first page
 * only, since one SVG document holds one page.
 */
public class SvgWriter extends CanvasWriter
{
	/** <code>true</code> if the SVG documents are gzipped. */
	public boolean zipped;

	/** Stream of the page being written, or null. */
	public transient OutputStream pageStream;

	/** Writes the SVG markup of the page being written. */
	public transient SvgXmlWriter pageHandler;

	/** The copy of the first page for the output file itself, or null. */
	public transient OutputStream firstPageStream;

	public SvgWriter(boolean zipped)
	{
		this.zipped = zipped;
	}

	public boolean isInlineMode()
	{
		return true;
	}

	/**
	 * Returns the file suffix of the page documents.
	 */
	public String getPageSuffix()
	{
		return zipped ? MIMETypes.FILETYPE_SVGZ : MIMETypes.FILETYPE_SVG;
	}

	/**
	 * Opens the SVG document of the page and the graphics drawing into it,
	 * then lets the canvas writer draw the page background.
	 */
	public boolean canEnterPage(PageNode page) throws TransformerException
	{
		try
		{
			float width = page.computeWidth().floatValue();
			float height = page.computeHeight().floatValue();
			// A null stream means the output takes no more pages. Returning false skips the page
			// without drawing.
			pageStream = openSvgStream(page);
			if (pageStream == null)
			{
				// a stream output holds the first page only
				return false;
			}
			OutputStream out = pageStream;
			// Only the XML writer sees the gzip wrapper; pageStream stays the raw stream that the
			// finally block in leavePage closes.
			if (zipped)
				out = new GZIPOutputStream(out);
			String encoding = transformParameters.getExportCharset();
			pageHandler = new SvgXmlWriter(out, encoding, transformParameters.getCompact(false));
			pageHandler.startDocument();
			SvgGraphics2D svg = new SvgGraphics2D(pageHandler, "", "xlink");
			// The view box is the page's own size, starting at 0,0.
			svg.writeHeader(pageHandler, true, new Rectangle2D.Float(0, 0, width, height), "1.1", null);
			// A null transform means identity; text is antialiased and uses fractional metrics.
			svg.fontRenderContext = new FontRenderContext(null, true, true);
			svg.setBackground(Color.white);
			svg.setColor(Color.black);
			graphics = svg;
		}
		catch (IOException e)
		{
			throw new TransformerException(e);
		}
		catch (SAXException e)
		{
			throw new TransformerException(e);
		}
		// The graphics are set up first, so the page background drawn by the canvas writer goes
		// into this SVG document.
		return super.canEnterPage(page);
	}

	/**
	 * Ends the SVG document of the page and closes its stream.
	 */
	public void leavePage(PageNode page) throws TransformerException
	{
		if (pageHandler != null)
		{
			try
			{
				// disposing the graphics closes its groups and the svg element
				releaseGraphics();
				pageHandler.endDocument();
				Writer writer = pageHandler.getWriter();
				// Closing the writer finishes the gzip stream, if any, so the page file is
				// complete before it is copied.
				writer.close();
				if (firstPageStream != null)
				{
					// copyFile closes firstPageStream, and it is cleared so that finish does not
					// close it again.
					copyFile(currentFile, firstPageStream);
					firstPageStream = null;
				}
			}
			catch (IOException e)
			{
				throw new TransformerException(e);
			}
			catch (SAXException e)
			{
				throw new TransformerException(e);
			}
			finally
			{
				// This runs even when ending the document failed, so the page stream and handler
				// are always released.
				IoUtils.closeOutputStream(pageStream);
				pageStream = null;
				pageHandler = null;
			}
		}
		super.leavePage(page);
	}

	public void endVisitDocument(PublishDocument document) throws TransformerException
	{
	}

	public void finish() throws TransformerException
	{
		// This covers a first page that was opened but never left.
		IoUtils.closeOutputStream(firstPageStream);
		firstPageStream = null;
		super.finish();
	}

	/**
	 * Opens the stream for the SVG document of the given page, or returns
	 * null if the output takes no more pages.
	 */
	public OutputStream openSvgStream(PageNode page) throws IOException
	{
		if (output instanceof TransformerOutputFile)
		{
			TransformerOutputFile fileOutput = (TransformerOutputFile)output;
			// For example, the third page is named by its suffix followed by 2.
			String baseName = page.getSuffix() + getPageCount();
			currentFile = fileOutput.getFile(baseName, getPageSuffix());
			// Only the first page is copied, and only when its page file is not the output file
			// itself.
			if (getPageCount() == 0 && !currentFile.equals(fileOutput.getFile()))
			{
				firstPageStream = fileOutput.getOutputStream();
			}
			return new FileOutputStream(currentFile);
		}
		// Other outputs take the first page straight into their stream. A null currentFile means
		// no file is copied.
		if (getPageCount() == 0)
		{
			currentFile = null;
			return output.getOutputStream();
		}
		// The warning numbers pages from 1.
		getOutput().warn("SvgWriter: page " + (getPageCount() + 1)
			+ " not written, the output takes one SVG document");
		return null;
	}

	/**
	 * Copies the given file to the stream and closes the stream.
	 */
	public static void copyFile(File file, OutputStream out) throws IOException
	{
		java.io.InputStream in = new java.io.FileInputStream(file);
		try
		{
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
		}
		finally
		{
			// Both streams are closed even when the copy fails.
			in.close();
			out.close();
		}
	}
}
