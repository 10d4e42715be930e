package com.nortatix.publishor;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 *
 * A wrapper class for a Paint.
 *
 */
public class PaintWrapper implements PaintDefinition
{
	/**
	 * Stays null after the no-argument constructor. Only toString tolerates that, and every other
	 * method throws a NullPointerException.
	 */
	public PaintDefinition delegate;

	public PaintWrapper()
	{
		super();
	}

	public PaintWrapper (PaintDefinition paint)
	{
		super();
		delegate = paint;
	}

	/**
	* Returns string representation of object..
	* @return String.
	*/
	public String toString()
	{
		return delegate!=null?delegate.toString():"";
	}

	public PaintDefinition derive()
	{
		// Results are rewrapped, so derive and invert always return a PaintWrapper.
		return new PaintWrapper(delegate.derive());
	}

	/**
	* Returns the PaintContext of the wrapped paint.
	* @return PaintContext.
	* PARAM cm    the ColorModel
	* PARAM r     the device space bounds
	* PARAM rect2d user space rectangle
	* PARAM xform user to device transformation
	* PARAM rh    rendering hints
	*/
	public PaintContext createContext(
		ColorModel cm, Rectangle r,
		Rectangle2D rect2d, AffineTransform xform,
		RenderingHints rh)
	{
		return delegate.createContext(cm, r, rect2d, xform, rh);
	}

	public PaintDefinition invert()
	{
		return new PaintWrapper(delegate.invert());
	}

	public Paint createPaint(Rectangle2D rect2d)
	{
		return delegate.createPaint(rect2d);
	}

	public PaintDefinition getDelegate()
	{
		return delegate;
	}

	public int getTransparency()
	{
		return delegate.getTransparency();
	}
}
