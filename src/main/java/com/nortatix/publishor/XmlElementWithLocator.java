package com.nortatix.publishor;

import java.util.Map;

import org.xml.sax.Locator;

/**
 * Parsed element that also carries its position in the source document.
 */
public class XmlElementWithLocator extends ParsedElement implements EmbeddedContent {
  /**
   * @param localName Part of the element name.
   * @param qName The qualified element name.
   * @param atts The element's attributes.
   * @param parent The enclosing element.
   * @param pos The element's position in the source.
   */
  public XmlElementWithLocator(String localName, String qName, Map atts, EmbeddedContent parent,
    Locator pos) {
    // All arguments pass unchanged to ParsedElement. This class adds only the EmbeddedContent
    // type.
    super(localName, qName, atts, parent, pos);
  } //XmlElementWithLocator
}
