package com.nortatix.publishor;

/**
 * One value of a paragraph style, stored under its property key; see
 * {@link ParagraphStyle#getStyleValue(short)} and
 * {@link ParagraphStyle#findStyleValue(Number)}.
 */
public class StyleValue
{
  private final short key;

  private final Object value;

  public StyleValue(short key, Object value)
  {
    this.key = key;
    this.value = value;
  }

  public short getKey()
  {
    return key;
  }

  public Object getValue()
  {
    return value;
  }

  public String toString()
  {
    // For example, key 5 with value 12 gives "5=12".
    return key + "=" + value;
  }
}
