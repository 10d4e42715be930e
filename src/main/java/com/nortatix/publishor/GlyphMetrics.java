package com.nortatix.publishor;

/**
 * Metrics of the glyphs of a run of text (size, ascent, descent, leading
 * and line height), against which content nodes in the run are measured.
 * SizeBasedGlyphMetrics computes them from a size specification.
 */
public interface GlyphMetrics
{
  /**
   * Leading and height are separate values; nothing here ties height to ascent plus descent.
   */
  public float getSize();

  public float getAscent();

  public float getDescent();

  public float getLeading();

  public float getHeight();
}
