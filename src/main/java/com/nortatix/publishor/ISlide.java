package com.nortatix.publishor;

/**
 * A page that has a background of its own (slide, layout or master).
 */
public interface ISlide
{
	/** Sets the background of the page. */
	public void setBackground(BackgroundProperties background);

	/** The background of the page, or null. */
	public BackgroundProperties getBackgroundProperties();
}
