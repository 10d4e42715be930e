package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.font.FontConfiguration;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * A node of a document's content that writes itself as XMSW events and
 * takes part in line layout with its ascent and descent.
 */
public interface ContentNode
{
  /** Writes the node as events, in the given character attributes (may be null). */
  public void emit(SizeSpecification spec) throws IOException, SAXException;

  /**
   * Lays the node out in a line at the given column and offset, with the
   * metrics of the text around it; returns a layout status (0 placed).
   */
  public byte layout(GlyphMetrics metrics, long column, long offset, FontConfiguration config)
    throws AbortedException, IOException, SAXException;

  /** The height of the node above the baseline. */
  public float measureAscent(GlyphMetrics metrics) throws IOException;

  /** The depth of the node below the baseline. */
  public float measureDescent(GlyphMetrics metrics) throws IOException;
}
