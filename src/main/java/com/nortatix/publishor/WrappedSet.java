package com.nortatix.publishor;

import java.util.HashSet;
import java.util.Set;

public class WrappedSet extends TypedCollection implements Set {
  /* Wrap a normal Java set to have typed access.
   */

  // constructor
  public WrappedSet() {
    // The default HashSet backing keeps no element order.
    super(new HashSet());
  }

  public WrappedSet(Set set) {
    super(set);
  }
}
