package com.nortatix.publishor;

/**
 * Single value type.
 */
public class SingletonValueType extends TypeBase
{
  /**
   * Predefined single object type.
   */
  static final public SingletonValueType INSTANCE = new SingletonValueType();
  
  
  /**
   * Creates an instance.
   */
  public SingletonValueType()
  {
    super();
  }
  
  
  /**
   * Checks if the target object is of the same type and has the same
   * characteristics.
   * 
   * @param obj The object to compare this <code>SingletonValueType</code>
   *        against.
   *
   * @return <code>true</code> If it is the same.
   */
  public boolean equals(Object obj)
  {
    // The type check comes first, so only SingletonValueType instances reach super.equals.
    if (!(obj instanceof SingletonValueType))
    {
      return false;
    }
    
    if (!super.equals(obj))
    {
      return false;
    }
  
    return true;
  }

  
  /**
   * Returns the type code.
   * 
   * @return The type code.
   */
  public byte getTypeCode()
  {
    // Every instance, including INSTANCE, returns the same code.
    return 12;
  }
}
