package com.nortatix.publishor;

/**
 * A group of border styles. Border of edge is relative to bounding rectangular
 * block area.
 *
 */
public class RelativeBorders extends BorderGroup implements BorderSet {

	// CONSTRUCTORS

	/**
	 * Create border set.
	 */
	public RelativeBorders() {
	}

	/**
	 * Create border set.
	 */
	public RelativeBorders(BorderStroke top, BorderStroke right, BorderStroke bottom, BorderStroke left) {
		super();
		setBorders(top, right, bottom, left);
	}

	// ACCESSORS

	/**
	 * Width around top.
	 */
	public double getTopWidth() {
		BorderStroke top = getTopBorder();
		return top != null ? top.getLineWidth() : 0;
	}

	/**
	 * Width around right.
	 */
	public double getRightWidth() {
		BorderStroke right = getRightBorder();
		return right != null ? right.getLineWidth() : 0;
	}

	/**
	 * Width around vertical axis.
	 */
	public double getVerticalWidth() {
		return getBottomWidth() + getTopWidth();
	}

	/**
	 * Width around left.
	 */
	public double getLeftWidth() {
		BorderStroke left = getLeftBorder();
		return left != null ? left.getLineWidth() : 0;
	}

	/**
	 * Width around bottom.
	 */
	public double getBottomWidth() {
		BorderStroke bottom = getBottomBorder();
		return bottom != null ? bottom.getLineWidth() : 0;
	}

	/**
	 * Width around horizontal axis.
	 */
	public double getHorizontalWidth() {
		return getRightWidth() + getLeftWidth();
	}

	/**
	 * Copy bounds to block relative borders.
	 */
	public void setFrom(RectangleBounds bounds) {
		setEdges(bounds.getMaxX(), bounds.getMaxY(), bounds.getMinX(), bounds.getMinY());
	}

	/**
	 * Set border; not supported.
	 */
	public void setEdges(double x1, double y1, double x2, double y2) {
		throw new UnsupportedOperationException("RelativeBorders:setEdges");
	}

	/**
	 * Return top border.
	 */
	public BorderStroke getTopBorder() {
		return edges != null ? edges[1] : null;
	}

	/**
	 * Return bottom border.
	 */
	public BorderStroke getBottomBorder() {
		return edges != null ? edges[2] : null;
	}

	/**
	 * Return right border.
	 */
	public BorderStroke getRightBorder() {
		return edges != null ? edges[0] : null;
	}

	/**
	 * Return left border.
	 */
	public BorderStroke getLeftBorder() {
		return edges != null ? edges[3] : null;
	}

	/**
	 * Set borders from supplied set.
	 */
	public void copyFrom(BorderSet borders) {
		setBorders(borders.getTopBorder(), borders.getRightBorder(), borders.getBottomBorder(), borders.getLeftBorder());
	}

	// MUTATORS

	/**
	 * Set borders.
	 */
	public void setBorders(BorderStroke top, BorderStroke right, BorderStroke bottom, BorderStroke left) {
		super.assignBorders(top, right, bottom, left);
	}

}
