/*
 * Forwards each Graphics and Graphics2D method, unchanged, to the graphics held in delegate and
 * returns its result. The wrapper holds no drawing state of its own: transform, clip, paint, font
 * and hints all live in the delegate. The field is read at each call, so assigning a new delegate
 * redirects every later call. No forwarded call comes back through this object, so a subclass that
 * filters one kind of drawing must override each overload that can produce it.
 */
package com.nortatix.publishor;

import java.awt.Graphics2D;

/**
 * Graphics that passes every drawing call and every state change on to
 * another graphics. Subclasses override the calls they filter or change.
 */
public class DelegatingGraphics extends Graphics2D
{
	/** The graphics doing the drawing. */
	public Graphics2D delegate;

	/**
	 * A null delegate is not checked here; the first forwarded call then throws
	 * NullPointerException.
	 */
	public DelegatingGraphics(Graphics2D delegate)
	{
		this.delegate = delegate;
	}

	public boolean drawImage(java.awt.Image a0, java.awt.geom.AffineTransform a1, java.awt.image.ImageObserver a2)
	{
		// The result is the delegate's, so false still means, as in AWT's drawImage, that the
		// image is not yet fully loaded and drawn.
		return delegate.drawImage(a0, a1, a2);
	}

	public boolean hit(java.awt.Rectangle a0, java.awt.Shape a1, boolean a2)
	{
		return delegate.hit(a0, a1, a2);
	}

	public java.awt.Color getBackground()
	{
		return delegate.getBackground();
	}

	public java.awt.Composite getComposite()
	{
		return delegate.getComposite();
	}

	public java.awt.GraphicsConfiguration getDeviceConfiguration()
	{
		return delegate.getDeviceConfiguration();
	}

	public java.awt.Paint getPaint()
	{
		return delegate.getPaint();
	}

	public java.awt.RenderingHints getRenderingHints()
	{
		return delegate.getRenderingHints();
	}

	public java.awt.Stroke getStroke()
	{
		return delegate.getStroke();
	}

	public java.awt.font.FontRenderContext getFontRenderContext()
	{
		return delegate.getFontRenderContext();
	}

	public java.awt.geom.AffineTransform getTransform()
	{
		// Graphics2D returns a copy of the transform, so changing the returned value does not move
		// later drawing; use setTransform or transform for that.
		return delegate.getTransform();
	}

	public Object getRenderingHint(java.awt.RenderingHints.Key a0)
	{
		return delegate.getRenderingHint(a0);
	}

	public void addRenderingHints(java.util.Map a0)
	{
		delegate.addRenderingHints(a0);
	}

	public void clip(java.awt.Shape a0)
	{
		delegate.clip(a0);
	}

	public void draw(java.awt.Shape a0)
	{
		delegate.draw(a0);
	}

	public void drawGlyphVector(java.awt.font.GlyphVector a0, float a1, float a2)
	{
		delegate.drawGlyphVector(a0, a1, a2);
	}

	public void drawImage(java.awt.image.BufferedImage a0, java.awt.image.BufferedImageOp a1, int a2, int a3)
	{
		// The image operation is applied inside the delegate, so a subclass that overrides the
		// other drawImage methods does not see this call.
		delegate.drawImage(a0, a1, a2, a3);
	}

	public void drawRenderableImage(java.awt.image.renderable.RenderableImage a0, java.awt.geom.AffineTransform a1)
	{
		delegate.drawRenderableImage(a0, a1);
	}

	public void drawRenderedImage(java.awt.image.RenderedImage a0, java.awt.geom.AffineTransform a1)
	{
		delegate.drawRenderedImage(a0, a1);
	}

	public void drawString(String a0, float a1, float a2)
	{
		delegate.drawString(a0, a1, a2);
	}

	public void drawString(String a0, int a1, int a2)
	{
		delegate.drawString(a0, a1, a2);
	}

	public void drawString(java.text.AttributedCharacterIterator a0, float a1, float a2)
	{
		delegate.drawString(a0, a1, a2);
	}

	public void drawString(java.text.AttributedCharacterIterator a0, int a1, int a2)
	{
		delegate.drawString(a0, a1, a2);
	}

	public void fill(java.awt.Shape a0)
	{
		delegate.fill(a0);
	}

	public void rotate(double a0)
	{
		delegate.rotate(a0);
	}

	public void rotate(double a0, double a1, double a2)
	{
		delegate.rotate(a0, a1, a2);
	}

	public void scale(double a0, double a1)
	{
		delegate.scale(a0, a1);
	}

	public void setBackground(java.awt.Color a0)
	{
		delegate.setBackground(a0);
	}

	public void setComposite(java.awt.Composite a0)
	{
		delegate.setComposite(a0);
	}

	public void setPaint(java.awt.Paint a0)
	{
		delegate.setPaint(a0);
	}

	public void setRenderingHint(java.awt.RenderingHints.Key a0, Object a1)
	{
		delegate.setRenderingHint(a0, a1);
	}

	public void setRenderingHints(java.util.Map a0)
	{
		delegate.setRenderingHints(a0);
	}

	public void setStroke(java.awt.Stroke a0)
	{
		delegate.setStroke(a0);
	}

	public void setTransform(java.awt.geom.AffineTransform a0)
	{
		// Replaces the delegate's whole transform, including any device transform it started with,
		// so callers save getTransform first and restore it afterwards.
		delegate.setTransform(a0);
	}

	public void shear(double a0, double a1)
	{
		delegate.shear(a0, a1);
	}

	public void transform(java.awt.geom.AffineTransform a0)
	{
		delegate.transform(a0);
	}

	public void translate(double a0, double a1)
	{
		delegate.translate(a0, a1);
	}

	public void translate(int a0, int a1)
	{
		delegate.translate(a0, a1);
	}

	public void draw3DRect(int a0, int a1, int a2, int a3, boolean a4)
	{
		// Passed on whole, so overrides of fillRect or drawLine here are not called for the edges
		// of the 3D rectangle.
		delegate.draw3DRect(a0, a1, a2, a3, a4);
	}

	public void fill3DRect(int a0, int a1, int a2, int a3, boolean a4)
	{
		delegate.fill3DRect(a0, a1, a2, a3, a4);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.awt.Color a9, java.awt.image.ImageObserver a10)
	{
		// Source corners (a5, a6)-(a7, a8) are scaled into destination corners (a1, a2)-(a3, a4).
		// For example, source 0,0-10,10 drawn into 0,0-20,20 doubles the image, and a9 fills its
		// transparent pixels.
		return delegate.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.awt.image.ImageObserver a9)
	{
		return delegate.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, java.awt.Color a5, java.awt.image.ImageObserver a6)
	{
		return delegate.drawImage(a0, a1, a2, a3, a4, a5, a6);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, java.awt.image.ImageObserver a5)
	{
		return delegate.drawImage(a0, a1, a2, a3, a4, a5);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, java.awt.Color a3, java.awt.image.ImageObserver a4)
	{
		return delegate.drawImage(a0, a1, a2, a3, a4);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, java.awt.image.ImageObserver a3)
	{
		return delegate.drawImage(a0, a1, a2, a3);
	}

	public java.awt.Color getColor()
	{
		return delegate.getColor();
	}

	public java.awt.Font getFont()
	{
		return delegate.getFont();
	}

	public java.awt.FontMetrics getFontMetrics(java.awt.Font a0)
	{
		return delegate.getFontMetrics(a0);
	}

	public java.awt.Graphics create()
	{
		// Returns the delegate's new graphics unwrapped, so drawing on the copy bypasses every
		// override of a subclass unless the result is wrapped again.
		return delegate.create();
	}

	public java.awt.Rectangle getClipBounds()
	{
		return delegate.getClipBounds();
	}

	public java.awt.Shape getClip()
	{
		return delegate.getClip();
	}

	public void clearRect(int a0, int a1, int a2, int a3)
	{
		delegate.clearRect(a0, a1, a2, a3);
	}

	public void clipRect(int a0, int a1, int a2, int a3)
	{
		delegate.clipRect(a0, a1, a2, a3);
	}

	public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5)
	{
		delegate.copyArea(a0, a1, a2, a3, a4, a5);
	}

	public void dispose()
	{
		// Disposes the delegate itself, so neither this wrapper nor the delegate can draw
		// afterwards.
		delegate.dispose();
	}

	public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5)
	{
		delegate.drawArc(a0, a1, a2, a3, a4, a5);
	}

	public void drawLine(int a0, int a1, int a2, int a3)
	{
		delegate.drawLine(a0, a1, a2, a3);
	}

	public void drawOval(int a0, int a1, int a2, int a3)
	{
		delegate.drawOval(a0, a1, a2, a3);
	}

	public void drawPolygon(int[] a0, int[] a1, int a2)
	{
		delegate.drawPolygon(a0, a1, a2);
	}

	public void drawPolyline(int[] a0, int[] a1, int a2)
	{
		delegate.drawPolyline(a0, a1, a2);
	}

	public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5)
	{
		delegate.drawRoundRect(a0, a1, a2, a3, a4, a5);
	}

	public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5)
	{
		delegate.fillArc(a0, a1, a2, a3, a4, a5);
	}

	public void fillOval(int a0, int a1, int a2, int a3)
	{
		delegate.fillOval(a0, a1, a2, a3);
	}

	public void fillPolygon(int[] a0, int[] a1, int a2)
	{
		delegate.fillPolygon(a0, a1, a2);
	}

	public void fillRect(int a0, int a1, int a2, int a3)
	{
		delegate.fillRect(a0, a1, a2, a3);
	}

	public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5)
	{
		delegate.fillRoundRect(a0, a1, a2, a3, a4, a5);
	}

	public void setClip(int a0, int a1, int a2, int a3)
	{
		delegate.setClip(a0, a1, a2, a3);
	}

	public void setClip(java.awt.Shape a0)
	{
		delegate.setClip(a0);
	}

	public void setColor(java.awt.Color a0)
	{
		delegate.setColor(a0);
	}

	public void setFont(java.awt.Font a0)
	{
		delegate.setFont(a0);
	}

	public void setPaintMode()
	{
		delegate.setPaintMode();
	}

	public void setXORMode(java.awt.Color a0)
	{
		// XOR mode is set in the delegate and stays until setPaintMode is called on this wrapper
		// or on the delegate.
		delegate.setXORMode(a0);
	}

	public boolean hitClip(int a0, int a1, int a2, int a3)
	{
		return delegate.hitClip(a0, a1, a2, a3);
	}

	public java.awt.FontMetrics getFontMetrics()
	{
		// Forwarded rather than built from getFont, so an override of getFont here does not affect
		// these metrics.
		return delegate.getFontMetrics();
	}

	public java.awt.Graphics create(int a0, int a1, int a2, int a3)
	{
		// As with create(), the returned graphics is the delegate's, translated to (a0, a1) and
		// clipped to width a2 and height a3, and it is not wrapped.
		return delegate.create(a0, a1, a2, a3);
	}

	public java.awt.Rectangle getClipBounds(java.awt.Rectangle a0)
	{
		return delegate.getClipBounds(a0);
	}

	public void drawBytes(byte[] a0, int a1, int a2, int a3, int a4)
	{
		// Forwarded directly, so an override of drawString here does not see text drawn as bytes.
		delegate.drawBytes(a0, a1, a2, a3, a4);
	}

	public void drawChars(char[] a0, int a1, int a2, int a3, int a4)
	{
		delegate.drawChars(a0, a1, a2, a3, a4);
	}

	public void drawPolygon(java.awt.Polygon a0)
	{
		// Forwarded directly, not split into the int-array overload, so a subclass must override
		// both drawPolygon methods to see every polygon.
		delegate.drawPolygon(a0);
	}

	public void drawRect(int a0, int a1, int a2, int a3)
	{
		// Forwarded rather than drawn as four lines, so drawLine overrides here do not see
		// rectangle outlines.
		delegate.drawRect(a0, a1, a2, a3);
	}

	public void fillPolygon(java.awt.Polygon a0)
	{
		// Like drawPolygon(Polygon), this reaches the delegate without passing through
		// fillPolygon(int[], int[], int) here.
		delegate.fillPolygon(a0);
	}
}
