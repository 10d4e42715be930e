/*
 * A TypeBase with type code 3 and a shared INSTANCE. equals requires another TypeMarker and also
 * TypeBase's own equality.
 */
package com.nortatix.publishor;

public class TypeMarker
    extends TypeBase
{
  public static final TypeMarker INSTANCE = new TypeMarker();

  public boolean equals(Object other)
  {
    if (!(other instanceof TypeMarker))
    {
      return false;
    }
    if (!super.equals(other))
    {
      return false;
    }
    return true;
  }

  public byte getTypeCode()
  {
    return 3;
  }
}
