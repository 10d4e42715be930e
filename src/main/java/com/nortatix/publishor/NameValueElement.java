/*
 * Holds a key/value pair as a style element, whose visitor hook calls endVisitNameValue before
 * visiting the children and visitNameValue after them.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

public class NameValueElement extends StyleElement {
  public String key;
  public String value;

  public void accept(StyleVisitor visitor) throws TransformerException {
    visitor.endVisitNameValue(this);
    acceptChildren(visitor);
    visitor.visitNameValue(this);
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

}
