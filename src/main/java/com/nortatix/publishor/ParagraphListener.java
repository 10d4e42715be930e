package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Collects the items (runs) of a paragraph of a PPTX text body and writes
 * the paragraph when its shape is written.
 */
public interface ParagraphListener
{
	/** Adds an item of the paragraph. */
	public void addItem(BulletItem item);

	/** Writes the paragraph and its items. */
	public void finish(ParagraphEndEvent event) throws SAXException;

	/** The paragraph style, or null. */
	public ParagraphStyle getStyle();

	/**
	 * Paragraph.setParagraphStyle writes through to this method, replacing any earlier style.
	 */
	public void setStyle(ParagraphStyle style);
}
