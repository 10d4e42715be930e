package com.nortatix.publishor;

/**
 * An attribute recorded as an event following its element's start.
 */
public class ValueNode extends ValueEvent
{
  /**
   * Adds nothing to ValueEvent and keeps its type code and equality.
   */
  public ValueNode(String namespace, String localName, String qName, Object value)
  {
    super(namespace, localName, qName, value);
  }
}
