/*
 * Carries whitespace text as an event of its own kind, reporting type 7 and equal only to other
 * IgnorableWhitespace events.
 */
package com.nortatix.publishor;

/**
 * Whitespace reported through ContentHandler.ignorableWhitespace.
 */
public class IgnorableWhitespace extends TextEvent
{
  public IgnorableWhitespace(String text)
  {
    super(text);
  }

  public boolean equals(Object o)
  {
    // The instanceof test stops any other kind of TextEvent from comparing equal, whatever its
    // text.
    return (o instanceof IgnorableWhitespace) && super.equals(o);
  }

  public byte getType()
  {
    return 7;
  }
}
