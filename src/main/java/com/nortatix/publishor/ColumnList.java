package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A table: a list of rows over a number of columns whose edges are known.
 */
public class ColumnList extends BoxElement
{
   public int columnCount;

   /** The column edges (MutableLength), left to right. */
   public List edges;

   public ColumnList()
   {
   }

   public ColumnList(int columnCount)
   {
      this.columnCount = columnCount;
   }

   /**
    * Creates a copy of a table, with its style and columns but without rows.
    */
   public static ColumnList copyOf(ColumnList table)
   {
      // Rows are not copied; only the column count, parent, style and edges are.
      ColumnList copy = new ColumnList(table.columnCount);
      // Sharing the parent lets inherited properties such as border-collapse resolve as they do
      // for the original.
      copy.parent = table.parent;
      if (table.properties != null)
         copy.properties = new HashMap(table.properties);
      // The border arrays must not be null here.
      copy.borderWidths = table.borderWidths.clone();
      copy.borderStyles = table.borderStyles.clone();
      if (table.edges != null)
         copy.edges = new ArrayList(table.edges);
      return copy;
   }

   public void setColumnCount(int columnCount)
   {
      this.columnCount = columnCount;
   }

   /**
    * Adds the next column edge.
    */
   public void setEdge(MutableLength edge)
   {
      // The list is created on the first edge; before that, edges is null.
      if (this.edges == null)
         this.edges = new ArrayList();
      this.edges.add(edge);
   }

   /**
    * Returns true if the cell borders of the table are collapsed.
    */
   public boolean isCollapsed()
   {
      return "collapse".equals(getInheritedProperty("border-collapse"));
   }

   public void accept(StyleVisitor visitor) throws TransformerException
   {
      visitor.endVisitColumnList(this);
      acceptChildren(visitor);
      visitor.visitColumnList(this);
   }
}
