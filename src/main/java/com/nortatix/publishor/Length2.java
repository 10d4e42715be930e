package com.nortatix.publishor;

/** A length is a number with an absolute unit of measure. */

public class Length2 extends Number
{
	public float value;
	public String unit = "pt";

	public Length2(float value, String unit)
	{
		this.value = value;
		this.unit = unit;
	}

	public Length2(float value) {
		this(value, "pt");
	}

	public Length2(Length2 src) {
		if (src != null) {
			this.value = src.floatValue();
			this.unit = src.unit;
		}
	}

	public Length2(String src) {
		if (src != null) value = Float.parseFloat(src);
	}

	static public Length2 parse(String src) { return (src != null)
		? new Length2(src)
		: null;
	}

	public byte byteValue() { return (byte)value; }

	public double doubleValue() { return (double)value; }

	public float floatValue() { return value; }

	public int intValue() { return (int)value; }

	public long longValue() { return (long)value; }

	public short shortValue() { return (short)value; }

	public String toString() { return new StringBuffer().append(value).append(unit).toString(); }

	public boolean isGreaterThan(float src) { return (this.value > src) ? true : false; }

	public boolean isGreaterThanLength(Length2 src) { return (src != null) ? isGreaterThan(src.value) : false; }

	public boolean isLessThan(float src) { return (this.value < src) ? true : false; }

	public boolean isLessThanLength(Length2 src) { return (src != null) ? isLessThan(src.value) : false; }

	public boolean isEqualTo(float src) { return (this.value == src) ? true : false; }

	public boolean equals(Object src) { return (src instanceof Length2)
		? isEqualTo(((Length2)src).floatValue())
		: super.equals(src);
	}

	public static final Length2 ZERO = new Length2(0.0f);

	static private final long serialVersion = 0L;

	public Length2 divide(float src) { value /= src; return this; }

	public Length2 add(float src) { value += src; return this; }

	public Length2 addLength(Length2 src) { if (src != null) add(src.floatValue()); return this; }

	public Length2 subtract(float src) { value -= src; return this; }

	public Length2 subtractLength(Length2 src) {
		if (src != null) subtract(src.floatValue());
		return this;
	}

	public Length2 abs() { value = Math.abs(value); return this; }

	public Length2 max(Length2 src) {
		if (src != null && src.isGreaterThan(value)) value = src.floatValue();
		return this;
	}

	public int roundValue() { return Math.round(value); }
}
