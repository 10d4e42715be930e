package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

public class Visitable extends BoxElement {
  public void accept(StyleVisitor visitor) throws TransformerException {
    if (visitor.canVisit(this)) {
      acceptChildren(visitor);
      visitor.visit(this);
    }
  }
}
