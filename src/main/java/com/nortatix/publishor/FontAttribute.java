package com.nortatix.publishor;

import java.util.Map;

/**
* Property set for font attributes.
*/
public class FontAttribute extends NamedPropertySet
{ public FontAttribute(Map map, String key)
  { super(map, key);
  }
  /**
   * Uses the element name font, the same property name getType reads.
   */
  public String toString()
  { return toXml("font");
  }
  /**
  * Returns the integer value of the font property.
  */
  public int getType()
  { return getIntProperty("font");
  }
}
