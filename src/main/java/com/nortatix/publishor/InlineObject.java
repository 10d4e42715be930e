package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * An object placed in a line of text (an element such as a bookmark or an
 * embedded object): it writes itself as an element and has a width and a
 * height against the metrics of the text around it.
 */
public interface InlineObject
{
  /** Writes the object's element, in the given character attributes. */
  public void writeElement(SizeSpecification spec) throws IOException, SAXException;

  /**
   * Writes the object in a line at the given column and offset, with the
   * metrics of the text around it; returns a layout status (0 placed).
   */
  public byte writeTo(SizeBasedGlyphMetrics metrics, long column, long offset, FontConfiguration config)
    throws IOException, SAXException;

  /**
   * Both sizes are taken against the metrics passed in, so they depend on the surrounding text.
   */
  public float getWidth(SizeBasedGlyphMetrics metrics);

  public float getHeight(SizeBasedGlyphMetrics metrics);
}
