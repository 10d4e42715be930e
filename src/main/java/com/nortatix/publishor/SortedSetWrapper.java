package com.nortatix.publishor;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
  Sorted set that delegates all sorted set operations to a backing sorted set.
**/
public class SortedSetWrapper
extends TypedCollection
implements SortedSet
{
  /**
   * Backed by an empty TreeSet, so elements use natural ordering and must be mutually Comparable.
   */
  public
  SortedSetWrapper()
  { super(new TreeSet());
  }

  /**
   * Operations go to the given set. The views from headSet, subSet and tailSet are its own and are
   * not wrapped in this class.
   */
  public
  SortedSetWrapper(SortedSet delegate)
  { super(delegate);
  }

  public
  SortedSetWrapper(SortedSet delegate, Class requiredClass)
  { super(delegate, requiredClass);
  }

  /**
   * Gives null when the delegate uses natural ordering, as the default TreeSet does.
   */
  public Comparator
  comparator()
  { return ((SortedSet)delegate).comparator();
  }

  /**
   * first and last throw NoSuchElementException on an empty set.
   */
  public Object
  first()
  { return ((SortedSet)delegate).first();
  }

  /**
    @param  toElement             Exclusive upper bound.

    @return                       View of the receiver whose elements are exclusively smaller
                                  than the upper bound.
  **/
  public SortedSet
  headSet(Object toElement)
  { return ((SortedSet)delegate).headSet(toElement);
  }

  public Object
  last()
  { return ((SortedSet)delegate).last();
  }

  /**
    @param  fromElement           Inclusive lower bound.
    @param  toElement             Exclusive upper bound.

    @return                       View of the receiver whose elements are inclusively larger
                                  than the lower bound and exclusively smaller than the upper bound.
  **/
  public SortedSet
  subSet(Object fromElement, Object toElement)
  { return ((SortedSet)delegate).subSet(fromElement, toElement);
  }

  /**
    @param  fromElement           Inclusive lower bound.

    @return                       View of the receiver whose elements are inclusively larger
                                  than the bound.
  **/
  public SortedSet
  tailSet(Object fromElement)
  { return ((SortedSet)delegate).tailSet(fromElement);
  }
}
