/*
 * Holds a single string, set once and returned by both toString and getText.
 */
package com.nortatix.publishor;

public class TextValue implements PdfValue
{
  private String value;

  public TextValue(String value)
  {
    this.value = value;
  }

  public String toString()
  {
    return value;
  }

  public String getText()
  {
    return value;
  }
}
