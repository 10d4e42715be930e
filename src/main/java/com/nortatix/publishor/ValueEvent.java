/*
 * Holds a named value: the namespace, local and qualified names kept by the base class plus an
 * arbitrary value object that can be read, replaced or printed. Equality and the hash code combine
 * the base class's name comparison with the value, so two events match only when both the names
 * and the values agree.
 */
package com.nortatix.publishor;

/**
 * A named value of the current element: an attribute.
 */
public abstract class ValueEvent extends AbstractQualifiedName
{
  public Object value;

  public ValueEvent(String namespace, String localName, String qName, Object value)
  {
    super(namespace, localName, qName);
    this.value = value;
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object value)
  {
    this.value = value;
  }

  /** The value as text, or null. */
  public String getValueString()
  {
    return value != null ? value.toString() : null;
  }

  public boolean equals(Object o)
  {
    return (o instanceof ValueEvent) && super.equals(o)
      && ObjectUtil.equalObjects(value, ((ValueEvent)o).value);
  }

  public int hashCode()
  {
    return super.hashCode() + ObjectUtil.hashValue(value);
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer("<value");
    appendAttributes(buf);
    // A null value prints here as the text null, whereas getValueString returns null for it.
    buf.append(" value=\"").append(value).append("\"/>");
    return buf.toString();
  }

  public byte getType()
  {
    return 15;
  }
}
