package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
 * An inline element whose children are visited before it.
 */
public class InlineElement extends StyleElement
{
   /**
    * Post-order: the visitor sees the element after all its children.
    */
   public void accept(StyleVisitor visitor) throws TransformerException
   {
      acceptChildren(visitor);
      visitor.visitInline(this);
   }
}
