package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.Iterator;

public class TableRow extends BoxElement {
	public transient int index;

	public int rowNumber;

	public boolean autoSize;

	/**
	 * Creates a new <code>Row</code> instance,
	 * with no <code>LayoutNode</code>s in it, and all other settings
	 * at default.
	 */
	public TableRow() {
	}

	public TableRow(TableRow row) {
		super(row);
		autoSize = row.autoSize;
	}

	public MutableLength computeTop() {
		if (autoSize) {
			topOverride = null;
		}
		return super.computeTop();
	}

	public MutableLength getTop() {
		if (autoSize) {
			topOverride = null;
		}
		return super.computeTop();
	}

	public boolean getAutoSize() {
		return autoSize;
	}

	public void setAutoSize(boolean flag) {
		autoSize = flag;
	}

	public MutableLength computeLeft() {
		if (leftOverride == null) {
			MutableLength l = null;
			BoxElement parent = (BoxElement) getParent2();
			if (parent == null) {
				return MutableLength.ZERO;
			}
			l = new MutableLength(parent.getLeft());
			String halign = (String) getInheritedProperty("-nortatix-horizontal-align");
			if (halign == null) {
				halign = "left";
			}
			if (halign.equals("left")) {
				TableCell cell = (TableCell) getFirstChild();
				if (cell != null) {
					l.addLength(cell.getLeftOffset());
				}
			}
			else {
				MutableLength totalMax = parent.computeWidth();
				MutableLength rowMax = computeWidth();
				float align = totalMax.floatValue() - rowMax.floatValue();
				// paint at left margin by default
				if (halign.equals("right")) {
					l.add(align);
				}
				else if (halign.equals("center")) {
					l.add(align / 2);
				}
			}
			leftOverride = l;
		}
		return leftOverride;
	}

	public MutableLength computeWidth() {
		if (widthOverride == null) {
			MutableLength l = new MutableLength(0.0F);

			l.addLength((MutableLength) getInheritedProperty("margin-left"));

			l.addLength(this.getBorderStyle((byte) 3).getWidth());

			if (children != null) {
				// return the sum of the widths of the non-positioned children
				for (Iterator it = children.iterator(); it.hasNext();) {
					LayoutNode c = (LayoutNode) it.next();
					if (!c.positioned) {
						l.addLength(c.computeWidth());
					}
				}
			}

			l.addLength(this.getBorderStyle((byte) 1).getWidth());

			l.addLength((MutableLength) getInheritedProperty("margin-right"));

			widthOverride = l;
		}
		return widthOverride;
	}

	public MutableLength computeHeight() {
		if (heightOverride != null) {
			return heightOverride;
		}

		if (children != null) {
			if (heightOverride == null) {
				heightOverride = new MutableLength(0.0F);
			}

			Iterator iter = children.iterator();
			TableCell child = null;
			MutableLength diff = new MutableLength(0.0F);

			while (iter.hasNext()) {
				child = (TableCell) iter.next();

				MutableLength l = null;
				if (child.isRowSpanned()) {
					TableCell rootCell = getRootCell(child);
					TableRow row = rootCell.getRow();
					l = new MutableLength(rootCell.computeHeight());
					l.subtractLength(this.sumHeights(row, this));
				}
				else if (child.isRowSpanAnchor()) {
					// rowspan anchor cells do not contribute here
					l = null;
				}
				else if (child.isEmptySpanCell()) {
					// empty spanned cells are ignored
					l = null;
				}
				else {
					l = child.computeHeight();
				}

				heightOverride.max(l);
			} // while iter.hasNext()

			return heightOverride;
		}
		else {
			throw new RuntimeException("Table row area height can not be" +
									   " resolved (no childs)");
		}
	}

	public void addChild(LayoutNode child) {
		if (child instanceof TableCell) {
			super.addChild(child);
			TableCell cell = (TableCell) child;
			cell.index = children.size() - 1;
		}
		else {
			rejectInvalidChild(child);
		}
	}

	/**
	 * Returns the i-th cell
	 */
	public TableCell getCell(int index) throws IndexOutOfBoundsException {
		if ((children != null) && (index >= 0) && (index < children.size())) {
			return (TableCell) children.get(index);
		}
		return null;
	}

	public TableCell findCell(MutableLength x) {
		Iterator it = this.childIterator();
		TableCell cell = null;
		while (it.hasNext()) {
			cell = (TableCell) it.next();
			if (cell.position != null &&
				cell.position.equals(x)) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * Returns the amount of cells in this row
	 * @return int
	 */
	public int getCellCount() {
		return children.size();
	}

	public ColumnList getTable() {
		return (ColumnList) this.getParent2();
	}

	public int getRowIndex() {
		return this.getTable().children.indexOf(this);
	}

	// ****************************************************************
	// Visitor Interface
	// ****************************************************************

	public void accept(StyleVisitor visitor) throws TransformerException {

		if (visitor.canVisitTableRow(this)) {
			this.acceptChildren(visitor);
		}
		visitor.visitTableRow(this);
	}

	public String toString() {
		return "TableRow row=" + (rowNumber + 1);
	}

	/** @return the sum of the heights of the rows from first (inclusive) up to last (exclusive) */
	public MutableLength sumHeights(TableRow first, TableRow last) {
		MutableLength sum = new MutableLength(0.0F);

		for (TableRow x = first; (x != null && x != last);
			 x = (TableRow) x.getNextSibling()) {
			sum.addLength(x.computeHeight());
		}

		return sum;
	}

	/**
	 * Returns the rootCell that is used to obtain the spanning calculation
	 */
	public TableCell getRootCell(TableCell spanCell) {
		TableCell root = spanCell;
		TableCell l = null;

		while (!root.isRowSpanAnchor()) {
			l = root.getSpanningCell();
			if (l != null) {
				root = l;
			}
			else {
				break;
			}
		}
		return root;
	}

	/**
	 * Accepts the specified <code>Visitor</code> on the cells of this row.
	 *
	 * @param visitor <code>Visitor</code> to be accepted
	 * @exception TransformerException if <code>Visitor</code> throws an exception
	 */
	public void acceptChildren(StyleVisitor visitor) throws TransformerException {
		Iterator it = this.childIterator();
		TableCell l = null;
		if (it != null) {
			while (it.hasNext()) {
				l = (TableCell) it.next();
				// empty spanned cells are not visited
				if (!l.isEmptySpanCell()) {
					l.accept(visitor);
				}
			}
		}
	}

	/**
	 * Balances the heights of rowspan cells and ordinary cells
	 * against the height of this row.
	 */
	public void balanceHeights() {
		MutableLength rowHeight = this.computeHeight();

		if (children != null) {
			TableCell cell = null;

			for (Iterator it = children.iterator(); it.hasNext();) {
				cell = (TableCell) it.next();

				MutableLength l = null;
				if (cell.isRowSpanned()) {
					TableCell rootCell = getRootCell(cell);
					rootCell.resetHeight();
					l = new MutableLength(rootCell.computeHeight());
					l.subtractLength(this.sumHeights(rootCell.getRow(), cell.getRow()));
					if (l.isLessThan(rowHeight.floatValue())) {
						rootCell.computeHeight().add(rowHeight.floatValue() - l.floatValue());
					}
				}
				else if (cell.isEmptySpanCell() || cell.isRowSpanAnchor()) {
					// do nothing
				}
				else {
					cell.resetHeight();
					cell.setHeight(rowHeight);
				}
			}
		}
	}

}
