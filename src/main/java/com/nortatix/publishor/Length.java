/*
 * A quantity whose Number conversions all go through toPoints, which converts the stored value and
 * unit into points.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

public class Length extends Quantity {
	private static final long VERSION = 0L;

	public Length (String b) {
		super (b);
	}

	public Length (float n, String b) {
		super (n, b);
	}

	public byte byteValue () {
		return (byte) toPoints ();
	}

	public double doubleValue () {
		return toPoints ();
	}

	public float floatValue () {
		return toPoints ();
	}

	public int intValue () {
		return (int) toPoints ();
	}

	public long longValue () {
		return (long) toPoints ();
	}

	public short shortValue () {
		// Narrows through int first, so e.g. 70000.9 points becomes 70000 and then wraps to 4464.
		return (short) (int) toPoints ();
	}

	public float toPoints () {
		try {
			// Conversion failures become an unchecked ArithmeticException, so the Number methods
			// need no throws clause.
			return Units.toPoints (value, unit, null, null, null);
		} catch (InvalidParameterException e) {
			throw new ArithmeticException ("Length:toPoints:" + e);
		}
	}
}
