/*
 * Lets a Vector serve as a DOM NodeList: nodes added with the ordinary Vector methods are read
 * back through item and getLength, and item casts each element to Node, so any other element type
 * fails with ClassCastException when read.
 */
package com.nortatix.publishor;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListVector extends Vector implements NodeList {
	private static final long serialVersionUID = 0L;
  public NodeListVector() {
    super();
  }

  public NodeListVector(int capacity) {
    super(capacity);
  }

  public NodeListVector( int initialCapacity, int capacityIncrement ) {
    super(initialCapacity, capacityIncrement);
  }

  public Node item(int index) {
    return (Node)this.elementAt(index);
  }
  
  public int getLength() {
    return size();
  }
}
