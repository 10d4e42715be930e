package com.nortatix.publishor;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.Map;

/** An image operation that scales the image by given factors. This operation
 * is not thread-safe.
 */
public abstract class AbstractScaleOp extends AbstractImageOp {
	public double scaleX, scaleY;

	/** Creates an AbstractScaleOp.
	 * @param hints Rendering hints.
	 * @param scaleX Factor by which the x-axis is scaled. Use a value less
	 *  than <em>1</em> for shrinking; values greater than <em>1</em> for
	 *  zooming. Use <em>1</em> for no scaling.
	 * @param scaleY Factor by which the y-axis is scaled. Use a value less
	 *  than <em>1</em> for shrinking; values greater than <em>1</em> for
	 *  zooming. Use <em>1</em> for no scaling.
	 */
	public AbstractScaleOp(Map hints, double scaleX, double scaleY) {
		super(hints);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * Returns a blank image of the scaled size, and no pixels are copied from inImage. A null
	 * dstColorModel falls back to the source's color model.
	 */
	public BufferedImage createCompatibleDestImage(
		BufferedImage inImage, ColorModel dstColorModel) {
		return scaleImage(inImage, dstColorModel, scaleX, scaleY);
	}
	public Rectangle2D getBounds2D(BufferedImage image) {
		// Each value is truncated toward zero, e.g. width 101 at scaleX 0.5 gives 50.
		return new Rectangle2D.Float(
			(int)(image.getMinX() * scaleX),
			(int)(image.getMinY() * scaleY),
			(int)(image.getWidth() * scaleX),
			(int)(image.getHeight() * scaleY)
		);
	}
	public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
		// With no dstPt a new Point2D.Float is returned; otherwise dstPt itself is overwritten and
		// returned.
		if (dstPt == null) dstPt = new Point2D.Float();
		dstPt.setLocation(srcPt.getX() * scaleX, srcPt.getY() * scaleY);
		return dstPt;
	}

    /* Copies the properties of image to a new BufferedImage backed by
     * the specified raster, so the width/height of the raster always match
     * the returned BufferedImage.
     */
	private static BufferedImage wrapInRaster(
		BufferedImage image, ColorModel cm, WritableRaster raster,
		boolean isRasterPremultiplied
	) {
		BufferedImage result;
		// Properties are copied so the new image reports the same set as the source.
		Hashtable props = copyProperties(image);
		result = new BufferedImage(cm, raster, isRasterPremultiplied, props);
		// An ImageBuffer source gives an ImageBuffer result with the same MIME type and an id
		// built from the old id and the new raster's size.
		if (image instanceof ImageBuffer) {
			ImageBuffer buff = (ImageBuffer) image;
			String newId = ImageUtils.appendSize(buff.getImageId(),
				raster.getWidth(), raster.getHeight()
			);
			result = new ImageBuffer(newId, result, buff.getMimeType());
		}
		return result;
	}
    /**
     * Copies the properties of the given image into a new Hashtable.
     */
    private static Hashtable copyProperties(BufferedImage image) {
    	// BufferedImage returns null here when the image has no properties.
    	String[] propNames = image.getPropertyNames();
    	Hashtable props = new Hashtable();
    	if (propNames != null) {
	    	for (int i = 0; i < propNames.length; i++) {
    			props.put(
    				propNames[i],
    				image.getProperty(propNames[i])
    			);
	    	}
    	}
    	return props;
    }
	public static BufferedImage scaleImage(
		BufferedImage image, ColorModel cm,
		double scaleX, double scaleY) {
		// Truncation can reach zero, e.g. 3 px at scale 0.3, and creating a raster with a zero
		// size throws.
		int width	= (int)(image.getWidth()	* scaleX);
		int height = (int)(image.getHeight() * scaleY);
		// Create a compatible image of the scaled size
		boolean isRasterPremultiplied = image.isAlphaPremultiplied();
		WritableRaster raster = image.getRaster().createCompatibleWritableRaster(width, height);
		if (cm == null) cm = image.getColorModel();
		BufferedImage result = wrapInRaster(
			image, cm, raster, isRasterPremultiplied
		);
		return result;
	}
	public static WritableRaster createScaledRaster(
		Raster raster, double scaleX, double scaleY
	) {
		int width	= (int)(raster.getWidth()	* scaleX);
		int height = (int)(raster.getHeight() * scaleY);
		return raster.createCompatibleWritableRaster(width, height);
	}
	public static BufferedImage createFromRaster(
		BufferedImage image, ColorModel cm, WritableRaster raster,
		boolean isRasterPremultiplied
	) {
		return wrapInRaster(image, cm, raster, isRasterPremultiplied);
	}
	/** Retrieves the x (horizontal) scaling factor, which will be greater than
	 * 1 in the case of a zoom-in operation; <em>1</em> in the case of no
	 * scaling; and less than <em>1</em> for a zoom-out operation.
	 * @return The x (horizontal) scaling factor.
	 */
	public double getScaleX() {
		return scaleX;
	}
	/** Retrieves the y (vertical) scaling factor, which will be greater than
	 * 1 in the case of a zoom-in operation; <em>1</em> in the case of no
	 * scaling; and less than <em>1</em> for a zoom-out operation.
	 * @return The y (vertical) scaling factor.
	 */
	public double getScaleY() {
		return scaleY;
	}
	/** Sets the scaling factors.  These numbers reflect the x- & y- axes.
	 * @param scaleX The new x scaling factor.
	 * @param scaleY The new y scaling factor.
	 * @see #getScaleX()
	 * @see #getScaleY()
	 */
	public void setScale(double scaleX, double scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	public Rectangle2D getBounds2D (Raster rector) {
		return new Rectangle2D.Float(
			(int)(rector.getMinX() * scaleX),
			(int)(rector.getMinY() * scaleY),
			(int)(rector.getWidth() * scaleX),
			(int)(rector.getHeight() * scaleY)
		);
	}
	public WritableRaster createCompatibleDestRaster(Raster src) {
		return createScaledRaster(src, scaleX, scaleY);
	}
}
