package com.nortatix.publishor;

/**
 * The four border lines of a block (top, right, bottom, left) as bounds:
 * the width of each line is the extent of the bounds on its side.
 */
public abstract class BorderGroup extends Bounds
{
	/** The border lines: right, top, bottom, left; or null when none is set. */
	public BorderStroke[] edges;

	public BorderGroup()
	{
	}

	/**
	 * Sets the four borders; all null clears them.
	 */
	protected void assignBorders(BorderStroke top, BorderStroke right, BorderStroke bottom, BorderStroke left)
	{
		if (top == null && right == null && bottom == null && left == null)
		{
			edges = null;
		}
		else
		{
			if (edges == null)
			{
				// The existing array is reused and all four slots are overwritten, so a single
				// side may be null.
				edges = new BorderStroke[4];
			}
			// Stored as right, top, bottom, left, not in parameter order. lineWidth indexes by
			// this order.
			edges[0] = right;
			edges[1] = top;
			edges[2] = bottom;
			edges[3] = left;
		}
	}

	/** Line width of the left border, or 0 without one. */
	public double getMinX()
	{
		return lineWidth(3);
	}

	/** Line width of the top border, or 0 without one. */
	public double getMinY()
	{
		return lineWidth(1);
	}

	/** Line width of the right border, or 0 without one. */
	public double getMaxX()
	{
		return lineWidth(0);
	}

	/** Line width of the bottom border, or 0 without one. */
	public double getMaxY()
	{
		return lineWidth(2);
	}

	/**
	 * Not supported; these bounds are set from the borders.
	 */
	public void setBounds(double minX, double minY, double maxX, double maxY)
	{
		throw new UnsupportedOperationException("BorderGroup:setBounds");
	}

	private double lineWidth(int index)
	{
		BorderStroke line = (edges != null) ? edges[index] : null;
		// A missing side counts as width 0, so the bounds stay defined without borders.
		return (line != null) ? line.getLineWidth() : 0;
	}
}
