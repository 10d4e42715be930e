/*
 * Draws on a Graphics2D in device space while taking coordinates in user space. Each method maps
 * its anchor point through the current transform, switches the graphics to the identity transform,
 * makes the plain drawing call with the mapped point cast to int, and then restores the saved
 * transform. Only positions are transformed; widths, heights and angles pass through unchanged, so
 * scaling or rotation in the transform does not change the size of what is drawn.
 */
package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class TransformedGraphics {

    // Constants

    public static final AffineTransform IDENTITY = new AffineTransform();    

    // Fields

    private Graphics2D graphics;

    // Constructors

    public TransformedGraphics(Graphics2D g) {
        graphics = g;
    }

    // Methods

    public void clearRect(float x, float y, int width, int height) {
	// getTransform returns a copy, so t still holds the original after setTransform(IDENTITY) and
	// can be put back afterwards.
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	// The casts truncate toward zero, so a mapped point of (10.7, -3.2) becomes (10, -3).
	graphics.clearRect((int) p0.getX(), (int) p0.getY(), width, height);
	// Restoring the transform means later calls on the same Graphics2D still use the caller's
	// transform.
	graphics.setTransform(t);
    }

    public void clipRect(float x, float y, int width, int height) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	// The rectangle is intersected with the existing clip under the identity transform, so it is
	// fixed in device pixels, and the narrowed clip stays in place after the transform is
	// restored.
	graphics.clipRect((int) p0.getX(), (int) p0.getY(), width, height);
	graphics.setTransform(t);
    }

    public void drawShape(Shape shape) {
        AffineTransform t = graphics.getTransform();
        // Only the transformed origin is used: the shape is drawn shifted by that offset, with no
        // scale or rotation, so a transform that translates and scales by 2 moves the shape
        // without enlarging it.
        Point2D p0 = new Point2D.Float(0f, 0f);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	graphics.translate((int) p0.getX(), (int) p0.getY());
	graphics.draw(shape);
	graphics.setTransform(t);
    }

    public void draw3DRect(float x, float y, int width, int height, boolean isRaised) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	// The raised or sunken edges are drawn at the mapped position with the untransformed width and
	// height.
	graphics.draw3DRect((int) p0.getX(), (int) p0.getY(), width, height, isRaised);
	graphics.setTransform(t);
    }

    public void drawArc(float x, float y, int width, int height, int startAngle, int arcAngle) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	// Angles are in degrees and are passed through unchanged, so a rotating transform does not
	// turn the arc.
	graphics.drawArc((int) p0.getX(), (int) p0.getY(), width, height, startAngle, arcAngle);
	graphics.setTransform(t);
    }

    public void drawLine(float x1, float y1, float x2, float y2) {
	AffineTransform t = graphics.getTransform();
	Point2D p1 = new Point2D.Float(x1, y1);
        Point2D p2 = new Point2D.Float(x2, y2);
        
	// Both end points are mapped, so the line's length and direction follow the transform, unlike
	// the width and height of the other shapes.
	t.transform(p1, p1);
        t.transform(p2, p2);
	graphics.setTransform(IDENTITY);
	graphics.drawLine((int) p1.getX(), (int) p1.getY(), (int) p2.getX(), (int) p2.getY());
	graphics.setTransform(t);
    }

    public void drawOval(float x, float y, int width, int height) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	graphics.drawOval((int) p0.getX(), (int) p0.getY(), width, height);
	graphics.setTransform(t);
    }

    public void drawRect(float x, float y, int width, int height) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	graphics.drawRect((int) p0.getX(), (int) p0.getY(), width, height);
	graphics.setTransform(t);
    }

    public void drawString(String s, float x, float y) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	// The mapped point becomes the start of the text's baseline, and the text is drawn under the
	// identity transform, so its glyphs are neither scaled nor rotated by the caller's transform.
	graphics.drawString(s, (int) p0.getX(), (int) p0.getY());
	graphics.setTransform(t);
    }

    public void fill3DRect(float x, float y, int width, int height, boolean isRaised) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	// Like draw3DRect, the edge shading is applied at the mapped position with the given pixel
	// size.
	graphics.fill3DRect((int) p0.getX(), (int) p0.getY(), width, height, isRaised);
	graphics.setTransform(t);
    }

    public void fillArc(float x, float y, int width, int height, int startAngle, int arcAngle) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	graphics.fillArc((int) p0.getX(), (int) p0.getY(), width, height, startAngle, arcAngle);
	graphics.setTransform(t);
    }

    public void fillOval(float x, float y, int width, int height) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	// The oval is fitted to a box at the mapped corner, sized in device pixels.
	graphics.fillOval((int) p0.getX(), (int) p0.getY(), width, height);
	graphics.setTransform(t);
    }

    public void fillRect(float x, float y, int width, int height) {
	AffineTransform t = graphics.getTransform();
	Point2D p0 = new Point2D.Float(x, y);

	t.transform(p0, p0);
	graphics.setTransform(IDENTITY);
	graphics.fillRect((int) p0.getX(), (int) p0.getY(), width, height);
	graphics.setTransform(t);
    }

}
