/*
 * Stores objects in a two-dimensional array in the order they are added. With a row limit, add
 * fills each column from top to bottom before moving right; with only a column limit, it fills
 * each row from left to right before moving down. The cursor fields mark the next cell to fill,
 * and add, size, isEmpty, toString, toArray and the iterator all read them. When the open
 * dimension runs out, add calls resize to grow the array by two columns or rows. The removal
 * methods and toArray(Object[]) throw UnsupportedOperationException.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;

/**
* A two dimensional array filled by {@link #add} along the limited
* dimension. The cells are grown by {@link #resize} when needed.
* Provides the Collection operations for generic applications.
*/
public class ArrayMatrix implements RangeCollection
{ public Object[][] cells;
  public Integer rowLimit;
  public Integer colLimit;
  /**
   * In row-limited mode, rowCursor counts the cells filled in the current column and colCursor is
   * that column's index; in column-limited mode the two roles swap.
   */
  public int rowCursor;
  public int colCursor;

  public ArrayMatrix()
  { }

  /**
  * Constructor giving the row limit of the matrix.
  */
  public ArrayMatrix(int rows)
  { this(new Integer(rows));
  }

  /**
  * Constructor giving the row limit of the matrix.
  */
  public ArrayMatrix(Integer rows)
  { rowLimit = rows;
    // The array starts one column wide, and add widens it through resize once that column is full.
    cells = new Object[rows.intValue()][1];
  }

  /**
  * Constructor that fixes the limits for both dimensions.
  */
  public ArrayMatrix(Integer rows, Integer cols)
  { rowLimit = rows;
    colLimit = cols;
    cells = new Object[rows.intValue()][cols.intValue()];
  }

  /**
   * Example with rows=2 and no column limit: a goes to [0][0] and b to [1][0]; for c, rowCursor 2
   * is not below 2 and column 0 is the last one, so resize(2,3) runs and c goes to [0][1], leaving
   * rowCursor=1 and colCursor=1.
   */
  public boolean add(Object object)
  { if (rowLimit != null)
    { int _rowLimit = rowLimit.intValue();
      if (rowCursor < _rowLimit)
      { cells[rowCursor++][colCursor] = object;
      }
      else if (colLimit != null)
      { int _colLimit = colLimit.intValue();
        // colCursor indexes the column in use, so colLimit-1 is the last column that can be
        // opened.
        if (colCursor < _colLimit - 1)
        { rowCursor = 0;
          cells[rowCursor++][++colCursor] = object;
        }
        else
        { throw new IllegalArgumentException("ArrayMatrix:add:Matrix full");
        }
      }
      else
      { int _cols = cells[0].length;
        if (colCursor < _cols - 1)
        { rowCursor = 0;
          cells[rowCursor++][++colCursor] = object;
        }
        else
        { resize(_rowLimit, _cols + 2);
          rowCursor = 0;
          cells[rowCursor++][++colCursor] = object;
        }
      }
    }
    else if (colLimit != null)
    { int _colLimit = colLimit.intValue();
      if (colCursor < _colLimit)
      { cells[rowCursor][colCursor++] = object;
      }
      else
      { int _rows = cells.length;
        if (rowCursor < _rows - 1)
        { colCursor = 0;
          cells[++rowCursor][colCursor++] = object;
        }
        else
        { resize(_rows + 2, _colLimit);
          colCursor = 0;
          cells[++rowCursor][colCursor++] = object;
        }
      }
    }
    else throw new IllegalArgumentException("ArrayMatrix:add:Unconstrained");
    return true;
  }

  /**
   * add throws instead of returning false, so a full matrix stops the loop partway and keeps the
   * elements already added; a null collection returns false.
   */
  public boolean addAll(Collection args)
  { boolean changed = false;
    if (args != null)
    { Iterator iter = args.iterator();
      while (iter.hasNext()) if (add(iter.next()) == true) changed = true;
    }
    return changed;
  }

  /**
   * Only the cursors reset; the old references stay in cells until later adds overwrite them.
   */
  public void clear()
  { rowCursor = colCursor = 0;
  }

  public boolean contains(Object value)
  { Iterator iter = iterator();
    while (iter.hasNext())
    { Object v = iter.next();
      // equals is called on value, so a null argument throws NullPointerException.
      if (value.equals(v)) return true;
    }
    return false;
  }

  public boolean containsAll(Collection value)
  { if (value != null)
    { Iterator iter = value.iterator();
      while (iter.hasNext())
      { Object v = iter.next();
        if (contains(v) == false) return false;
      }
    }
    return true;
  }

  public boolean isEmpty()
  { return rowCursor == 0 && colCursor == 0;
  }

  public Iterator iterator()
  { return new Iterator()
    {
      {
        // Primes hasMore before the first hasNext call.
        hasNext();
      }
      private boolean hasMore;
      private int rowIndex;
      private int colIndex;

      // Computes whether more cells follow and returns the previous result.
      public boolean hasNext()
      { boolean last = hasMore;
        if (rowLimit != null)
        { int _rowLimit = rowLimit.intValue();
          if (colLimit != null)
          { int _colLimit = colLimit.intValue();
            if (colIndex < colCursor) hasMore = true;
            else hasMore = colIndex == colCursor && rowIndex < rowCursor;
          }
          else
          { if (colIndex < colCursor) hasMore = true;
            else hasMore = colIndex == colCursor && rowIndex < rowCursor;
          }
        }
        else if (colLimit != null)
        { int _colLimit = colLimit.intValue();
          if (rowIndex < rowCursor) hasMore = true;
          else hasMore = rowIndex == rowCursor && colIndex < colCursor;
        }
        else
        { if (colIndex < colCursor) hasMore = true;
          else hasMore = rowIndex < rowCursor;
        }
        // The returned value was computed on the previous call, and the new one describes the
        // indices left by the last next.
        return last;
      }
      public Object next()
      { Object element = null;
        // When hasMore is false, next returns null instead of throwing.
        if (hasMore)
        { element = cells[rowIndex][colIndex];
          if (rowLimit != null)
          { int _rowLimit = rowLimit.intValue();
            // Moving past the row limit wraps the scan to the top of the next column, which
            // follows the order add uses.
            if (++rowIndex >= _rowLimit)
            { rowIndex = 0;
              ++colIndex;
            }
          }
          else if (colLimit != null)
          { int _colLimit = colLimit.intValue();
            if (++colIndex >= _colLimit)
            { ++rowIndex;
              colIndex = 0;
            }
          }
          else
          { if (++rowIndex >= rowCursor)
            { rowIndex = 0;
              ++colIndex;
            }
          }
        }
        return element;
      }
      public void remove()
      { throw new UnsupportedOperationException("ArrayMatrixIterator:remove:Not supported yet");
      }
    };
  }

  public boolean remove(Object o)
  { throw new UnsupportedOperationException("ArrayMatrix:remove:Not supported yet");
  }

  public boolean removeAll(Collection c)
  { throw new UnsupportedOperationException("ArrayMatrix:removeAll:Not supported yet");
  }

  public boolean retainAll(Collection c)
  { throw new UnsupportedOperationException("ArrayMatrix:retailAll:Not supported yet");
  }

  public int size()
  { int size = 0;
    if (rowLimit != null)
    { int _rowLimit = rowLimit.intValue();
      if (colLimit != null)
      { int _colLimit = colLimit.intValue();
        // With both limits, size is the full capacity rather than the number of adds.
        size = _rowLimit * _colLimit;
      }
      else size = _rowLimit * colCursor + rowCursor;
    }
    else if (colLimit != null)
    { int _colLimit = colLimit.intValue();
      size = rowCursor * _colLimit + colCursor;
    }
    else size = rowCursor * colCursor;
    return size;
  }

  public Object[] toArray()
  { int rows = rowCursor;
    int cols = colCursor;
    // In row-limited mode the last, partly filled column is included, and every row is included
    // once a second column has been started.
    if (rowLimit != null && rowCursor > 0)
    { cols = colCursor + 1;
      if (colCursor > 0) rows = rowLimit.intValue();
    }
    Object[][] array = new Object[rows][cols];
    for (int col = 0; col < cols; ++col)
      for (int row = 0; row < rows; ++row)
        if (rowLimit == null || col < colCursor || row < rowCursor)
          array[row][col] = cells[row][col];
    // The result is an Object[][] returned as Object[], so each element is one row array.
    return array;
  }

  public Object[] toArray(Object[] values)
  { throw new UnsupportedOperationException("ArrayMatrix:retailAll:Not supported yet");
  }

  /**
   * Reads a cell directly, ignoring the cursors, so any in-bounds cell can be read.
   */
  public Object subRange(int row, int col)
  { return cells[row][col];
  }

  /**
   * The row count is the row limit when one is set and the array height otherwise; resize relies
   * on this.
   */
  public int getStart()
  { if (rowLimit != null) return rowLimit.intValue();
    return cells.length;
  }

  public int getEnd()
  { if (colLimit != null) return colLimit.intValue();
    return cells[0].length;
  }

  public Object replaceRange(int row, int col, Object value)
  { Object prev = cells[row][col];
    cells[row][col] = value;
    return prev;
  }

  public String toString()
  { StringBuffer sb = new StringBuffer();
    sb.append("[");
    if (colCursor == 0) sb.append("[]");
    else
    { for (int col = 0; col < colCursor; ++col)
      { sb.append("[");
        // Each of the first colCursor columns lists its rows below rowCursor.
        if (rowCursor > 0)
        { sb.append(cells[0][col]);
          for (int row = 1; row < rowCursor; ++row)
          { sb.append(",");
            sb.append(cells[row][col]);
          }
        }
        sb.append("]");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Copies the overlap of the old extent, taken from getStart and getEnd, and the new size, then
   * swaps in the new array.
   */
  private void resize(int rows, int cols)
  { Object[][] prev = new Object[rows][cols];
    int copyRows = getStart();
    int copyCols = getEnd();
    if (rows < copyRows) copyRows = rows;
    if (cols < copyCols) copyCols = cols;
    for (int col = 0; col < copyCols; ++col)
      for (int row = 0; row < copyRows; ++row)
        prev[row][col] = cells[row][col];
    cells = prev;
  }
}
