package com.nortatix.publishor;

/**
 * An object that provides an image, e.g. a picture fill of a background.
 */
public interface ImageProvider
{
	/**
	 * Returns the image, or null if there is none.
	 */
	public DrawableImage getContent();
}
