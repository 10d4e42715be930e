package com.nortatix.publishor;

import java.util.Map;

public class StyleNode extends PropertySet3 {

  public StyleNode(Map properties, String className) {
    super(properties, className);
  }

  public String toString() {
    return toXml("style");
  }

  public int getType() {
    return getIntProperty("style");
  }
}
