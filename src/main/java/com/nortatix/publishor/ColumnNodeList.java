package com.nortatix.publishor;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The column elements (w:col) of a section of a Word 2007 document: a list
 * that can be filled and is read as a DOM NodeList.
 */
public class ColumnNodeList extends ArrayList implements NodeList
{
  private static final long serialVersionUID = 1L;

  /**
   * Returns the column at the given index, or null outside the list.
   */
  public Node item(int index)
  {
    // Outside the list this returns null rather than throwing. Elements must be Nodes or the cast
    // fails.
    return (index >= 0 && index < size()) ? (Node) get(index) : null;
  }

  /**
   * Returns the number of columns.
   */
  public int getLength()
  {
    return size();
  }
}
