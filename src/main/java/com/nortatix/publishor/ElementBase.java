package com.nortatix.publishor;

/**
 * An inline element whose text is the label of an owner object, e.g. a
 * page count filled in once the document is laid out.
 */
public abstract class ElementBase extends StyleElement
{
   /** The object whose label is shown. */
   public Labeled owner;

   /** Whether hidden text below this element is shown anyway. */
   public boolean forcedVisible;

   /**
    * The owner is kept as given and may be replaced through setOwner; forcedVisible starts false.
    */
   public ElementBase(Labeled owner)
   {
      this.owner = owner;
   }

   public Labeled getOwner()
   {
      return this.owner;
   }

   public void setOwner(Labeled owner)
   {
      this.owner = owner;
   }

   public boolean isForcedVisible()
   {
      return this.forcedVisible;
   }
}
