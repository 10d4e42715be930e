package com.nortatix.publishor;

/**
 * Placeholder of a shape (p:ph): its template type name and index, with
 * which a slide shape finds the matching shape of its layout and master.
 */
public class PlaceholderShape
{
	/**
	 * Type may be null and index is 0 until set.
	 */
	private String type;
	private int index;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
}
