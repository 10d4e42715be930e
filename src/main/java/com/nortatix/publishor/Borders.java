package com.nortatix.publishor;

/**
 * Borders given by the lines at the four corners of a box.
 */
public abstract class Borders implements ModeConstants
{
	/** The corner lines: bottom left, top left, top right, bottom right; or null when none is set. */
	public BorderStroke[] corners;

	public Borders()
	{
	}

	/**
	 * Returns true when no corner is set.
	 */
	public boolean isReady()
	{
		return corners == null;
	}

	/**
	 * Sets the four corners; all null clears them.
	 */
	public void setCorners(BorderStroke topLeft, BorderStroke topRight, BorderStroke bottomLeft, BorderStroke bottomRight)
	{
		if (topRight == null && bottomLeft == null && bottomRight == null && topLeft == null)
		{
			corners = null;
		}
		else
		{
			if (corners == null)
			{
				corners = new BorderStroke[4];
			}
			corners[0] = bottomLeft;
			corners[1] = topLeft;
			corners[2] = topRight;
			corners[3] = bottomRight;
		}
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer("[");
		if (corners != null)
		{
			for (int i = 0; i < corners.length; i++)
			{
				if (i > 0) buffer.append(",");
				buffer.append(corners[i]);
			}
		}
		buffer.append("]");
		return buffer.toString();
	}
}
