package com.nortatix.publishor;

/**
 * Base of the renderables that paint a background: the kind and paint of
 * the background are those of the background specification it wraps.
 */
public abstract class AbstractBackground extends DelegatingWrapper implements Renderable
{
	public AbstractBackground(BackgroundSpec background)
	{
		// The specification becomes the delegate, which supplies the kind and paint.
		super(background);
	}
}
