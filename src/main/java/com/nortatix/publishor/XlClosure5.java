package com.nortatix.publishor;

public class XlClosure5 extends ScalarCoordinate {
	private float value;

	public XlClosure5() {
		this(Float.NaN);
	}
	public XlClosure5(float value) {
		setValue(value);
	}
	public void add(Coordinate3 other) {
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
