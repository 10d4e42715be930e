package com.nortatix.publishor;

/**
 * A coordinate triple with a type and a flag, that can make a copy of itself
 * and be moved by a {@link CoordinateTriple} offset.
 */
public abstract class TypedCoordinateTriple implements Dupable
{
	/** The kind of coordinate. */
	protected int type;
	/** Flag given with the type. */
	protected boolean flag;

	/** Constructs a coordinate with the type and flag of another one.
	 * @param other The coordinate to copy, may be null.
	 */
	protected TypedCoordinateTriple(TypedCoordinateTriple other) {
		// A null source leaves the type at 0 and the flag false.
		if (other != null) {
			this.type = other.type;
			this.flag = other.flag;
		}
	}

	/**
	 * Only the type and flag are set here; the coordinates stay with the subclass.
	 */
	protected TypedCoordinateTriple(int type, boolean flag) {
		this.type = type;
		this.flag = flag;
	}

	public abstract double getX();
	public abstract double getY();
	public abstract double getZ();
	public abstract void setX(double value);
	public abstract void setY(double value);
	public abstract void setZ(double value);

	/** Moves this coordinate by an offset.
	 * @param delta The offset to add.
	 */
	public abstract void accumulate(CoordinateTriple delta);

	/** Sets the three coordinates to the same value.
	 * @param value The value to use in all three places.
	 */
	public void setAll(double value) {
		setXYZ(value, value, value);
	}

	/**
	 * Sets X, then Y, then Z, each through the subclass setter.
	 */
	public void setXYZ(double x, double y, double z) {
		setX(x);
		setY(y);
		setZ(z);
	}

	/**
	 * Prints the three coordinates in order, e.g. 1, 2 and 3 print as "[1.0,2.0,3.0]".
	 */
	public String toString() {
		return "[" + getX() + "," + getY() + "," + getZ() + "]";
	}
}
