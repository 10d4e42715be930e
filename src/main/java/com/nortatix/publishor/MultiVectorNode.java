package com.nortatix.publishor;

import java.util.ListIterator;
import java.util.Vector;

/**
 * Nested <b>Vector</b> of a {@link MultiVector}, supporting getting and
 * putting with multi-dimensional indexes given as Lists of Integers.
 */
public final class MultiVectorNode extends Vector
{
   private static final long serialVersionUID = 0L;
         
/** Owning map. */
   private final MultiVector owner;

//----------------------------------------------------------------------------
// Construction
//----------------------------------------------------------------------------
   /**
    * Create an instance.
    *
    * @param  o                       Owner to keep informed about the count.
    */
   public MultiVectorNode(MultiVector o)
   {
      // All nodes of one map share the same owner, so the size is kept in one place.
      this.owner = o;
   }

//---------------------------------------------------------------------------
// Public services
//---------------------------------------------------------------------------
   /**
    * Resolve an index.
    *
    * @param  ixi                     Index iterator.
    * @return                         Resolved object.
    */ 
   public Object resolve(ListIterator ixi)
   {
      Integer position = (Integer)ixi.next();
      // Vector.get throws ArrayIndexOutOfBoundsException for a position beyond the current size,
      // and that exception is passed on.
      Object val = super.get(position);
   
      if (ixi.hasNext())
         try
         {
            // A missing subtree means no value was stored, so null is returned instead of an
            // error.
            if (val == null)
               return null;
            return ((MultiVectorNode)val).resolve(ixi);
         }
         catch (ClassCastException cce)
         {
            // The value stored here is a leaf, so the key has more indexes than the tree has
            // levels.
            throw new ArrayIndexOutOfBoundsException("Too many indexes");
         }
      
      // The key stopped at an inner node, so it has too few indexes.
      if (val instanceof MultiVectorNode)
         throw new ArrayIndexOutOfBoundsException("Too few indexes");

      return val;
   }

   /**
    * Store at an index.
    *
    * @param  ixi                     Index iterator.
    * @param  value                   New value.
    * @return                         Old value.
    */ 
   public Object store(ListIterator ixi, Object value)
   {
      Object previous = null;
      int pos = ((Integer)ixi.next()).intValue();
   
      // If intermediate dimension(s) will be involved:
      if (ixi.hasNext())
      {
         MultiVectorNode vmap;
      
         try
         {
            // If intermediate dimension(s) already exist:
            vmap = (MultiVectorNode)super.get(pos);
            // A slot within the size can be null because setSize pads with nulls.
            if (vmap == null)
            {
               // Empty slot within the current size:
               vmap = new MultiVectorNode(this.owner);
               super.set(pos, vmap);
            }
         }
         catch (ArrayIndexOutOfBoundsException aie)
         {
            // Create intermediate dimension(s):
            vmap = new MultiVectorNode(this.owner);
            // setSize fills the new slots with null. Example: with size 2 and pos 5, slots 2 to 4
            // stay null and slot 5 gets the new node.
            super.setSize(pos + 1);
            super.set(pos, vmap);
         } 
         return vmap.store(ixi, value);
      }
   
      try
      {
         previous = super.set(pos, value);
         // Only a slot that held null adds to the count; replacing a value leaves the size alone.
         if (previous == null)
            MultiVector.addToSize(this.owner, 1);
      }
      catch (ArrayIndexOutOfBoundsException aie)
      {
         // Grow to hold the index:
         super.setSize(pos + 1);
         // A newly grown slot is always empty, so the count goes up and previous ends as null.
         MultiVector.addToSize(this.owner, 1);
         previous = super.set(pos, value);
      }
      
      return previous;
   }
}
