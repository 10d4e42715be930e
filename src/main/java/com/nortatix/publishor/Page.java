package com.nortatix.publishor;

/**
 * A page of a presentation package (slide, layout or master), known by the
 * part id its relationships are looked up with, and its background.
 */
public class Page implements ISlide
{
	private String id;
	private BackgroundProperties background;

	public Page(String id)
	{
		this.id = id;
	}

	/** The part id of the page. */
	public String getId()
	{
		return id;
	}

	/**
	 * Changing the id changes which relationships ParseState.resolveImagePath uses, because
	 * picture targets are resolved against this id.
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	public void setBackground(BackgroundProperties background)
	{
		this.background = background;
	}

	public BackgroundProperties getBackgroundProperties()
	{
		return background;
	}
}
