package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
 * A box holding one section of a document.
 */
public class SectionElement extends BoxElement
{
   /**
    * Calls the visitor for this section on both sides of its children's visits.
    */
   public void accept(StyleVisitor visitor) throws TransformerException
   {
      visitor.endVisitSection(this);
      acceptChildren(visitor);
      visitor.visitSection(this);
   }
}
