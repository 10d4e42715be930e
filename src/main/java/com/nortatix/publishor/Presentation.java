package com.nortatix.publishor;

/**
 * Presentation part properties: the slide size (p:sldSz) and the notes page
 * size (p:notesSz), in points.
 */
public class Presentation
{
	/**
	 * Boxed, so a size the part does not give stays null instead of reading as 0.
	 */
	private Float width;
	private Float height;
	private Float notesWidth;
	private Float notesHeight;

	public Float getWidth() { return width; }
	public void setWidth(Float width) { this.width = width; }
	public Float getHeight() { return height; }
	public void setHeight(Float height) { this.height = height; }
	public Float getNotesWidth() { return notesWidth; }
	public void setNotesWidth(Float notesWidth) { this.notesWidth = notesWidth; }
	public Float getNotesHeight() { return notesHeight; }
	public void setNotesHeight(Float notesHeight) { this.notesHeight = notesHeight; }
}
