package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Transform of a drawing (a:xfrm): rotation, flips, offset and extent; it
 * writes the values XMSP takes as attributes of the drawing.
 */
public interface Transform
{
	/**
	 * The setters take boxed values, so null can stand for a value not set.
	 */
	public void writeContent(SaxAttributes attributes) throws SAXException;
	public void setOffsetX(Float value);
	public void setOffsetY(Float value);
	public void setExtentX(Float value);
	public void setExtentY(Float value);
	public void setHeight(Float value);
	public void setWidth(Float value);
	public void setX(Float value);
	public void setY(Float value);
	public void setFlipH(Boolean value);
	public void setFlipV(Boolean value);
	public void setRotation(Rotation value);
}
