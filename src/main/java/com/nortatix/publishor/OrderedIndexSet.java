package com.nortatix.publishor;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Sorted set of characters, character codes or CMap characters, ordered
 * by their codes.
 */
public class OrderedIndexSet
  extends SortedSetWrapper
  implements Comparator
{
  public OrderedIndexSet () {
    super( null );
    // The TreeSet orders and deduplicates by code alone, so Character 'A' and Integer 65 count as
    // the same element.
    this.delegate = new TreeSet( (Comparator) this );
  }

  /**
   * Compares two characters, numbers or CMap characters by their codes.
   */
  public int compare( Object o1, Object o2 ) {

    // Anything that is not a Character or a Number must be a CMapChar, otherwise a
    // ClassCastException is thrown. Numbers are truncated by intValue, so 65.9 compares as 65.
    int firstCode;
    if (o1 instanceof Character)
      firstCode = ((Character) o1).charValue();
    else if (o1 instanceof Number)
      firstCode = ((Number) o1).intValue();
    else
      firstCode = ((CMapChar) o1).getCode();

    int secondCode;
    if (o2 instanceof Character)
      secondCode = ((Character) o2).charValue();
    else if (o2 instanceof Number)
      secondCode = ((Number) o2).intValue();
    else
      secondCode = ((CMapChar) o2).getCode();

    if (firstCode < secondCode) {
      return -1;
    } else if (firstCode > secondCode) {
      return 1;
    } else {
      return 0;
    }
  }

}
