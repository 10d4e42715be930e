/*
 * Holds at most two values in the public fields first and second. It exposes them both as a List
 * of up to two elements and as a Map.Entry whose key is first and value is second. A null field
 * counts as an empty slot: add fills first before second, removal shifts second down into first,
 * and size is derived from which fields are null rather than stored. Iterators read the fields
 * live through the enclosing instance and refuse every modifying operation.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class Pair implements List, Map.Entry
{
   /**
    * Slot 0 of the list and the entry key; null means the slot is empty.
    */
   public Object first;

   /**
    * Slot 1 of the list and the entry value; size treats a non-null second as two elements even
    * when first is null.
    */
   public Object second;

   public Pair()
   {
   }

   public Pair(Object first_)
   {
      first = first_;
   }

   public Pair(Object first_, Object second_)
   {
      first = first_;
      second = second_;
   }

   /**
    * Fills first, then second, and throws IllegalArgumentException on a third value; adding null
    * to an empty slot leaves it empty yet still returns true.
    */
   public boolean add(Object value_)
   {
      if (first == null)
      {
         first = value_;
      }
      else if (second == null)
      {
         second = value_;
      }
      else
      {
         throw new IllegalArgumentException("Pair:add:Overflow");
      }

      return true;
   }

   /**
    * Returns true exactly when the collection had at least one element, since add either returns
    * true or throws. A third element throws after the earlier ones have been stored, and a null
    * collection throws NullPointerException.
    */
   public boolean addAll(Collection collection_)
   {
      boolean result = false;
      Iterator i = collection_.iterator();

      while (i.hasNext())
      {
         if (add(i.next()))
         {
            result = true;
         }
      }

      return result;
   }

   public void clear()
   {
      first = null;
      second = null;
   }

   /**
    * Each stored value's equals is called with the argument, so a null argument is never reported
    * as contained.
    */
   public boolean contains(Object object_)
   {
      return ((first != null && first.equals(object_)) || (second != null && second.equals(object_)));
   }

   public boolean containsAll(Collection collection_)
   {
      // A null collection counts as fully contained.
      if (collection_ == null)
         return true;

      Iterator i = collection_.iterator();

      while (i.hasNext())
      {
         if (!contains(i.next()))
         {
            return false;
         }
      }

      return true;
   }

   public boolean isEmpty()
   {
      return (size() == 0);
   }

   /**
    * The returned iterator walks positions 0, 1 and 2. Next returns first, then second, then null
    * instead of throwing, while hasNext at position 0 checks only first. For Pair("a","b") it
    * yields "a" and "b", after which hasNext is false.
    */
   public Iterator iterator()
   {
      return new ListIterator()
      {
         public int position = 0;

         // Reads the enclosing pair's fields on each call, so changes made through set or remove
         // during iteration are seen.
         private final Pair pair = Pair.this;

         public boolean hasNext()
         {
            switch (position)
            {
            case 0:
               return (pair.first != null);

            case 1:
               return (pair.second != null);

            default:
               return false;
            }
         }

         public Object next()
         {
            switch (position)
            {
            case 0:
               position = 1;
               return pair.first;

            case 1:
               position = 2;
               return pair.second;

            default:
               return null;
            }
         }

         public void remove()
         {
            throw new UnsupportedOperationException("PairIterator:remove");
         }

         public void add(Object o)
         {
            throw new UnsupportedOperationException("PairIterator:add");
         }

         // At position 1 the previous element is first; at position 2 it is second.
         public boolean hasPrevious()
         {
            switch (position)
            {
            case 1:
               return (pair.first != null);

            case 2:
               return (pair.second != null);

            default:
               return false;
            }
         }

         public int nextIndex()
         {
            return position;
         }

         public Object previous()
         {
            switch (position)
            {
            case 1:
               position = 0;
               return pair.first;

            case 2:
               position = 1;
               return pair.second;

            default:
               return null;
            }
         }

         // Gives -1 before the first call to next.
         public int previousIndex()
         {
            return position - 1;
         }

         public void set(Object o)
         {
            throw new UnsupportedOperationException("PairIterator:set");
         }
      };
   }

   /**
    * Removing first moves second into its place: Pair("a","b").remove("a") leaves first "b" and
    * second null. Second is compared only when first is non-null, and only the first match is
    * removed.
    */
   public boolean remove(Object object_)
   {
      boolean result = false;

      if (first != null)
      {
         if (first.equals(object_))
         {
            first = second;
            second = null;
            result = true;
         }
         else if (second != null)
         {
            if (second.equals(object_))
            {
               second = null;
               result = true;
            }
         }
      }

      return result;
   }

   public boolean removeAll(Collection collection_)
   {
      boolean result = false;

      // A null collection removes nothing.
      if (collection_ == null)
         return false;

      Iterator i = collection_.iterator();

      while (i.hasNext())
      {
         if (remove(i.next()))
         {
            result = true;
         }
      }

      return result;
   }

   public boolean retainAll(Collection collection_)
   {
      throw new UnsupportedOperationException("Pair:retailAll");
   }

   /**
    * Counts from the fields: Pair(null, "x") has size 2 because a non-null second alone gives 2.
    */
   public int size()
   {
      return (second != null) ? 2 : (first != null) ? 1 : 0;
   }

   /**
    * Length follows size, so when only second is set the array is {null, second}.
    */
   public Object[] toArray()
   {
      Object[] result;

      if (second != null)
      {
         result = new Object[2];
         result[0] = first;
         result[1] = second;
      }
      else if (first != null)
      {
         result = new Object[1];
         result[0] = first;
      }
      else
      {
         result = new Object[0];
      }

      return result;
   }

   public Object[] toArray(Object[] a_)
   {
      throw new UnsupportedOperationException("Pair:toArray");
   }

   /**
    * Rejects null values and a pair that already has a second value. Position 0 shifts the current
    * first into second, so Pair("b").add(0, "a") gives {a,b}. Position 1 writes second and leaves
    * an empty first empty.
    */
   public void add(int position_, Object value_)
   {
      if (value_ == null)
         throw new NullPointerException("Pair:add");
      else if (second != null)
         throw new IndexOutOfBoundsException("Pair:add:Already full");

      switch (position_)
      {
      case 0:
         second = first;
         first = value_;
         break;

      case 1:
         second = value_;
         break;

      default:
         throw new IndexOutOfBoundsException("Pair:add:" + position_);
      }
   }

   /**
    * Inserts each element at the next position, so adding [x, y] at 0 to an empty pair gives first
    * x and second y. Returns whether size changed; an exception part way keeps the elements
    * already inserted.
    */
   public boolean addAll(int position_, Collection collection_)
   {
      int n = size();

      Iterator i = collection_.iterator();

      while (i.hasNext())
      {
         add(position_++, i.next());
      }

      return (n != size());
   }

   /**
    * An empty slot is reported as out of bounds, the same as an index other than 0 or 1.
    */
   public Object get(int position_)
   {
      switch (position_)
      {
      case 0:
         if (first != null)
            return first;
         else
            throw new IndexOutOfBoundsException("Pair:get" + position_);

      case 1:
         if (second != null)
            return second;
         else
            throw new IndexOutOfBoundsException("Pair:get" + position_);

      default:
         throw new IndexOutOfBoundsException("Pair:get:" + position_);
      }
   }

   public int indexOf(Object object_)
   {
      if (first != null)
      {
         if (first.equals(object_))
         {
            return 0;
         }
      }

      if (second != null)
      {
         if (second.equals(object_))
         {
            return 1;
         }
      }

      return -1;
   }

   /**
    * Checks second before first, so when both slots equal the argument indexOf gives 0 and this
    * gives 1.
    */
   public int lastIndexOf(Object object_)
   {
      if (second != null)
      {
         if (second.equals(object_))
         {
            return 1;
         }
      }

      if (first != null)
      {
         if (first.equals(object_))
         {
            return 0;
         }
      }

      return -1;
   }

   /**
    * Same behaviour as iterator(): starts at position 0 and allows no modification.
    */
   public ListIterator listIterator()
   {
      return new ListIterator()
      {
         public int position = 0;

         private final Pair pair = Pair.this;

         public boolean hasNext()
         {
            switch (position)
            {
            case 0:
               return (pair.first != null);

            case 1:
               return (pair.second != null);

            default:
               return false;
            }
         }

         public Object next()
         {
            switch (position)
            {
            case 0:
               position = 1;
               return pair.first;

            case 1:
               position = 2;
               return pair.second;

            default:
               return null;
            }
         }

         public void remove()
         {
            throw new UnsupportedOperationException("PairIterator:remove");
         }

         public void add(Object o)
         {
            throw new UnsupportedOperationException("PairIterator:add");
         }

         public boolean hasPrevious()
         {
            switch (position)
            {
            case 1:
               return (pair.first != null);

            case 2:
               return (pair.second != null);

            default:
               return false;
            }
         }

         public int nextIndex()
         {
            return position;
         }

         public Object previous()
         {
            switch (position)
            {
            case 1:
               position = 0;
               return pair.first;

            case 2:
               position = 1;
               return pair.second;

            default:
               return null;
            }
         }

         public int previousIndex()
         {
            return position - 1;
         }

         public void set(Object o)
         {
            throw new UnsupportedOperationException("PairIterator:set");
         }
      };
   }

   /**
    * Starts the walk at index_ without checking it; any value other than 0, 1 or 2 gives an
    * iterator whose hasNext and hasPrevious are false.
    */
   public ListIterator listIterator(final int index_)
   {
      return new ListIterator()
      {
         public int position = 0;

         private final Pair pair = Pair.this;

         {
            // The instance initializer runs after the field initializer, so index_ replaces the
            // default of 0.
            position = index_;
         }

         public boolean hasNext()
         {
            switch (position)
            {
            case 0:
               return (pair.first != null);

            case 1:
               return (pair.second != null);

            default:
               return false;
            }
         }

         public Object next()
         {
            switch (position)
            {
            case 0:
               position = 1;
               return pair.first;

            case 1:
               position = 2;
               return pair.second;

            default:
               return null;
            }
         }

         public void remove()
         {
            throw new UnsupportedOperationException("PairIterator:remove");
         }

         public void add(Object o)
         {
            throw new UnsupportedOperationException("PairIterator:add");
         }

         public boolean hasPrevious()
         {
            switch (position)
            {
            case 1:
               return (pair.first != null);

            case 2:
               return (pair.second != null);

            default:
               return false;
            }
         }

         public int nextIndex()
         {
            return position;
         }

         public Object previous()
         {
            switch (position)
            {
            case 1:
               position = 0;
               return pair.first;

            case 2:
               position = 1;
               return pair.second;

            default:
               return null;
            }
         }

         public int previousIndex()
         {
            return position - 1;
         }

         public void set(Object o)
         {
            throw new UnsupportedOperationException("PairIterator:set");
         }
      };
   }

   /**
    * Position 0 is allowed when either slot holds a value. It returns the old first, which is null
    * when only second was set, and moves second down. Position 1 requires a non-null second.
    */
   public Object remove(int position_)
   {
      Object result;

      switch (position_)
      {
      case 0:
         if (first != null || second != null)
         {
            result = first;
            first = second;
            second = null;
         }
         else
         {
            throw new IndexOutOfBoundsException("Pair:remove:0");
         }

         break;

      case 1:
         if (second != null)
         {
            result = second;
            second = null;
         }
         else
         {
            throw new IndexOutOfBoundsException("Pair:remove:1");
         }

         break;

      default:
         throw new IndexOutOfBoundsException("Pair:remove:" + position_);
      }

      return result;
   }

   /**
    * Writes the slot without any null or order check, so setting null empties it. The previous
    * value is returned, and other positions throw UnsupportedOperationException instead of
    * IndexOutOfBoundsException.
    */
   public Object set(int position_, Object value_)
   {
      Object result;

      switch (position_)
      {
      case 0:
         result = first;
         first = value_;
         break;

      case 1:
         result = second;
         second = value_;
         break;

      default:
         throw new UnsupportedOperationException("Single:set");
      }

      return result;
   }

   /**
    * Only five index pairs are accepted. (0,0) and (1,1) give a new EmptySortedList, (0,1) and
    * (1,2) wrap first or second in a new FaceCollection, and (0,2) returns this pair itself, so
    * changes to that sublist change the pair.
    */
   public List subList(int from_, int to_)
   {
      switch (from_)
      {
      case 0:
         switch (to_)
         {
         case 0:
            return new EmptySortedList();

         case 1:
            return new FaceCollection(first);

         case 2:
            return this;

         default:
            throw new IndexOutOfBoundsException("Pair:subList");
         }

      case 1:
         switch (to_)
         {
         case 0:
            throw new IndexOutOfBoundsException("Pair:subList");

         case 1:
            return new EmptySortedList();

         case 2:
            return new FaceCollection(second);

         default:
            throw new IndexOutOfBoundsException("Pair:subList");
         }

      default:
         throw new IndexOutOfBoundsException("Pair:subList");
      }
   }

   public Object getKey()
   {
      return first;
   }

   public Object getValue()
   {
      return second;
   }

   /**
    * Replaces second, the entry value, and returns its previous content.
    */
   public Object setValue(Object value_)
   {
      Object result = second;
      second = value_;

      return result;
   }

   /**
    * Equal only to another Pair whose slots match position by position under
    * ObjectUtil.equalObjects; other List types never compare equal.
    */
   public boolean equals(Object object_)
   {
      if (!(object_ instanceof Pair))
         return false;

      Pair pair = (Pair) object_;

      return ObjectUtil.equalObjects(first, pair.first) && ObjectUtil.equalObjects(second, pair.second);
   }

   public int hashCode()
   {
      // Weights second by 17 so the two slots contribute differently.
      return ObjectUtil.hashValue(first) + (ObjectUtil.hashValue(second) * 17);
   }

   /**
    * Brackets the non-null values with a comma only when both are present: {a,b}, {a}, {b} when
    * only second is set, or {}.
    */
   public String toString()
   {
      StringBuffer result = new StringBuffer();

      result.append('{');

      if (first != null)
      {
         result.append(first.toString());

         if (second != null)
         {
            result.append(',');
         }
      }

      if (second != null)
      {
         result.append(second.toString());
      }

      result.append('}');

      return result.toString();
   }

   public Object getFirst()
   {
      return first;
   }

   public Object getSecond()
   {
      return second;
   }

   /**
    * Sets the slot directly, without the shifting done by add and remove.
    */
   public void setFirst(Object first_)
   {
      first = first_;
   }

   public void setSecond(Object second_)
   {
      second = second_;
   }
}
