/*
 * Visits the children first and then the element itself, but only when the visitor accepts this
 * element.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

public class Visitable extends BoxElement {
  public void accept(StyleVisitor visitor) throws TransformerException {
    if (visitor.canVisitVisitable(this)) {
      acceptChildren(visitor);
      visitor.visitVisitable(this);
    }
  }
}
