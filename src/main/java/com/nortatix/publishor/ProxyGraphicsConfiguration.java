package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * This object is a GraphicsConfiguration whose methods are forwarded to a
 * wrapped GraphicsConfiguration.
 */
public abstract class ProxyGraphicsConfiguration
	extends GraphicsConfiguration
{
	/**
	 * May be null. Every forwarding method then returns null instead of throwing.
	 */
	public GraphicsConfiguration delegate;
	
	/**
	 * Create a proxy graphics configuration wrapped around the graphics
	 * context of the given graphics object.
	 * @param delegate The wrapped graphics object.
	 */
	public ProxyGraphicsConfiguration( Graphics2D delegate )
	{
		// A null graphics object gives a proxy with a null delegate.
		this( (delegate != null) ? delegate.getDeviceConfiguration() : null );
	}

	/**
	 * Create a proxy graphics configuration wrapped around the given graphics
	 * configuration.
	 * @param delegate The wrapped graphics configuration.
	 */
	public ProxyGraphicsConfiguration( GraphicsConfiguration delegate )
	{
		this.delegate = delegate;
	}

	/**
	 * Return a compatible image of the given size.
	 */
	public BufferedImage createCompatibleImage( int width, int height )
	{
		// Callers must handle a null image when there is no delegate.
		return( (delegate != null) ? delegate.createCompatibleImage(width, height) : null );
	}

	/**
	 * Return a compatible image of the given size and transparency.
	 */
	public BufferedImage createCompatibleImage( int width, int height, int transparency )
	{
		return( (delegate != null) ? delegate.createCompatibleImage(width, height, transparency) : null );
	}

	/**
	 * Get the bounds of this graphics object.
	 */
	public Rectangle getBounds()
	{
		// Returns null bounds without a delegate, although GraphicsConfiguration callers usually
		// expect a rectangle.
		return( (delegate != null) ? delegate.getBounds() : null );
	}

	/**
	 * Get the color model of the graphics object.
	 */
	public ColorModel getColorModel()
	{
		return( (delegate != null) ? delegate.getColorModel() : null );
	}

	/**
	 * Get the color model with the given transparency.
	 */
	public ColorModel getColorModel( int transparency )
	{
		return( (delegate != null) ? delegate.getColorModel(transparency) : null );
	}
	
	/**
	 * Get the default transform of the graphics objects.
	 */
	public AffineTransform getDefaultTransform()
	{
		return( (delegate != null) ? delegate.getDefaultTransform() : null );
	}

	/**
	 * Get the graphics device.
	 */
	public GraphicsDevice getDevice()
	{
		return( (delegate != null) ? delegate.getDevice() : null );
	}

	/**
	 * Get the normalizing transform of the graphics objects.
	 */
	public AffineTransform getNormalizingTransform()
	{
		return( (delegate != null) ? delegate.getNormalizingTransform() : null );
	}

	/**
	 * Compares the objects for equality.
	 */
	public boolean equals( Object other )
	{
		// Any subclass passes this check, so proxies of different subclasses around one
		// configuration compare equal.
		if( !(other instanceof ProxyGraphicsConfiguration))
			return( false );
		ProxyGraphicsConfiguration that = (ProxyGraphicsConfiguration)other;
		// Equality looks only at the delegates, never at other proxy state.
		return( ObjectUtil.equalObjects(this.delegate, that.delegate) );
	}

	/**
	 * Generates a hash value for this object.
	 * @return The int hashcode value.
	 */
	public int hashCode()
	{
		// Hashes only the delegate, matching equals.
		return( ObjectUtil.hashValue(delegate) );
	}

	/**
	 * This generates a string representation of this object for debugging.
	 * @return The string representation for debugging.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append( "<proxyGraphicsConfiguration>" );
		if( delegate != null )
			result.append( delegate.toString() );
		result.append( "</proxyGraphicsConfiguration>" );
		return( result.toString() );
	}
}
