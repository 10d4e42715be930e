/*
 * Adapts a DrawableImage to the Renderable interface so it can be painted into a shape. paintShape
 * clips to the shape, then either draws the underlying AWT image with a transform that maps the
 * image onto the shape's bounds, or lets the DrawableImage draw itself scaled or at the origin.
 * The original clip is restored afterward.
 */
package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

public class PaintableWrapper implements Renderable {
    private DrawableImage content;

    public PaintableWrapper(DrawableImage image) {
	this.content = image;
    }

    public String describe(boolean detail) {
	    return (this.content != null)?this.content.getFormatName():null;

    }

    public Shape transformShape(Shape shape) {
	// A null shape becomes the content's full bounds; with no content either, the result is an
	// empty Area, never null.
	if ((shape == null) && (this.content != null)) {
	    shape = new Rectangle2D.Float(0, 0, this.content.getWidth(), this.content.getHeight());
	}

	return (shape != null)?shape:new Area();
    }

    public void paint(Graphics2D g) {
	this.paintShape(g, ShapeUtil.getClip(g));
    }

    public void paintShape(Graphics2D g, Shape s) {
	if ((g == null) || (this.content == null)) {
	    return;
	}

	ImageCompleteObserver obs = new ImageCompleteObserver();
	Rectangle2D r = ShapeUtil.getBounds(s);
	Object content = null;
	content = this.content instanceof AwtImage ? ((AwtImage) this.content).getImage() : this.content;

	// The previous clip is saved so the finally block can restore it even when drawing throws.
	Shape oldclip = g.getClip();

	g.setClip(s);

	try {
		if (content instanceof Image) {
		    Image image = (Image) content;
		    AffineTransform af = new AffineTransform();
		    // Translate is applied before scale, so the image is scaled to the bounds first and
		    // then moved to their origin; in the other order the origin offset would be scaled
		    // too.
		    this.translateTransform(af, r);
		    this.scaleTransform(af, r);
		    
		    // drawImage returns false while the image is still loading; the code then waits on the
		    // observer and draws once more only if loading completes, ignoring any error.
		    if (!g.drawImage(image, af, obs)) {
			try {
			    if (obs.waitForComplete()) {

				g.drawImage(image, af, null);
			    }
			} catch (Throwable t) {
			    // drawing failures are ignored
			}
		    }
		} else if (r != null) {
		    this.content.drawScaled(g, (float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight(), obs);
		} else {
		    this.content.drawAt(g, (float) 0.0, (float) 0.0, obs);
		}
	    } finally {
		g.setClip(oldclip);
	    }
    }

    public String toString() {
	String lable = this.getLabel();

	return (lable != null)?lable:"";
    }

    public DrawableImage getContent() {
	return this.content;
    }

    public void setContent(DrawableImage image) {
	this.content = image;
    }

    /**
     * Scales the transform from the image size to the size of the given rectangle.
     */
    private void scaleTransform(AffineTransform xform, Rectangle2D r) {
    	if (r!=null) {
    	    int width = this.content.getWidth();
    	    int height = this.content.getHeight();
    	    // Sizes below 1 are clamped to avoid dividing by zero. Example: a 200x100 image in a
    	    // 100x100 rectangle gives scale factors 0.5 and 1.0.
    	    width = (width < 1)?1:width;
    	    height = (height < 1)?1:height;
    	    xform.scale(r.getWidth() / width, r.getHeight() / height);
    	}
        }

    /**
     * Moves the transform to the origin of the given rectangle.
     */
    private void translateTransform(AffineTransform xform, Rectangle2D r) {
	if (r != null) {
	    xform.translate(r.getX(), r.getY());
	}
    }

    public String getLabel() {
    	return (this.content != null)?this.content.getLabel():null;
        }
}
