package com.nortatix.publishor;

/**
 * Bullet size of a text style: a percentage of the text size (a:buSzPct) or
 * a size in points (a:buSzPts).
 */
public class BulletSize
{
	/**
	 * Null when the style gives no size; the unit depends on the element.
	 */
	private Float size;

	public Float getSize() { return size; }
	public void setSize(Float size) { this.size = size; }
}
