/*
 * Document-end event of type 2; equality also needs the superclass's check.
 */
package com.nortatix.publishor;

/**
 * End of a document.
 */
public class EndDocument extends SaxEvent
{
  public boolean equals(Object o)
  {
    return (o instanceof EndDocument) && super.equals(o);
  }

  public byte getType()
  {
    return 2;
  }
}
