package com.nortatix.transformer.fop;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.render.java2d.Java2DRenderer;

/**
 * A FOP renderer that paints one page of the laid out document with
 * Java2D and writes it as a PNG image to the output stream.
 */
public class PageImageRenderer extends Java2DRenderer
{
	private final int page;
	private OutputStream out;

	/**
	 * @param agent the user agent of the rendering
	 * @param page the number (from 1) of the page written; the first page
	 * when there is no such page
	 */
	public PageImageRenderer(FOUserAgent agent, int page)
	{
		super(agent);
		this.page = page;
	}

	public String getMimeType()
	{
		return MimeConstants.MIME_PNG;
	}

	public void startRenderer(OutputStream out) throws IOException
	{
		super.startRenderer(out);
		// Kept because the image is written only when rendering stops, after every page has been
		// laid out.
		this.out = out;
	}

	public void stopRenderer() throws IOException
	{
		super.stopRenderer();
		int pages = getNumberOfPages();
		if (pages == 0)
			throw new IOException("PageImageRenderer:stopRenderer:The document has no page");
		// A page number out of range falls back to the first page. For example, page 5 of a 3-page
		// document, or page 0, gives index 0.
		int index = page >= 1 && page <= pages ? page - 1 : 0;
		BufferedImage image;
		try
		{
			image = getPageImage(index);
		}
		catch (FOPException e)
		{
			IOException io = new IOException("PageImageRenderer:stopRenderer:Page " + (index + 1) + ":" + e.getMessage());
			io.initCause(e);
			throw io;
		}
		// ImageIO returns false, rather than throwing, when no writer exists for the format.
		if (!ImageIO.write(image, "png", out))
			throw new IOException("PageImageRenderer:stopRenderer:No PNG writer");
		out.flush();
	}
}
