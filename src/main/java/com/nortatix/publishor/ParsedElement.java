/*
 * Holds a public and system identifier, attribute map, locator and enclosing EmbeddedContent, all
 * set once by the constructor and returned by the ParseContext getters.
 */
package com.nortatix.publishor;

import java.util.Map;

import org.xml.sax.Locator;

public class ParsedElement
  implements ParseContext {
  /**
   * Holds the public identifier, which getPublicId returns.
   */
  public String name; //publicId

  /**
   * Holds the system identifier, which getSystemId returns.
   */
  public String value; //systemId

  public Map attributes;

  public Locator locator;

  public EmbeddedContent parent;

  public ParsedElement(String publicId,
                       String systemId,
                       Map attributes,
                       EmbeddedContent parent,
                       Locator locator) {

    this.name = publicId;
    this.value = systemId;
    this.attributes = attributes;
    this.parent = parent;
    this.locator = locator;
  }

  public Map getAttributes() {
    return attributes;
  }

  public String getSystemId() {
    return value;
  }

  public Locator getLocator() {
    return locator;
  }

  public String getPublicId() {
    return name;
  }

  /**
   * Returns the enclosing EmbeddedContent given to the constructor.
   */
  public EmbeddedContent getState() {
    return parent;
  }
}
