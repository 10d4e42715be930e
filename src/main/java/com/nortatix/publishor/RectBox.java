package com.nortatix.publishor;

/**
 * A rectangle given by two opposite corners, as PDF writes boxes
 * (<code>[x1 y1 x2 y2]</code>). The corners are kept ordered so that
 * (x1, y1) is the lower left and (x2, y2) the upper right corner.
 */
public class RectBox
{
	private double x1;
	private double y1;
	private double x2;
	private double y2;

	/**
	 * Creates a box from two opposite corners, in any order.
	 */
	public RectBox(double x1, double y1, double x2, double y2)
	{
		// Corners are normalized, so width and height are never negative: (10,50,0,20) gives [0 20
		// 10 50], width 10, height 30.
		this.x1 = Math.min(x1, x2);
		this.y1 = Math.min(y1, y2);
		this.x2 = Math.max(x1, x2);
		this.y2 = Math.max(y1, y2);
	}

	/**
	 * getX and getY give the lower left corner.
	 */
	public double getX() { return x1; }

	public double getY() { return y1; }

	public double getX1() { return x1; }

	public double getY1() { return y1; }

	public double getX2() { return x2; }

	public double getY2() { return y2; }

	public double getWidth() { return x2 - x1; }

	public double getHeight() { return y2 - y1; }

	public String toString()
	{
		return "[" + x1 + " " + y1 + " " + x2 + " " + y2 + "]";
	}
}
