package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

/**
 * A filterable image whose pixels are held in memory and can be read and
 * written directly.
 *
 * @see ImageBuffer
 */
public interface WritableImage extends FilteredImage, RenderedImage {

	/**
	 * Sets a pixel in the default RGB color model.
	 * @param x the column.
	 * @param y the row.
	 * @param rgb the ARGB value.
	 */
	public void setRGB(int x, int y, int rgb);

	/**
	 * @return true if the color components are premultiplied by alpha.
	 */
	public boolean isAlphaPremultiplied();

	/**
	 * @return a graphics context drawing into the image.
	 */
	public Graphics2D createGraphics();

	/**
	 * @return the pixels of this image as an AWT buffered image.
	 */
	public BufferedImage getDecodedImage();
}
