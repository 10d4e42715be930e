package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

/**
 * Resolves objects into other objects.
 */
public interface ObjectResolver
{
  /**
   * Resolves the argument into an object.
   *
   * @param input Object to resolve.
   *
   * @return Resolved value.
   *
   * @exception NotFoundException Can't resolve the object.
   */
  public Object resolve(Object input)
    throws NotFoundException;
}
