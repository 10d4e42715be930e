/*
 * Inline element that visitors handle as a leaf; addChild passes each child to rejectInvalidChild
 * and stores none.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
 * An inline element without children.
 */
public class LeafElement extends StyleElement
{
   public void accept(StyleVisitor visitor) throws TransformerException
   {
      visitor.visitLeaf(this);
   }

   public void addChild(LayoutNode child)
   {
      rejectInvalidChild(child);
   }
}
