package com.nortatix.publishor;

/**
 * A picture of a presentation package (a media part), drawn from its
 * decoded image.
 */
public class PptxImage extends PaintableWrapper
{
	/**
	 * writeShape uses the text after the last '/' of this as the id of the image area.
	 */
	private final String path;
	private final String mimeType;

	public PptxImage(String path, String mimeType, DrawableImage image)
	{
		super(image);
		this.path = path;
		this.mimeType = mimeType;
	}

	/** The part name of the picture. */
	public String getPath()
	{
		return path;
	}

	public String getMimeType()
	{
		return mimeType;
	}
}
