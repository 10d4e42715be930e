package com.nortatix.publishor;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * The image of a page read from a data source, with the colour settings of
 * the rendering applied: the transfer function maps each colour component
 * and reversed colours are inverted.
 */
public class PageRenderedImage implements RenderedImage
{
	/** The decoded page with the settings applied. */
	private BufferedImage image;

	/**
	 * Reads the page image.
	 *
	 * @param source data of the page image
	 * @param settings render settings, or null for none
	 * @throws IOException if the data can't be read or decoded
	 */
	public PageRenderedImage(MarkableDataInput source, RenderSettings settings)
		throws IOException
	{
		if (source == null)
			throw new IOException("No page data");
		BufferedImage page = ImageIO.read(source);
		// ImageIO.read returns null when no installed reader accepts the data.
		if (page == null)
			throw new IOException("Unsupported page image data");
		image = applySettings(page, settings);
	}

	/**
	 * Applies the transfer function and the colour reversal of the settings.
	 */
	private static BufferedImage applySettings(BufferedImage page, RenderSettings settings)
	{
		// With no transfer and no reversal, the decoded image is returned as it is, without a
		// copy.
		if (settings == null || (settings.getTransfer() == null && !settings.isReverseColors()))
			return page;
		// There is one 256-entry table per RGB channel, so the transfer is evaluated 256 times
		// rather than once per pixel.
		int[][] table = new int[3][256];
		PdfFunction transfer = settings.getTransfer();
		for (int i = 0; i < 256; i++)
		{
			float[] out = null;
			if (transfer != null)
				out = transfer.evaluate(new float[] { i / 255f });
			for (int c = 0; c < 3; c++)
			{
				// For example, i = 128 with no transfer and reversed colours gives 1 - 128/255 ≈
				// 0.498, which is stored as 127.
				float v = i / 255f;
				if (out != null && out.length > 0)
					v = out[Math.min(c, out.length - 1)];
				if (settings.isReverseColors())
					v = 1f - v;
				// The value is clamped so that a transfer result outside 0..1 still fits a byte.
				// For example, 1.2 becomes 255.
				v = Math.max(0f, Math.min(1f, v));
				table[c][i] = Math.round(v * 255f);
			}
		}
		int width = page.getWidth();
		int height = page.getHeight();
		// The result is always ARGB, whatever the source type, so the source alpha copied below is
		// kept.
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int argb = page.getRGB(x, y);
				int r = table[0][(argb >> 16) & 0xff];
				int g = table[1][(argb >> 8) & 0xff];
				int b = table[2][argb & 0xff];
				result.setRGB(x, y, (argb & 0xff000000) | (r << 16) | (g << 8) | b);
			}
		}
		return result;
	}

	public Vector getSources()
	{
		// There are no source images, because the page is decoded fully in the constructor.
		return null;
	}

	public Object getProperty(String name)
	{
		return image.getProperty(name);
	}

	public String[] getPropertyNames()
	{
		return image.getPropertyNames();
	}

	public ColorModel getColorModel()
	{
		return image.getColorModel();
	}

	public SampleModel getSampleModel()
	{
		return image.getSampleModel();
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public int getMinX()
	{
		return image.getMinX();
	}

	public int getMinY()
	{
		return image.getMinY();
	}

	public int getNumXTiles()
	{
		return image.getNumXTiles();
	}

	public int getNumYTiles()
	{
		return image.getNumYTiles();
	}

	public int getMinTileX()
	{
		return image.getMinTileX();
	}

	public int getMinTileY()
	{
		return image.getMinTileY();
	}

	public int getTileWidth()
	{
		return image.getTileWidth();
	}

	public int getTileHeight()
	{
		return image.getTileHeight();
	}

	public int getTileGridXOffset()
	{
		return image.getTileGridXOffset();
	}

	public int getTileGridYOffset()
	{
		return image.getTileGridYOffset();
	}

	public Raster getTile(int tileX, int tileY)
	{
		return image.getTile(tileX, tileY);
	}

	public Raster getData()
	{
		return image.getData();
	}

	public Raster getData(Rectangle rect)
	{
		return image.getData(rect);
	}

	public WritableRaster copyData(WritableRaster raster)
	{
		return image.copyData(raster);
	}
}
