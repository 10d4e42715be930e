/*
 * Renders each page into an off-screen image and passes the finished image to a ValueRenderer.
 * setPageSize allocates the image and a white-filled graphics context, and drawing then goes
 * through the inherited renderer. readTagged with tag 6 downsamples the image, may reduce its bit
 * depth, hands it to the writer with the current count, then disposes the graphics and drops the
 * image. In movie mode finishRender writes whatever image is still held, and deviceLength and
 * getLineWidth map lengths to device pixels through the same chain of three transforms.
 */
package com.nortatix.publishor;

import com.nortatix.graphics.PageConfiguration;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class BufferedImageRenderer extends PdfAwtRenderer {
    /**
     * Receives each exported page image; finishRender writes nothing when this is null.
     */
    public ValueRenderer writer;
    /**
     * Not serialized; it is null before setPageSize and again after readTagged exports it.
     */
    public transient BufferedImage image;

    public BufferedImageRenderer(byte artboard_orientation, PdfFontCache font_cache, ValueRenderer image_writer, PageConfiguration page_configuration, RenderingHints rendering_hints) {
	super(artboard_orientation, font_cache, page_configuration, rendering_hints);
	this.writer = image_writer;
    }

    /**
     * Equality adds only a type check to the inherited comparison, so the inherited hashCode stays
     * consistent with it.
     */
    public boolean equals(Object object) {
	if (!(object instanceof BufferedImageRenderer))
	    return false;
	else
	    return super.equals(object);
    }

    public int hashCode() {
	return super.hashCode();
    }

    public String toString() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("<pdfBufferedImageRenderer>");
	buffer.append(super.toString());
	buffer.append("</pdfBufferedImageRenderer>");
	return buffer.toString();
    }

    public Object readTagged(byte tag, PdfDictionary dictionary) throws PdfException {
	Object result = null;
	switch (tag) {
	// Tag 6 exports the current image; the "progress" status is set from count even when there is
	// no image to export.
	case 6: {
	    if (image != null) {
		// The scale is the inverse of the supersampling factor: a factor of 2 gives 0.5 and halves
		// width and height, while a factor of 1 skips scaling entirely.
		if (pageConfiguration != null) {
		    /* Scale image, if necessary, to achieve the desired image resolution.
		     */
		    float scale = 1.0F / pageConfiguration.getSupersampling();
		    Byte image_mode = pageConfiguration.getVisual();
		    if (scale != 1.0F)
			image = ImageUtils.scaleBy(image, scale, scale, renderingHints);
		    // Bit depth is reduced only when the configuration names a visual mode, and only after
		    // any scaling.
		    if (image_mode != null)
		    	image = ImageUtils.reduceBitDepth(image, image_mode.byteValue(), true);
		}
		try {
		    // An IOException from the writer is rethrown as a PdfException, and the finally block
		    // still disposes the graphics and clears the image, so another setPageSize is needed
		    // before drawing the next page.
		    result = writer.renderImage(image, count, null);
		} catch (IOException e) {
		    throw new PdfException("PDFAWTRenderer:Page export failed:", e);
		} finally {
		    graphics.dispose();
		    image = null;
		}
	    }
	    setStatus("progress", new Long(count));
	}
	}
	// The superclass handles every tag, including tag 6, and it runs after the export above.
	super.readTagged(tag, dictionary);
	return result;
    }

    public void setPageSize(int page_width, int page_height) {
	// Tag 1 skips allocation; without a page configuration the image is created with visual mode
	// 9.
	if (getTag() != 1) {
	    /* Create image buffer and graphics context.
	     */
	    byte image_mode = (pageConfiguration != null) ? pageConfiguration.getVisual((byte) 9) : 9;
	    image = ImageUtils.createImage(page_width, page_height, image_mode);
	    graphics = image.createGraphics();
	    graphics.setPaint(Color.white);
	    // The white fill gives undrawn areas a white background instead of the new image's initial
	    // pixels.
	    graphics.fillRect(0, 0, page_width, page_height);

	    /* Set rendering hints for graphics context.
	     */
	    if (renderingHints != null)
		graphics.setRenderingHints(renderingHints);
	}
    }

    /**
     * Maps the vector from the origin to (length, 0) through the text matrix, the current
     * transform and then the base transform, and returns the distance between the mapped points.
     * Example: with identity text and current transforms and a base transform scaling by 2, a
     * length of 10 gives 20.
     */
    public float deviceLength(float length) throws PdfException {
	Point2D a1 = new Point2D.Float();
	Point2D a2 = new Point2D.Float(length, 0.0F);
	AffineTransform text_transform = graphicsState.getTextMatrix();
	AffineTransform current_transform = graphicsState.getCurrentTransform();
	text_transform.transform(a1, a1);
	text_transform.transform(a2, a2);
	current_transform.transform(a1, a1);
	current_transform.transform(a2, a2);
	baseTransform.transform(a1, a1);
	baseTransform.transform(a2, a2);
	float x = (float) (a2.getX() - a1.getX());
	float y = (float) (a2.getY() - a1.getY());
	return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Works like deviceLength but measures the vertical vector (0, font size), and caches the
     * result in cachedLineWidth; with no font size the cached value is the default font size,
     * untransformed.
     */
    public float getLineWidth() {
	/* Return cached line width if possible.
	 */
	if (cachedLineWidth == null) {
	    Number font_size = graphicsState.getFontSize();
	    if (font_size != null) {
		/* Compute line width in pixels.
		 */
		float length = font_size.floatValue();
		Point2D a1 = new Point2D.Float();
		Point2D a2 = new Point2D.Float(0, length);
		AffineTransform text_transform = graphicsState.getTextMatrix();
		AffineTransform current_transform = graphicsState.getCurrentTransform();
		text_transform.transform(a1, a1);
		text_transform.transform(a2, a2);
		current_transform.transform(a1, a1);
		current_transform.transform(a2, a2);
		baseTransform.transform(a1, a1);
		baseTransform.transform(a2, a2);
		float x = (float) (a2.getX() - a1.getX());
		float y = (float) (a2.getY() - a1.getY());
		cachedLineWidth = new Float(Math.sqrt(x * x + y * y));
	    } else
		cachedLineWidth = PdfGraphicsState.defaultFontSize;
	}
	return cachedLineWidth.floatValue();
    }

    /**
     * Returns null when no page image is held, for example right after readTagged has exported it.
     */
    public Dimension getSize() {
	if (image != null)
	    return new Dimension(image.getWidth(), image.getHeight());
	else
	    return null;
    }

    /**
     * Write final portion of movie.
     */
    public void finishRender() {
	// Only movie mode writes here; count++ moves the index on for any later write, and any
	// Throwable is printed rather than thrown.
	if (movieMode) {
	    try {
		if (writer != null) {
		    if (image != null)
			writer.renderImage(image, count++, null);
		}
	    } catch (Throwable t) {
		t.printStackTrace();
	    }
	}
    }
}
