/*
 * Holds one double that stands for all three axes: every getter returns it and every setter
 * overwrites it. add folds in only the other coordinate's y value and ignores a null argument.
 */
package com.nortatix.publishor;

public class DoubleScalarCoordinate extends ScalarCoordinate {
	private double value;

	public DoubleScalarCoordinate() {
		this(Double.NaN);
	}
	public DoubleScalarCoordinate(double value) {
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
		this.value = value;
	}
	public void setX(double value) {
		this.value = value;
	}
	public void setY(double value) {
		this.value = value;
	}
	public void setZ(double value) {
		this.value = value;
	}
}
