package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.io.IOException;

/**
 * A DrawableImage that can be filtered with image filters.
 */
public interface FilteredImage extends DrawableImage {

	/**
	 * Create an image scaled from the original as specified.
	 * @param width The scaling x axis ratio (1.0 = no scaling).
	 * @param height The scaling y axis ratio.
	 * @param cacheable If true the created image may be cached.
	 * @return A new different image representing a scaled version of the original image.
	 * @throws IOException When anything goes wrong.
	 */
	public DrawableImage scaleTo(float width, float height, boolean cacheable) throws IOException;

	/**
	 * Create an image scaled from the original as specified.
	 * @param width The scaling x axis ratio (1.0 = no scaling).
	 * @param height The scaling y axis ratio.
	 * @param interpolationMode The rendering hints to use for scaling.<br>
	 * @return A new different image representing a scaled version of the original image.
	 * @throws IOException When anything goes wrong.
	 */
	public DrawableImage scaleTo(float width, float height, RenderingHints interpolationMode) throws IOException;

	/**
	 * The interface leaves open whether this instance is changed or a new image is returned.
	 */
	public FilteredImage withRenderingHints(byte key, RenderingHints value);
	/**
	 * Filters this image with an AWT ImageFilter. Invalid arguments are reported only through
	 * InvalidParameterException.
	 */
	public FilteredImage applyFilter(ImageFilter imageFilter, String fontName) throws InvalidParameterException;
	/**
	 * Get the descriptor used by this FilteredImage
	 * @return The descriptor used to create this image
	 */
	public ImageBuffer getDescriptor();
	/**
	 * @return The color model of this image
	 */
	public ColorModel getColorModel();
	
	/**
	 * @return This instance source
	 */
	public ImageProducer getSource();
	
	/**
	 * Get the specified rectangle from this image<br>
	 * @return the crop
	 */
	public WritableImage getRegion(int width, int height, int x, int y);
}
