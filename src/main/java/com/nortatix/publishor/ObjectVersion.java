package com.nortatix.publishor;

/**
 * The object version class is used to define a PDF object version.  A version
 * is simple consists of an object number and a version number composed of 
 * an integer.
 */
public class ObjectVersion
   implements Measurable
{
   private long number;

   private int version;

   /**
    * Constructs an object version instance.
    * @param number Object number.
    * @param version Object version.
    */
   public ObjectVersion(long number, int version)
   {
      this.number = number;
      this.version = version;
   }

   /**
    * Returns true if this object is equal to the passed object or false 
    * otherwise.
    */
   public boolean equals(Object obj)
   {
      if (!(obj instanceof ObjectVersion))
      {
         return false;
      }
      ObjectVersion ovObj = (ObjectVersion)obj;
      return this.number == ovObj.number && this.version == ovObj.version;
   }

   /**
    * Computes and returns the hash code for this object.
    */
   public int hashCode()
   {
      // Number truncated to int plus version shifted 16 bits: number 5 with version 1 gives 65541.
      // Equal objects always hash equally.
      return (int)this.number + this.version * 0x10000;
   }

   /**
    * Return the string representation of this version objects.  The object
    * version line is used for this string.
    */
   public String toString()
   {
      return ObjectVersion.format(this);
   }

   /**
    * Returns the version of this object.
    */
   public int getSize()
   {
      return this.version;
   }

   /**
    * Returns the number of this object.
    */
   public long getOffset()
   {
      return this.number;
   }

   /**
    * Returns a string representation of a measurable type.
    */
   public static String format(Measurable version)
   {
      if (version == null)
      {
         return ""; 
      }
      long offset = version.getOffset();
      int size = version.getSize();
      // Version 0 prints the number alone: (12, 0) gives "12" and (12, 3) gives "12-3". A null
      // version gives "".
      return size != 0 ? offset + "-" + size : Long.toString(offset);
   }
}
