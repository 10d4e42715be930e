package com.nortatix.publishor;

import java.text.AttributedString;
import java.util.Map;

/**
 * Attributed text under construction: the text and its character
 * attributes, which AWT lays out through {@link #getIterator}.
 */
public class AttributedTextBuilder extends AttributedString
{
  private String text;

  public AttributedTextBuilder(String text)
  {
    super(text);
    // AttributedString offers no getter for its text, so the text is kept here for toString.
    this.text = text;
  }

  /** The text with the same attributes on all of it. */
  public AttributedTextBuilder(String text, Map attributes)
  {
    super(text, attributes);
    this.text = text;
  }

  /** The plain text. */
  public String toString()
  {
    return text;
  }
}
