/*
 * Records one element of a SaxEventPath walk: its name, its finished path string, its parent, and
 * per-name counters from which the [n] position of each child is built.
 */
package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Map;

public class PathNode
{ private final SaxEventPath owner;
  private PathNode parent;
  private String name;
  private String path;
  // Number of children seen so far, by name.
  private Map counts;
  public PathNode(SaxEventPath owner, PathNode parent, String name, String path)
  { this.owner = owner;
    this.parent = parent;
    this.name = name;
    this.path = path;
  }
  /**
   * Returns 1 on the first call for a type, then 2, 3 and so on; text nodes share the "*" counter.
   */
  public int nextIndex(String type)
  { int i = 1;
    if (counts == null) counts = new HashMap();
    Integer i2 = (Integer)counts.get(type);
    if (i2 != null) i += i2.intValue();
    counts.put(type, new Integer(i));
    return i;
  }
  public String getName()
  { return name;
  }
  public String getPath()
  { return path;
  }
  public PathNode getParent()
  { return parent;
  }
}
