package com.nortatix.publishor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * Describes an image by its name, size and format, without pixel data:
 * e.g. an image that is written to a file of its own and referred to by
 * its name. Drawing it paints nothing; a width or height of -1 means the
 * size is not known.
 */
public class ImageInfo implements DrawableImage, ImageProducer
{
	/**
	 * Public and mutable; scaleTo relies on changing the fields of a copy.
	 */
	public String name;
	public float width;
	public float height;
	public String format;
	public boolean inlined;

	/**
	 * Creates an image descriptor.
	 *
	 * @param name the image name (its id).
	 * @param width the image width, -1 if unknown.
	 * @param height the image height, -1 if unknown.
	 * @param format the mime type of the image format.
	 * @param inlined whether the image is inlined in the document.
	 */
	public ImageInfo(String name, float width, float height, String format, boolean inlined)
	{
		this.name = name;
		this.width = width;
		this.height = height;
		this.format = format;
		this.inlined = inlined;
	}

	/**
	 * Creates a copy of an image descriptor.
	 */
	public ImageInfo(ImageInfo source)
	{
		this(source.name, source.width, source.height, source.format, source.inlined);
	}

	public String getImageName()
	{
		return this.name;
	}

	public String getLabel()
	{
		return this.name;
	}

	public String getFormatName()
	{
		return this.format;
	}

	public boolean isInlined()
	{
		return this.inlined;
	}

	public int getWidth()
	{
		// Math.round keeps an unknown size at -1 and rounds halves up, e.g. 12.5 gives 13.
		return Math.round(this.width);
	}

	public int getHeight()
	{
		return Math.round(this.height);
	}

	public int getWidth(ImageObserver observer)
	{
		return getWidth();
	}

	public int getHeight(ImageObserver observer)
	{
		return getHeight();
	}

	/**
	 * There is no pixel data: nothing is drawn.
	 */
	public boolean drawAt(Graphics graphics, float x, float y, ImageObserver observer)
	{
		// True tells the caller that drawing is complete, so it does not wait for more image data.
		return true;
	}

	/**
	 * There is no pixel data: nothing is drawn.
	 */
	public boolean drawScaled(Graphics graphics, float x, float y, float width, float height, ImageObserver observer)
	{
		return true;
	}

	public float getHorizontalScale()
	{
		return 1.0f;
	}

	public float getVerticalScale()
	{
		return 1.0f;
	}

	/**
	 * Returns a descriptor of the same image at the given size.
	 */
	public DrawableImage scaleTo(float width, float height, boolean quality)
	{
		// The copy keeps name, format and the inlined flag; this descriptor is left unchanged.
		ImageInfo scaled = new ImageInfo(this);
		scaled.width = width;
		scaled.height = height;
		return scaled;
	}

	/**
	 * Returns a descriptor of the same image at the given size.
	 */
	public DrawableImage scaleTo(float width, float height, RenderingHints hints)
	{
		// The hints are ignored; there are no pixels to scale.
		return scaleTo(width, height, true);
	}

	/**
	 * A descriptor is complete as it is.
	 */
	public boolean isLoaded()
	{
		return true;
	}

	public void flush()
	{
	}

	/**
	 * There is no pixel data to draw on.
	 */
	public Graphics getGraphics()
	{
		return null;
	}

	/**
	 * There is no pixel data to draw on.
	 */
	public Graphics2D getGraphics2D()
	{
		return null;
	}

	public Object getProperty(String name, ImageObserver observer)
	{
		// The same answer for every property name.
		return Image.UndefinedProperty;
	}

	public void addConsumer(ImageConsumer consumer)
	{
	}

	public boolean isConsumer(ImageConsumer consumer)
	{
		return false;
	}

	public void removeConsumer(ImageConsumer consumer)
	{
	}

	/**
	 * Tells the consumer that no pixels can be produced.
	 */
	public void startProduction(ImageConsumer consumer)
	{
		if (consumer != null)
		{
			// Dimensions are only reported when both are known, so -1 is never passed on.
			if (this.width >= 0 && this.height >= 0)
				consumer.setDimensions(getWidth(), getHeight());
			// IMAGEERROR ends production, so the consumer does not wait for pixels that never
			// come.
			consumer.imageComplete(ImageConsumer.IMAGEERROR);
		}
	}

	public void requestTopDownLeftRightResend(ImageConsumer consumer)
	{
	}

	public String toString()
	{
		// An empty string for a null name, so toString never returns null.
		return (this.name != null) ? this.name : "";
	}
}
