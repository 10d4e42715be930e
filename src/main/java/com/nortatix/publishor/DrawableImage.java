package com.nortatix.publishor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;
import java.io.IOException;

/**
 * An image with a name, a format and a size that can be drawn to a
 * graphics context and scaled to new sizes.
 */
public interface DrawableImage {

	/**
	 * Draws the image at its natural size.
	 * @param graphics the target graphics.
	 * @param x the left edge.
	 * @param y the top edge.
	 * @param observer notified of asynchronous loading, may be null.
	 * @return true if the image was completely drawn.
	 */
	public boolean drawAt(Graphics graphics, float x, float y, ImageObserver observer);

	/**
	 * Draws the image scaled into the given rectangle.
	 * @param graphics the target graphics.
	 * @param x the left edge.
	 * @param y the top edge.
	 * @param width the drawn width.
	 * @param height the drawn height.
	 * @param observer notified of asynchronous loading, may be null.
	 * @return true if the image was completely drawn.
	 */
	public boolean drawScaled(Graphics graphics, float x, float y, float width, float height, ImageObserver observer);

	/**
	 * @return the MIME type of the image format, e.g. "image/png".
	 */
	public String getFormatName();

	/**
	 * @return the height of the image as a float (e.g. the height of a
	 *         pattern tile).
	 * @throws IOException if the image data can not be read.
	 */
	public float getHorizontalScale() throws IOException;

	/**
	 * @return the width of the image as a float (e.g. the width of a
	 *         pattern tile).
	 * @throws IOException if the image data can not be read.
	 */
	public float getVerticalScale() throws IOException;

	/**
	 * Creates a copy of the image scaled to the given size.
	 * @param width the new width in pixels.
	 * @param height the new height in pixels.
	 * @param quality true for a smooth (high quality) scaling.
	 * @return the scaled image.
	 * @throws IOException if the image data can not be read.
	 */
	public DrawableImage scaleTo(float width, float height, boolean quality) throws IOException;

	/**
	 * Creates a copy of the image scaled to the given size.
	 * @param width the new width in pixels.
	 * @param height the new height in pixels.
	 * @param hints the rendering hints used in scaling, may be null.
	 * @return the scaled image.
	 * @throws IOException if the image data can not be read.
	 */
	public DrawableImage scaleTo(float width, float height, RenderingHints hints) throws IOException;

	/**
	 * @return true if the pixel data of the image is available.
	 */
	public boolean isLoaded();

	/**
	 * Releases the resources held by the image.
	 */
	public void flush();

	/**
	 * @return a graphics context drawing into the image.
	 */
	public Graphics getGraphics();

	/**
	 * @return a 2D graphics context drawing into the image.
	 */
	public Graphics2D getGraphics2D();

	/**
	 * @param observer notified of asynchronous loading, may be null.
	 * @return the image height in pixels, -1 if not yet known.
	 */
	public int getHeight(ImageObserver observer);

	/**
	 * @param observer notified of asynchronous loading, may be null.
	 * @return the image width in pixels, -1 if not yet known.
	 */
	public int getWidth(ImageObserver observer);

	/**
	 * @param name the property name.
	 * @param observer notified of asynchronous loading, may be null.
	 * @return the property value.
	 */
	public Object getProperty(String name, ImageObserver observer);

	/**
	 * @return the image height in pixels.
	 */
	public int getHeight();

	/**
	 * @return the image width in pixels.
	 */
	public int getWidth();

	/**
	 * @return the name identifying the image.
	 */
	public String getLabel();
}
