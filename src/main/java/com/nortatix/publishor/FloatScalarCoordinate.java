/*
 * Keeps one float for all three axes. Each getter widens it to double, and each setter narrows its
 * double argument to float, losing precision beyond float. add adds only the other coordinate's y
 * value.
 */
package com.nortatix.publishor;

public class FloatScalarCoordinate extends ScalarCoordinate {
	private float value;

	public FloatScalarCoordinate() {
		this(Float.NaN);
	}
	public FloatScalarCoordinate(float value) {
		setValue(value);
	}
	public void add(CoordinateTriple other) {
		if (other != null) {
			this.value += (other.getY());
		}
	}
	public double getX() {
		return value;
	}
	public double getY() {
		return value;
	}
	public double getZ() {
		return value;
	}
	public void setValue(double value) {
		this.value = (float) value;
	}
	public void setX(double value) {
		this.value = (float) value;
	}
	public void setY(double value) {
		this.value = (float) value;
	}
	public void setZ(double value) {
		this.value = (float) value;
	}
}
