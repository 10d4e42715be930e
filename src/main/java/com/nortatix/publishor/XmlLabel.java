package com.nortatix.publishor;

/**
 * A text node written as an XML <code>Label</code> element.
 */
public class XmlLabel extends TextNode {


  //////////////
  // Creators //
  //////////////
  /**
   * Create and return a LABEL with default attribute and content values.
   *
   * @param ref ref identifier.
   */
  public XmlLabel(String ref) {
    super(ref);
  }


  /////////////
  // Methods //
  /////////////
  /**
   * @return XML version of object.
   */
  public String toXml(String prefix) {
    StringBuffer xml = new StringBuffer();
    xml.append("<Label");
    appendAttributes(xml, prefix);
    // An empty buffer gives a self-closing element. Otherwise the text is written quoted, on its
    // own line.
    if(buffer.length() > 0) {
      xml.append(">\n");
      xml.append("'".concat(String.valueOf(buffer)).concat("'\n"));
      xml.append("</Label>\n");
    }
    else {
      xml.append("/>\n");
    }
    return xml.toString();
  }


}
