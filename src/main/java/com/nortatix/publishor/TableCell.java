package com.nortatix.publishor;

/**
 * A cell of a table row. Vertically merged cells span several rows: the
 * first cell of the span is its anchor, the cells below continue it.
 */
public class TableCell extends BoxElement
{
   /** Position of the cell in its row. */
   public transient int index;

   /** Left edge of the cell, relative to the table. */
   public MutableLength position;

   public boolean firstVerticallyMerged;

   /** Number of rows and columns the cell spans. */
   public int rowSpan = 1;

   public int columnSpan = 1;

   public boolean verticallyMerged;

   public TableCell()
   {
   }

   public void setEdge(MutableLength edge)
   {
      this.position = edge;
   }

   public MutableLength getLeftOffset()
   {
      // A cell without an edge starts at zero.
      return (this.position != null) ? this.position : MutableLength.ZERO;
   }

   public int getRowSpan()
   {
      return this.rowSpan;
   }

   public void setRowSpan(int rowSpan)
   {
      this.rowSpan = rowSpan;
   }

   public int getColSpan()
   {
      return this.columnSpan;
   }

   public void setColumnSpan(int columnSpan)
   {
      this.columnSpan = columnSpan;
   }

   public void setFirstVerticallyMerged(boolean flag)
   {
      this.firstVerticallyMerged = flag;
   }

   public void setVerticallyMerged(boolean flag)
   {
      this.verticallyMerged = flag;
   }

   /**
    * Returns true if this cell starts a vertical span.
    */
   public boolean isRowSpanAnchor()
   {
      return this.firstVerticallyMerged;
   }

   /**
    * Returns true if this cell continues a vertical span from above.
    */
   public boolean isRowSpanned()
   {
      // An anchor cell may also have verticallyMerged set, but it does not count as continued.
      return this.verticallyMerged && !this.firstVerticallyMerged;
   }

   /**
    * Returns true if this cell continues a span and holds no content.
    */
   public boolean isEmptySpanCell()
   {
      return isRowSpanned() && getFirstChild() == null;
   }

   public TableRow getRow()
   {
      return (TableRow)getParent2();
   }

   /**
    * Returns the cell at the same edge in the row above, or null.
    */
   public TableCell getSpanningCell()
   {
      TableRow row = getRow();
      LayoutNode above = (row != null) ? row.getPreviousSibling() : null;
      // Only a preceding TableRow is searched, and the cell found must stand at exactly the same
      // edge.
      if (above instanceof TableRow && this.position != null)
      {
         TableCell cell = ((TableRow)above).findCell(this.position);
         if (cell != null && this.position.equals(cell.position))
            return cell;
      }
      return null;
   }

   public void resetHeight()
   {
      this.heightOverride = null;
      // Both caches are cleared, so the next height request computes it again.
      this.cachedHeight = null;
   }

   /**
    * A cell starts where the cell before it ends.
    */
   public MutableLength computeLeft()
   {
      if (this.leftOverride == null)
      {
         // For example, a previous cell at 0 with width 100 puts this cell at 100. The first cell
         // uses the BoxElement rule.
         LayoutNode previous = getPreviousSibling();
         if (previous != null)
         {
            this.leftOverride = new MutableLength(previous.computeLeft());
            this.leftOverride.addLength(previous.computeWidth());
         }
         else
         {
            this.leftOverride = super.computeLeft();
         }
      }
      return this.leftOverride;
   }

   /**
    * A cell without a given width spans its column: the distance from its
    * column edge to the next edge of the table.
    */
   public MutableLength computeWidth()
   {
      if (this.widthOverride == null)
      {
         MutableLength width = new MutableLength(0f);
         TableRow row = getRow();
         ColumnList table = (row != null) ? row.getTable() : null;
         if (table != null && table.edges != null)
         {
            // the column of a cell is the number of columns the cells before it span
            int index = row.indexOfChild(this);
            int column = 0;
            // Spans below 1 count as one column. For example, cells before it spanning 2 and 1 put
            // this cell in column 3.
            for (int i = 0; i < index; i++)
               column += Math.max(1, row.getCell(i).getColSpan());
            // The end is capped at the last edge, so a span past the table is cut at its edge. For
            // example, column 3 with span 2 ends at edge 5.
            int end = Math.min(column + Math.max(1, getColSpan()), table.edges.size() - 1);
            // A cell that is not found in its row, or that starts at or past the last edge, keeps
            // width zero.
            if (index >= 0 && column < end)
            {
               width = new MutableLength((MutableLength)table.edges.get(end));
               width.subtractLength((MutableLength)table.edges.get(column));
            }
         }
         // A zero width is cached too and is not computed again.
         this.widthOverride = width;
      }
      return this.widthOverride;
   }

   /**
    * All cells of a row share its top.
    */
   public MutableLength computeTop()
   {
      if (this.topOverride == null)
      {
         LayoutNode row = getParent2();
         this.topOverride = (row != null) ? new MutableLength(row.computeTop())
            : new MutableLength(0f);
      }
      return this.topOverride;
   }
}
