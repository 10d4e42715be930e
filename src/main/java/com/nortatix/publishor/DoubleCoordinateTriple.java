package com.nortatix.publishor;

/** A coordinate triple whose storage is three doubles.
 */
public class DoubleCoordinateTriple extends CoordinateTriple {
	private double x;
	private double y;
	private double z;

	/** Constructs a DoubleCoordinateTriple with all coordinates set to NaN.
	 */
	public DoubleCoordinateTriple() {
		// Every coordinate starts as NaN, so an unset triple never equals any number.
		this(Double.NaN);
	}
	/** Constructs a DoubleCoordinateTriple with three coordinates set to the
	 * same value.  For example, for points along a diagonal.
	 * @param value The value to use in all three places.
	 */
	public DoubleCoordinateTriple(double value) {
		setValue(value);
	}
	/** Constructs a DoubleCoordinateTriple with passable 'x', 'y' & 'z' values.
	 * @param x The new 'x' value.
	 * @param y The new 'y' value.
	 * @param z The new 'z' value.
	 */
	public DoubleCoordinateTriple(double x, double y, double z) {
		setCoordinates(x, y, z);
	}
	/**
	 * Adds the other triple component by component; a null argument leaves this triple unchanged.
	 * A NaN on either side, as in a triple made with no arguments, gives NaN.
	 */
	public void add(CoordinateTriple other) {
		if (other != null) {
			this.x += other.getX();
			this.y += other.getY();
			this.z += other.getZ();
		}
	}
	public double getX() {
		return this.x;
	}
	public double getY() {
		return this.y;
	}
	public double getZ() {
		return this.z;
	}
	public void setX(double x) {
		this.x = x;
	}
	public void setY(double y) {
		this.y = y;
	}
	public void setZ(double z) {
		this.z = z;
	}
}
