/*
 * A qualified element name that serves as a start-element event, with a fixed type code and a
 * "<startElement .../>" string form. Equality needs both sides to be StartElementEvent and
 * otherwise follows AbstractQualifiedName.equals.
 */
package com.nortatix.publishor;

/**
 * Parameterized start of element.
 */

public class StartElementEvent
  extends AbstractQualifiedName
{

  public StartElementEvent(String name) {
    super(name);
  }

  public StartElementEvent(AbstractQualifiedName name) {
    // Copies the namespace, local name and qualified name of any qualified name into a new start
    // event.
    this(name.getNamespace(), name.getLocalName(), name.getQualifiedName());
  }

  public StartElementEvent(String namespace, String localName,
                           String qName) {
    super(namespace,localName,qName);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof StartElementEvent)) return false;
    else {
      StartElementEvent other = (StartElementEvent)obj;

      return super.equals(other);
    }
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();

    buf.append("<startElement");
    appendAttributes(buf);
    buf.append("/>");

    return buf.toString();
  }

  public byte getType() {
    return 13;
  }

}
