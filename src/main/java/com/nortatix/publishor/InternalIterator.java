/*
 * Walks a tree of iterators depth-first, yielding each non-null leaf value of nested
 * MultiVectorNodes in index order. A stack holds the iterator of each level being walked, and one
 * value is fetched ahead so hasNext only has to check it; because null values are skipped, null
 * serves as the end marker.
 */
package com.nortatix.publishor;

import java.util.Iterator;
import java.util.Stack;

/**
 * Iterator over the non-null values of a {@link MultiVector}, descending
 * into nested {@link MultiVectorNode}s.
 */
public class InternalIterator implements Iterator
{
   /**
    * The top of the stack is the innermost level being walked; it is popped once exhausted.
    */
   private Stack pending;
   private Object next;
   private final MultiVector outer;

//----------------------------------------------------------------------------
// Construction
//----------------------------------------------------------------------------
   public InternalIterator(MultiVector outer, Iterator iz)
   {
      this.outer = outer;
      this.pending = new Stack();
      this.pending.push(iz);
      // Fetched eagerly so that hasNext is true exactly when a first value exists.
      this.next = this.advance();
   }

//---------------------------------------------------------------------------
// Public services
//---------------------------------------------------------------------------
   /**
    * {@inheritDoc}
    */
   public boolean hasNext()
   {
      return this.next != null;
   }

   /**
    * {@inheritDoc}
    */
   public Object next()
   {
      // Once the walk is exhausted this returns null instead of throwing.
      Object ob1 = this.next; 
      this.next = advance();
      return ob1;
   }

   /**
    * {@inheritDoc}
    */
   public void remove()
   {
      throw new UnsupportedOperationException
         ("InternalIterator:remove");
   }

//---------------------------------------------------------------------------
// Internal services
//---------------------------------------------------------------------------
   /**
    * Advance to the next non-null value.
    *
    * @return                 Next value; <b>null</b> if none.
    */
   private Object advance()
   {
      while (!this.pending.empty())
      {
         Iterator it1 = (Iterator)this.pending.peek();
      
         if (it1.hasNext())
         {
            Object ob1 = it1.next();
      
            if (ob1 == null)               // skip over null.
               continue;

            else if (ob1 instanceof MultiVectorNode)
               this.pending.push(((MultiVectorNode)ob1).iterator());

            else
               return ob1;
         }
         else
            this.pending.pop();
      }
      return null;
   }
}
