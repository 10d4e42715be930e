package com.nortatix.publishor;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;

/**
 * Exposes SAX attributes through both the Attributes and the AttributeList
 * interfaces.
 */
public class AttributesWrapper implements Attributes, 
  AttributeList
{
  /**
   * Wrapped object.
   */
  public Attributes attributes;
  
  /**
   * Creates an instance.
   *
   * @param attributes Attributes source.
   */
  public AttributesWrapper(Attributes attributes)
  {
    // Every method delegates to this object, so a null passed here fails only on the first call,
    // not at construction.
    this.attributes = attributes;
  }
  
  /**
   * Per the SAX Attributes contract, an unknown name gives -1 rather than an exception.
   */
  public int getIndex(String qName)
  {
    return this.attributes.getIndex(qName);
  }
  
  public int getIndex(String uri, String localName)
  {
    return this.attributes.getIndex(uri, localName);
  }
  
  /**
   * Returns local name of attribute.
   *
   * @param index Attribute's index.
   *
   * @return Attribute's local name.
   */
  public String getLocalName(int index)
  {
    return this.attributes.getLocalName(index);
  }
  
  /**
   * Returns the local name of the attribute in place of the qualified name.
   *
   * @param index Attribute's index.
   *
   * @return Attribute's local name.
   */
  public String getQName(int index)
  {
    // Both views report the same name, because getName(int) also answers with the local name.
    return this.attributes.getLocalName(index);
  }
  
  /**
   * Returns type of the specified attribute.
   *
   * @param uri Attribute's namespace URI.
   * @param localName Attribute's local name.
   *
   * @return Attribute's type.
   */
  public String getType(String uri, String localName)
  {
    return this.attributes.getType(uri, localName);
  }
  
  /**
   * Returns namespace URI of attribute.
   *
   * @param index Attribute's index.
   *
   * @return Attribute's namespace URI.
   */
  public String getURI(int index)
  {
    return this.attributes.getURI(index);
  }
  
  /**
   * Returns value of specified attribute.
   *
   * @param uri Attribute's namespace URI.
   * @param localName Attribute's local name.
   *
   * @return Attribute's value.
   */
  public String getValue(String uri, String localName)
  {
    return this.attributes.getValue(uri, localName);
  }
  
  /**
   * @see org.xml.sax.AttributeList
   */
  public int getLength()
  {
    return this.attributes.getLength();
  }
  
  /**
   * @see org.xml.sax.AttributeList
   */
  public String getName(int i)
  {
    // Uses the local name, matching getQName, so names from either interface agree.
    return this.attributes.getLocalName(i);
  }
  
  /**
   * @see org.xml.sax.AttributeList
   */
  public String getType(int i)
  {
    return this.attributes.getType(i);
  }
  
  /**
   * @see org.xml.sax.AttributeList
   */
  public String getType(String name)
  {
    // Per Attributes.getType(String), the name is looked up as a qualified name.
    return this.attributes.getType(name);
  }
  
  /**
   * @see org.xml.sax.AttributeList
   */
  public String getValue(int i)
  {
    return this.attributes.getValue(i);
  }
  
  /**
   * @see org.xml.sax.AttributeList
   */
  public String getValue(String name)
  {
    // Per Attributes.getValue(String), the name is looked up as a qualified name; an unknown name
    // gives null.
    return this.attributes.getValue(name);
  }
}
