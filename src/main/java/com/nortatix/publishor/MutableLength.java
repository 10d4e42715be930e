/*
 * Holds a float length and a unit string as a Number whose arithmetic methods change the value in
 * place and return the same object for chaining. Comparisons, equals and arithmetic use only the
 * float value and never convert or check units.
 */
package com.nortatix.publishor;

/** A length is a number with an absolute unit of measure. */

public class MutableLength extends Number
{
	public float value;
	public String unit = "pt";

	public MutableLength(float value, String unit)
	{
		this.value = value;
		this.unit = unit;
	}

	public MutableLength(float value) {
		this(value, "pt");
	}

	/**
	 * A null source leaves value at 0 and unit at pt.
	 */
	public MutableLength(MutableLength src) {
		if (src != null) {
			this.value = src.floatValue();
			this.unit = src.unit;
		}
	}

	/**
	 * Parses a bare number only, and unit keeps its default pt. Text with a unit suffix such as
	 * 12pt makes Float.parseFloat throw NumberFormatException.
	 */
	public MutableLength(String src) {
		if (src != null) value = Float.parseFloat(src);
	}

	static public MutableLength parse(String src) { return (src != null)
		? new MutableLength(src)
		: null;
	}

	public byte byteValue() { return (byte)value; }

	public double doubleValue() { return (double)value; }

	public float floatValue() { return value; }

	/**
	 * Narrowing casts truncate toward zero, so 2.9 gives 2 and -2.9 gives -2.
	 */
	public int intValue() { return (int)value; }

	public long longValue() { return (long)value; }

	public short shortValue() { return (short)value; }

	public String toString() { return new StringBuffer().append(value).append(unit).toString(); }

	public boolean isGreaterThan(float src) { return (this.value > src) ? true : false; }

	public boolean isGreaterThanLength(MutableLength src) { return (src != null) ? isGreaterThan(src.value) : false; }

	public boolean isLessThan(float src) { return (this.value < src) ? true : false; }

	public boolean isLessThanLength(MutableLength src) { return (src != null) ? isLessThan(src.value) : false; }

	public boolean isEqualTo(float src) { return (this.value == src) ? true : false; }

	public boolean equals(Object src) { return (src instanceof MutableLength)
		? isEqualTo(((MutableLength)src).floatValue())
		: super.equals(src);
	}

	public static final MutableLength ZERO = new MutableLength(0.0f);

	static private final long serialVersion = 0L;

	public MutableLength divide(float src) { value /= src; return this; }

	public MutableLength add(float src) { value += src; return this; }

	public MutableLength addLength(MutableLength src) { if (src != null) add(src.floatValue()); return this; }

	public MutableLength subtract(float src) { value -= src; return this; }

	public MutableLength subtractLength(MutableLength src) {
		if (src != null) subtract(src.floatValue());
		return this;
	}

	public MutableLength abs() { value = Math.abs(value); return this; }

	/**
	 * Keeps the larger value: a length of 3 given 5 becomes 5. A null or smaller argument leaves
	 * it unchanged.
	 */
	public MutableLength max(MutableLength src) {
		if (src != null && src.isGreaterThan(value)) value = src.floatValue();
		return this;
	}

	/**
	 * Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
	 */
	public int roundValue() { return Math.round(value); }
}
