package com.nortatix.publishor;

/**
 * A run of text reported by SAX, kept as it came.
 */
public abstract class TextEvent extends AbstractTextNode
{
  public String text;

  public TextEvent(String text)
  {
    this.text = text;
  }

  public String getText()
  {
    return text;
  }

  /**
   * The value is the text unchanged, as from getText.
   */
  public String getValue()
  {
    return text;
  }
}
