package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates a set of related pages from page masters: a default one and
 * optional ones for the first, even and odd pages.
 */
public class PageSequence extends BoxElement {

  /** Number of columns in format. */
  public int columnCount;

  /** Number columns returned so far. */
  public int columnIndex;

  /** Number of pages returned so far. */
  public int pageNumber;

  public int getPageNumber() {
    return this.pageNumber;
  }
  
  /** Columns for current page. */
  public List columns;

  /** Page number for first page if other than 1 is used. */
  public Integer initialPage;

  public PageSection defaultPageMaster;

  public PageSection firstPageMaster;

  public PageSection evenPageMaster;

  public PageSection oddPageMaster;

  /**
   * Creates sequence of pages.
   * @param columnCount Number of columns in format
   * @param defaultPageMaster Default page master for this sequence of pages.
   * @param firstPageMaster Optional page master different for the first page in this sequence of pages.
   * @param evenPageMaster Optional page master for the even pages in this sequence of pages.
   * @param oddPageMaster Optional page master for the odd pages in this sequence of pages.
   */
  public PageSequence(int columnCount,
      PageSection defaultPageMaster, PageSection firstPageMaster, 
      PageSection evenPageMaster, PageSection oddPageMaster) {
    if (defaultPageMaster == null) {
      throw new NullPointerException("Argument defaultPageMaster is null.");
    }

    this.columnCount = columnCount;
    this.columns = new ArrayList(this.columnCount);
    this.defaultPageMaster = defaultPageMaster;
    this.firstPageMaster = firstPageMaster;
    this.evenPageMaster = evenPageMaster;
    this.oddPageMaster = oddPageMaster;
  }

  public PageSection getDefaultPageMaster() {
    return this.defaultPageMaster;
  }

  public void setInitialPage(String initialPage) {
    if (initialPage != null) {
      this.initialPage = new Integer(initialPage);
    }
  }
  
  public Number findNumberValue() {
    return findPageAncestor().findNumberValue();
  }

  public void accept(StyleVisitor visitor) throws TransformerException {
    visitor.endVisitPageSequence(this);

    acceptChildren(visitor);

    visitor.visitPageSequence(this);
  }

  /**
   * Adds a column to this PageSequence.
   * The number of columns added to this PageSequence determines the number of page columns returned by nextColumn().
   * @param column is the column to add.
   */
  public void addColumn(PageColumn column) {
    if (this.columns == null) {
      this.columns = new ArrayList();
    }

    this.columns.add(column);
  }

  public int getColumnCount() {
    return this.columnCount;
  }

  public int getColumnIndex() {
    return this.columnIndex;
  }

  /**
   * Gets the next column of this PageSequence.
   * Increments the columnIndex by one.
   * @return a copy of the next column, or null if it is not set.
   * @exception RuntimeException if the columnIndex is out of range.
   */
  public PageColumn nextColumn() {
    if ((this.columnIndex < 0) || (this.columnIndex >= getColumnCount())) {
    	// Column break out of range.
    	throw new RuntimeException("Invalid column break. "
          + "Column break count (" + this.columnIndex
          + ") > column count (" + this.columns.size() + ")");
    }

    PageColumn column = null;
    PageColumn column2 = (PageColumn)this.columns.get(this.columnIndex++);

    if (column2 != null) {
      // Create a new instance.
      column = new PageColumn(column2);
      column.elementId = this.pageNumber + "-" + this.columnIndex;
    }

    return column;
  }

  /**
   * Gets the next page of this PageSequence.
   * Increment the current page of the PageSequence by one.
   * @return a new empty page.
   */
  public PageNode nextPage() {
    PageNode node = null;

    PublishDocument document = findPageAncestor();

    if (this.children == null) {
      // Get the possible 'initial-page' number.
      if (this.initialPage != null) {
        // Yes, update counter.
        document.setCounter(this.initialPage.intValue());
      }

      // Get the first page master.
      if (this.firstPageMaster != null) {
        node = this.firstPageMaster.toTable();
      }

      this.pageNumber = 1;
    }

    if (node == null) {
      // Get even/odd page master.
      if ( ((pageNumber % 2) == 0)
            && (this.evenPageMaster != null)) {
        node = this.evenPageMaster.toTable();
      }
      else if (((pageNumber % 2) != 0)
            && (this.oddPageMaster != null)) {
        node = this.oddPageMaster.toTable();
      }
      else {
        // Get the default page master.
        node = this.defaultPageMaster.toTable();
      }
    }

    // Next page number in page sequence. 
    this.columnIndex = 0;
    ++this.pageNumber;

    // Set page number from the document page counter.
    node.setPageNumber(document.counter);
    node.elementId = "page-" + node.pageNumber;

    document.touch();

    return node;
  }


}
