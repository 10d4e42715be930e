package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
 * A box grouping other boxes, e.g. a group of shapes.
 */
public class GroupElement extends BoxElement
{
   public void accept(StyleVisitor visitor) throws TransformerException
   {
      visitor.endVisitGroup(this);
      acceptChildren(visitor);
      visitor.visitGroup(this);
   }
}
