package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
 * An inline element that holds no content.
 */
public class EmptyElement extends LeafElement
{
   /**
    * Dispatches to visitEmpty, so visitors can treat empty elements apart from other leaves.
    */
   public void accept(StyleVisitor visitor) throws TransformerException
   {
      visitor.visitEmpty(this);
   }
}
