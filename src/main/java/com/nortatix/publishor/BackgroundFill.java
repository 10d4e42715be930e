package com.nortatix.publishor;

/**
 * A fill of a background or shape (a:noFill, a:solidFill, a:gradFill,
 * a:blipFill, a:pattFill, a:grpFill), with the attributes of a picture fill.
 */
public class BackgroundFill
{
	/**
	 * Fixed at construction. Only the picture attributes can change later.
	 */
	private final byte type;
	/**
	 * Boxed so that null can stand for an attribute that was not set.
	 */
	private Integer dpi;
	private Boolean rotateWithShape;

	/**
	 * @param type - Type code of the fill, given by its handler.
	 */
	public BackgroundFill(byte type)
	{
		this.type = type;
	}

	public byte getType() { return type; }
	public Integer getDpi() { return dpi; }
	public void setDpi(Integer dpi) { this.dpi = dpi; }
	public Boolean getRotateWithShape() { return rotateWithShape; }
	public void setRotateWithShape(Boolean rotateWithShape) { this.rotateWithShape = rotateWithShape; }
}
