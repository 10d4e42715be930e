package com.nortatix.publishor;

/**
 * A coordinate triple: 'x', 'y' and 'z', which are also the width, height
 * and depth of a range.
 *
 * Subclasses implement either the coordinate accessors (getX, setX, ...) or
 * the dimension accessors (getWidth, setWidth, ...); each set is given here
 * in terms of the other.
 */
public abstract class CoordinateTriple
{
	/** Adds the coordinates of another triple to this one.
	 * @param other The triple to add.
	 */
	public abstract void add(CoordinateTriple other);

	/**
	 * Each accessor calls its counterpart in the other set. A subclass must override at least one
	 * of each pair, or the call recurses until the stack overflows.
	 */
	public double getX() {
		return getWidth();
	}
	public double getY() {
		return getHeight();
	}
	public double getZ() {
		return getDepth();
	}
	public void setX(double x) {
		setWidth(x);
	}
	public void setY(double y) {
		setHeight(y);
	}
	public void setZ(double z) {
		setDepth(z);
	}

	public double getWidth() {
		return getX();
	}
	public double getHeight() {
		return getY();
	}
	public double getDepth() {
		return getZ();
	}
	public void setWidth(double width) {
		setX(width);
	}
	public void setHeight(double height) {
		setY(height);
	}
	public void setDepth(double depth) {
		setZ(depth);
	}

	/** Sets all three coordinates to the same value.
	 * @param value The value to use in all three places.
	 */
	public void setValue(double value) {
		setCoordinates(value, value, value);
	}

	/** Sets the 'x', 'y' & 'z' values.
	 * @param x The new 'x' value.
	 * @param y The new 'y' value.
	 * @param z The new 'z' value.
	 */
	public void setCoordinates(double x, double y, double z) {
		// Goes through setX, setY and setZ, so it works whichever set a subclass overrides.
		setX(x);
		setY(y);
		setZ(z);
	}

	public String toString() {
		return "[" + getX() + "," + getY() + "," + getZ() + "]";
	}
}
