package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * One attribute of a {@link SaxAttributes} collection: its name, its value
 * object, its type and namespace, and whether it was declared (given in
 * the source) or implied.
 */
public class XmlElementHandler
{
  private final String qualifiedName;
  private final Object value;
  private final String type;
  private final String uri;
  private final boolean declared;

  /**
   * @param qualifiedName the name of the attribute
   * @param value the value object; its string form is the attribute value
   * @param type the attribute type, or null for CDATA
   * @param uri the namespace URI, or null
   * @param declared true if the attribute was given in the source
   * @exception SAXException if the name is missing
   */
  public XmlElementHandler(String qualifiedName, Object value, String type, String uri,
    boolean declared)
    throws SAXException
  {
    // The name is the only required field; value, type and uri may all be null.
    if (qualifiedName == null)
      throw new SAXException("XmlElementHandler:<init>:Missing attribute name");

    this.qualifiedName = qualifiedName;
    this.value = value;
    this.type = type;
    this.uri = uri;
    this.declared = declared;
  }

  public String getQualifiedName()
  {
    return qualifiedName;
  }

  /** The name as given (attributes are kept under the name they were added with). */
  public String getLocalName()
  {
    // No prefix is split off, so "xml:lang" is both the qualified and the local name.
    return qualifiedName;
  }

  public String getType()
  {
    return type;
  }

  public String getURI()
  {
    return uri;
  }

  public Object getObject()
  {
    return value;
  }

  public String getValue()
  {
    // A null value object gives a null value, which toString prints as the text null.
    return (value != null) ? value.toString() : null;
  }

  public boolean isDeclared()
  {
    return declared;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    // The leading space lets the result follow an element name directly, as in ` lang="en"`.
    buf.append(" ");
    buf.append(qualifiedName);
    buf.append("=\"");
    buf.append(getValue());
    buf.append("\"");
    return buf.toString();
  }
}
