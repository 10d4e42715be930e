package com.nortatix.publishor;

/** A coordinate triple whose storage is three floats.
 */
public class FloatCoordinateTriple extends CoordinateTriple {
	/**
	 * Setters narrow doubles to float, so precision beyond float is lost.
	 */
	private float x;
	private float y;
	private float z;

	/** Constructs a FloatCoordinateTriple with all coordinates set to NaN.
	 */
	public FloatCoordinateTriple() {
		// NaN marks a coordinate as unset. Adding to a NaN coordinate keeps it NaN.
		this(Float.NaN);
	}
	/** Constructs a FloatCoordinateTriple with three coordinates set to the
	 * same value.  For example, for points along a diagonal.
	 * @param value The value to use in all three places.
	 */
	public FloatCoordinateTriple(float value) {
		setValue(value);
	}
	/** Constructs a FloatCoordinateTriple with passable 'x', 'y' & 'z' values.
	 * @param x The new 'x' value.
	 * @param y The new 'y' value.
	 * @param z The new 'z' value.
	 */
	public FloatCoordinateTriple(float x, float y, float z) {
		setCoordinates(x, y, z);
	}
	public void add(CoordinateTriple other) {
		if (other != null) {
			// The compound assignment narrows the double sum back to float.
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
		this.x = (float) x;
	}
	public void setY(double y) {
		this.y = (float) y;
	}
	public void setZ(double z) {
		this.z = (float) z;
	}
}
