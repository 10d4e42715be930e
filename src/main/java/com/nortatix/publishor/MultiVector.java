package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Map whose keys are Lists of Integer indexes into nested vectors; the
 * intermediate vectors are created as necessary. Only part of the
 * {@link Map} interface is supported.
 */
public class MultiVector implements Map
{
/** Vector.  */
   private MultiVectorNode root = new MultiVectorNode(this);

/** Size.    */
   private int size = 0;

//----------------------------------------------------------------------------
// Construction
//----------------------------------------------------------------------------
   /**                                           
   * Tests out the MultiVector: arguments are the number of dimensions
   * and the number of entries.
   *
   * @param  argv                Command line arguments.
   */ 
   public static void runDemo(String[] argv)
   {
      try
      {
         // Missing or non-numeric arguments throw here; the catch prints the usage line.
         int imaxdim=Integer.parseInt(argv[0]);          // dimensions
         int imaxn=Integer.parseInt(argv[1]);          // ordinals
   
         // Create the MultiVector collection:
         MultiVector mv=new MultiVector();
         for(int ii=0;ii<imaxn;ii++)
         {
            // Create a Vector as a Collection to put at an index (as a List):
            Vector vec=new Vector();
   
            // Example: with three dimensions, entry 2 gets the key [0, 2, 4]. Every key starts
            // with 0, so all entries sit under root slot 0.
            for(int jj=0;jj<imaxdim;jj++)
               vec.add(new Integer(ii*jj));

            // Use that same Vector as a List to identify that location:
            mv.putAt(vec,vec);
         }

         // Iterate the MultiVector and print the list (of integers):
         Iterator li=mv.values().iterator();
         while (li.hasNext())
            System.out.println(li.next());
      }
      catch (Exception exi)
      {
         exi.printStackTrace();
         System.err.println("Args: maxdim maxn");
      }      // try
   }

//---------------------------------------------------------------------------
// Public services
//---------------------------------------------------------------------------
   /**
    * Empty the map. Reset size.
    */
   public void clear()
   {
      // Nodes do not count removals, so the size has to be reset here by hand.
      root.clear();
      size=0;
   }

   /**
    * Returns <b>true</b> if there is a value at the key.
    *
    * @param  key                 List.
    * @return                     True if get() at key !null.
    */
   public boolean containsKey(Object key)
   {
      // Indexes out of range, too many indexes and too few indexes all surface as
      // ArrayIndexOutOfBoundsException, which is reported as false rather than thrown.
      try
      {
         return get(key)!=null;
      }
      catch (ArrayIndexOutOfBoundsException ae)
      {
         return false;
      }
   }

   /**
    * Returns <b>true</b> if the value is stored at any index.
    *
    * @param  val                 Value.
    * @return                     If contains value.
    */
   public boolean containsValue(Object val)
   {
      // This is a linear walk over every value. Stored values are never null here, so a null
      // argument gives false.
      Iterator it=values().iterator();
      while (it.hasNext())
         if (it.next().equals(val))
            return true;

      return false;
   }

   /**
    * Not supported.
    */
   public Set entrySet()
   {
      throw new UnsupportedOperationException
         ("MultiVector:entrySet");
   }

   /**
    * Not supported.
    */
   public boolean equals(Object object)
   {
      // equals and hashCode throw, so a MultiVector cannot be compared or used as a key in hash
      // collections.
      throw new UnsupportedOperationException
         ("MultiVector:equals");
   }

   /**
    * @param  key                 Index.
    * @return                     Object.
    */
   public Object get(Object key)
   {
      // A key that is not a List of Integers fails with ClassCastException.
      return getAt((List)key);
   }

   /**
    * Not supported.
    */
   public int hashCode()
   {
      throw new UnsupportedOperationException
         ("MultiVector:hashCode");
   }

   /**
    * Not supported.
    */
   public boolean isEmpty()
   {
      // isEmpty throws; test size() == 0 instead.
      throw new UnsupportedOperationException
         ("MultiVector:isEmpty");
   }
   
   /**
    * Not supported.
    */
   public Set keySet()
   {
      throw new UnsupportedOperationException
         ("MultiVector:keySet");
   }

   /**
    * Put at a key location. Key must be a multi-dimensional
    * index-representing List.
    *
    * @param  key                 List.
    * @param  val                 New value.
    * @return                     Old value.
    */
   public Object put(Object key, Object val)
   {
      return putAt((List)key, val);
   }

   /**
    * Put all entries of a map; the keys must be Lists of indexes.
    *
    * @param  mp                  The entries to add.
    */
   public void putAll(Map mp)
   {
      Iterator localti=mp.entrySet().iterator();
      while (localti.hasNext())
      {
         Map.Entry me=(Map.Entry)localti.next();
         // Each entry goes through put, so the size is counted as for single puts.
         put(me.getKey(), me.getValue());
      }
   }

   /**
    * Not supported.
    */
   public Object remove(Object key)
   {
      throw new UnsupportedOperationException
         ("MultiVector:remove");
   }

   /** 
    * @return                     Size.
    */ 
   public int size()
   {
      // Only MultiVectorNode.store adds to this, one each time it fills a slot that held null;
      // clear resets it to zero.
      return size;
   }

   /** 
    * Collection view of the non-null values in this map.
    *
    * @return                     Collection view of the values in this Map.
    */ 
   public Collection values()
   {
      // A new view is made on each call. It reads the live nodes, so it reflects later puts and
      // clears.
      return new Collection()
      {
         public boolean add(Object o)
         {
            throw new UnsupportedOperationException
               ("InternalCollection:add");
         }

         public boolean addAll(Collection c)
         {
            throw new UnsupportedOperationException
               ("InternalCollection:addAll");
         }

         public void clear()
         {
            // Clearing through the view clears the map itself.
            root.clear();
            MultiVector.this.size=0;
         }

         public boolean contains(Object val)
         {
            return MultiVector.this.containsValue(val);
         }

         public boolean containsAll(Collection c)
         {
            Iterator it=c.iterator();
            while (it.hasNext())
               if (!contains(it.next()))
                  return false;

            return true;
         }

         public boolean equals(Object o)
         {
            throw new UnsupportedOperationException
               ("InternalCollection:equals");
         }

         public int hashCode()
         {
            throw new UnsupportedOperationException
               ("InternalCollection:hashCode");
         }

         public boolean isEmpty()
         {
            throw new UnsupportedOperationException
               ("InternalCollection:isEmpty");
         }

         public Iterator iterator()
         {
            return new InternalIterator(MultiVector.this,root.iterator());
         }

         public boolean remove(Object val)
         {
            throw new UnsupportedOperationException
               ("InternalCollection:remove");
         }

         public boolean removeAll(Collection c)
         {
            // remove always throws, so this throws too unless the collection is empty; an empty
            // collection returns false.
            boolean bm=false;
            Iterator it=c.iterator();
            while (it.hasNext())
               if (remove(it.next()))
                  bm=true;

            return bm;
         }

         public boolean retainAll(Collection c)
         {
            throw new UnsupportedOperationException
               ("InternalCollection:retainAll");
         }

         public int size()
         {
            return MultiVector.this.size;
         }

         public Object[] toArray()
         {
            Vector vz=new Vector();
            Iterator it=iterator();
            while (it.hasNext())
               vz.add(it.next());

            return vz.toArray();
         }

         public Object[] toArray(Object[] aval)
         {
            Vector vz=new Vector();
            Iterator it=iterator();
            while (it.hasNext())
               vz.add(it.next());

            return vz.toArray(aval);
         }
      };      // new Collection()
   }

   /** 
    * @param  coordinatez MultiVector index.
    * @return             Object at the index.
    */
   public Object getAt(List coordinatez)
   {
      try
      {
         // An empty key list fails in ListIterator.next with NoSuchElementException.
         return root.resolve(coordinatez.listIterator());
      }
      catch (ArrayIndexOutOfBoundsException ae)
      {
         // The exception is thrown again with the key added to the message, so callers can see
         // which index path failed.
         throw new ArrayIndexOutOfBoundsException
            ("MultiVector:get:" + ae.getMessage() + ":" + coordinatez);
      }
   }

   /** 
    * Put to the MultiVector at a location specified by the given List.
    *
    * @param  key                 MultiVector indexes.
    *                             <p>
    *                             List of Integers, one for each of the MultiVector dimensions
    *                             (note that intermediate vectors will be created as
    *                             necessary).
    *                             <p>
    * @param  val                 A value.
    * @return                     Old value.
    */
   public Object putAt(List key, Object val)
   {
      // Missing intermediate nodes are created on the way down.
      return root.store(key.listIterator(),val);
   }

   /**
    * Add to the size of a MultiVector.
    *
    * @param  vector              MultiVector.
    * @param  amount              Amount to add.
    * @return                     New size.
    */
   public static int addToSize(MultiVector vector, int amount)
   {
      // Static, so that nodes can update the private count; it returns the new size.
      return vector.size += amount;
   }
}
