package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

/**
 * Describes an image without available pixel data.
 *
 */
public class NullRasterImage extends ImageInfo
    implements FilteredImage {
    //~ Constructors -----------------------------------------------------------------------

    public NullRasterImage(NullRasterImage source) {
        super(source);
    }

    /**
     * Creates a simple image descriptor that may be used to carry information about an
     * external document referenced by the target image.
     *
     * @param name the name to associate to this image.
     * @param width the image width.
     * @param height the image height.
     * @param format the image format mime-type that should be assumed for the image.
     * @param inlined whether the image is inlined.
     */
    public NullRasterImage(
        String name, float width, float height, String format, boolean inlined) {
        super(name, width, height, format, inlined);
    }

    //~ Methods ----------------------------------------------------------------------------

    /**
     * Applies a rendering hint to the image; without pixel data nothing changes.
     *
     * @param key the rendering key index.
     * @param value the rendering hints.
     *
     * @return this object.
     */
    public FilteredImage withRenderingHints(byte key, RenderingHints value) {
        // Without pixel data, hints have nothing to act on, so the same instance is returned.
        return this; // Unchanged
    }

    /**
     * Applies a filter to an image to produce a new instance of this class.
     *
     * @param filter the filter to be applied to the image.
     * @param prefix the suffix appended to the image name, <code>null</code> to keep
     *        the existing name.
     *
     * @return a new instance of this object.
     *
     * @throws InvalidParameterException if the filter cannot be applied.
     */
    public FilteredImage applyFilter(ImageFilter filter, String prefix)
        throws InvalidParameterException {

        // The filter is never run. Only the name changes, and the prefix is appended to it: "logo"
        // with "-gray" gives "logo-gray". A null image name gives the prefix alone, and a null
        // prefix keeps the name.
        String name = getImageName();

        if (name == null) {
            name = prefix;
        } else if (prefix != null) {
            name = new StringBuffer().append(name).append(prefix).toString();
        }

        // The copy keeps the source dimensions, format and inlined flag.
        return new NullRasterImage(
            name, getWidth(), getHeight(), getFormatName(), isInlined());
    }

    /**
     * Produces a <i>buffer</i> for the image content.
     *
     * @return never returns.
     *
     * @throws ChainedException always, as no pixel data is available.
     */
    public ImageBuffer getDescriptor() {
        // Always throws, so callers must not ask this class for a buffer.
        throw new ChainedException(
            "NullRasterImage:getAWTBufferedImage:Pixel data not availalable");
    }

    /**
     * Gets the color model of the image.
     *
     * @return the image color model, <code>null</code> if <i>undefined</i>.
     */
    public ColorModel getColorModel() {
        return null;
    }

    /**
     * Produces a specific version of the image.
     *
     * @return a renderable version of this image.
     */
    public ImageProducer getSource() {
        // The image serves as its own producer; no separate pixel source exists.
        return this;
    }

    /**
     * Produces an image of a rectangular region of this image.
     *
     * @param x the leftmost edge (in image coordinate) of the area to extract.
     * @param y the downmost edge (in image coordinate) of the area to extract.
     * @param width the image width, in pixels, of the rectangular area to keep.
     * @param height the image height, in pixels, of the rectangular area to keep.
     *
     * @return never returns.
     *
     * @throws ChainedException always, as no pixel data is available.
     */
    public WritableImage getRegion(int x, int y, int width, int height) {
        // Always throws, whatever region is asked for.
        throw new ChainedException(
            "NullRasterImage:getSubImage:Pixel data not availalable");
    }

} // end of class NullRasterImage
