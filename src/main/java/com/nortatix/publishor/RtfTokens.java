package com.nortatix.publishor;

/**
 * RTF token names.
 */
public interface RtfTokens
{
  /**
   * Break.
   */
  public static final String BREAK = "break";
  
  /**
   * Text color.
   */
  public static final String COLOR = "color";
  
  /**
   * Color table.
   */
  public static final String COLORS = "colors";
  
  /**
   * Empty.
   */
  public static final String EMPTY = "empty";
  
  /**
   * Font.
   */
  public static final String FONT = "font";
  
  /**
   * Font table.
   */
  public static final String FONTS = "fonts";
  
  /**
   * RTF image.
   */
  public static final String RTF_IMAGE = "rtfimage";
  
  /**
   * Space.
   */
  public static final String SPACE = "space";
  
  /**
   * Tail.
   */
  public static final String TAIL = "tail";
  
  /**
   * Double tail.
   */
  public static final String TTAIL = "ttail";
}
