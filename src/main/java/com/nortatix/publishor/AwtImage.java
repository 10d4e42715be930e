package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.IOException;

/**
 * A plain AWT image (e.g. one decoded by the AWT toolkit or by ImageIO)
 * with a label and a MIME type. Operations that need the pixels go through
 * an {@link ImageBuffer} copy made when first needed.
 */
public class AwtImage implements FilteredImage {

	private String label;
	private Image image;
	private String mimeType;
	/**
	 * A transient cache of the pixels: getDescriptor builds it and flush drops it.
	 */
	private transient ImageBuffer buffer;

	/**
	 * @param label the image name, may be null.
	 * @param image the AWT image, not null.
	 * @param mimeType the MIME type of the image format, may be null.
	 */
	public AwtImage(String label, Image image, String mimeType) {
		this.label = label;
		this.image = image;
		this.mimeType = mimeType;
	}

	/** @return the wrapped AWT image. */
	public Image getImage() {
		return image;
	}

	public boolean drawAt(Graphics graphics, float x, float y, ImageObserver observer) {
		// A Graphics2D goes through ImageUtils at the image's own size. A plain Graphics falls
		// back to AWT, with coordinates truncated to int.
		if (graphics instanceof Graphics2D)
			return ImageUtils.drawScaled((Graphics2D) graphics, this, x, y, getWidth(), getHeight(), observer);
		return graphics.drawImage(image, (int) x, (int) y, observer);
	}

	public boolean drawScaled(Graphics graphics, float x, float y, float width, float height, ImageObserver observer) {
		if (graphics instanceof Graphics2D)
			return ImageUtils.drawScaled((Graphics2D) graphics, this, x, y, width, height, observer);
		return graphics.drawImage(image, (int) x, (int) y, (int) width, (int) height, observer);
	}

	public String getFormatName() {
		return mimeType;
	}

	public String getLabel() {
		return label;
	}

	/** @return the image height. */
	public float getHorizontalScale() throws IOException {
		return getHeight();
	}

	/** @return the image width. */
	public float getVerticalScale() throws IOException {
		return getWidth();
	}

	public DrawableImage scaleTo(float width, float height, boolean quality) throws IOException {
		return ImageBuffer.scaleImage(image, label, mimeType, width, height, quality);
	}

	public DrawableImage scaleTo(float width, float height, RenderingHints hints) throws IOException {
		return ImageBuffer.scaleImageWithHints(image, label, mimeType, width, height, hints);
	}

	public boolean isLoaded() {
		// AWT reports a negative width or height while it does not know the size yet, so the image
		// is still loading.
		return image.getWidth(null) >= 0 && image.getHeight(null) >= 0;
	}

	public void flush() {
		image.flush();
		// The pixel copy is dropped too, so the next getDescriptor copies the image again.
		buffer = null;
	}

	public Graphics getGraphics() {
		return getDescriptor().getGraphics();
	}

	public Graphics2D getGraphics2D() {
		return getDescriptor().getGraphics2D();
	}

	public int getHeight(ImageObserver observer) {
		return image.getHeight(observer);
	}

	public int getWidth(ImageObserver observer) {
		return image.getWidth(observer);
	}

	public Object getProperty(String name, ImageObserver observer) {
		return image.getProperty(name, observer);
	}

	/** @return the height, waiting for the image to load; -1 if it fails to load. */
	public int getHeight() {
		try {
			return ImageHeightObserver.getHeightSafe(image);
		} catch (IOException ex) {
			return -1;
		}
	}

	/** @return the width, waiting for the image to load; -1 if it fails to load. */
	public int getWidth() {
		try {
			return ImageWidthProbe.getImageWidth(image);
		} catch (IOException ex) {
			return -1;
		}
	}

	public FilteredImage withRenderingHints(byte key, RenderingHints hints) {
		return getDescriptor().withRenderingHints(key, hints);
	}

	public FilteredImage applyFilter(ImageFilter filter, String suffix) throws InvalidParameterException {
		return ImageBuffer.filter2(this, filter, suffix);
	}

	/**
	 * @return the pixels of the image in a buffered image, made on first use.
	 */
	public synchronized ImageBuffer getDescriptor() {
		if (buffer == null) {
			if (image instanceof BufferedImage) {
				// A BufferedImage already holds its pixels, so it is wrapped rather than drawn
				// into a new buffer.
				buffer = new ImageBuffer(label, (BufferedImage) image, mimeType);
			} else {
				// The pixel format follows the MIME type, e.g. no alpha for JPEG
				ImageBuffer b = new ImageBuffer(label, getWidth(), getHeight(), mimeType);
				Graphics2D g = b.createGraphics();
				try {
					ImageCompleteObserver observer = new ImageCompleteObserver();
					// drawImage returns false while the image is still loading. The code waits for
					// the observer, then draws again to get the complete pixels.
					if (!g.drawImage(image, 0, 0, observer)) {
						if (!observer.waitForComplete())
							throw new ImageException("AwtImage:getDescriptor:Image '" + label + "' data loading failed");
						g.drawImage(image, 0, 0, null);
					}
				} catch (InterruptedException ex) {
					throw new ImageException("AwtImage:getDescriptor", ex);
				} finally {
					// Disposed in finally, so the graphics is released even when loading fails or
					// is interrupted.
					g.dispose();
				}
				buffer = b;
			}
		}
		return buffer;
	}

	public ColorModel getColorModel() {
		return getDescriptor().getColorModel();
	}

	public ImageProducer getSource() {
		return image.getSource();
	}

	public WritableImage getRegion(int x, int y, int width, int height) {
		return getDescriptor().getRegion(x, y, width, height);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof AwtImage)) return false;
		AwtImage other = (AwtImage) obj;
		// The AWT image must be the same object, not just equal. The label and type must also
		// match.
		return image == other.image && ObjectUtil.equalObjects(label, other.label)
			&& ObjectUtil.equalObjects(mimeType, other.mimeType);
	}

	public int hashCode() {
		// Equal objects share one image object, so its identity hash agrees with equals.
		return System.identityHashCode(image);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<awtImage");
		if (label != null) sb.append(" id=\"").append(label).append('"');
		if (mimeType != null) sb.append(" mime=\"").append(mimeType).append('"');
		sb.append('>');
		sb.append(image);
		sb.append("</awtImage>");
		return sb.toString();
	}
}
