package com.nortatix.publishor;

import java.util.Collection;

/**
 * A collection with a start and an end
 *
 */

public interface RangeCollection extends Collection
{
  
  /**
   * Returns a subrange of this range collection
   * 
   * @param start the sub-range start (0-origin)
   * @param end the sub-range end (0-origin)
   *
   * @return the sub-range
   */

  Object subRange(int start, int end);

  /**
   * Returns start of this range
   * 
   * @return the range start
   */

  int getStart();

  /**
   * Returns end of this range
   * 
   * @return the range end
   */

  int getEnd();

  /**
   * Replaces the indicated range with item
   * 
   * @param start the range start (0 origin)
   * @param end the range end (0 origin)
   * @param item item to replace with
   * 
   * @return the resulting collection
   */

  Object replaceRange(int start, int end, Object item);
}
