package com.nortatix.publishor;

import java.util.Map;

public class StyleNode extends NamedPropertySet {

  public StyleNode(Map properties, String className) {
    super(properties, className);
  }

  public String toString() {
    return toXml("style");
  }

  /**
   * The style's name as paragraphs refer to it, without the ';' that ends
   * the entry in a style table.
   */
  public String getStyleValue() {
    String name = getName();
    if (name == null) return null;
    name = name.trim();
    // Example: " Heading 1 ; " becomes "Heading 1".
    return name.endsWith(";") ? name.substring(0, name.length() - 1).trim() : name;
  }

  public int getType() {
    return getIntProperty("style");
  }
}
