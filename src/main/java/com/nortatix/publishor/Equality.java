package com.nortatix.publishor;

import java.lang.reflect.Array;

/**
 * Null-safe equality and hash codes of field values, arrays compared
 * element by element.
 */
public final class Equality
{
	private Equality()
	{
	}

	/**
	 * Tells whether two values are equal: both <code>null</code>, equal
	 * arrays of equal elements, or equal objects.
	 */
	public static boolean isEqual(Object a, Object b)
	{
		// The same reference, including two nulls, is equal without further checks.
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		// Array types may differ. Elements are boxed by Array.get and compared one by one,
		// recursing into nested arrays.
		if (a.getClass().isArray() && b.getClass().isArray())
		{
			int length = Array.getLength(a);
			if (length != Array.getLength(b))
				return false;
			for (int i = 0; i < length; i++)
			{
				if (!isEqual(Array.get(a, i), Array.get(b, i)))
					return false;
			}
			return true;
		}
		return a.equals(b);
	}

	public static boolean isEqual(long a, long b)
	{
		return a == b;
	}

	public static boolean isEqual(double a, double b)
	{
		// Comparing bits makes NaN equal to NaN and 0.0 unequal to -0.0, as Double.equals does.
		return Double.doubleToLongBits(a) == Double.doubleToLongBits(b);
	}

	public static boolean isEqual(boolean a, boolean b)
	{
		return a == b;
	}

	/**
	 * Returns the hash code of a value, 0 for <code>null</code>; arrays
	 * hash their elements.
	 */
	public static int hash(Object value)
	{
		if (value == null)
			return 0;
		if (value.getClass().isArray())
		{
			// Values equal by isEqual get equal hashes because the element hashes are combined in
			// order.
			int hash = 1;
			int length = Array.getLength(value);
			for (int i = 0; i < length; i++)
				hash = 31 * hash + hash(Array.get(value, i));
			return hash;
		}
		return value.hashCode();
	}

	public static int hash(long value)
	{
		// Folds the high 32 bits into the low ones, as Long's hash code does.
		return (int)(value ^ (value >>> 32));
	}

	public static int hash(double value)
	{
		return hash(Double.doubleToLongBits(value));
	}

	public static int hash(boolean value)
	{
		// These are the same values as Boolean's hash code.
		return value ? 1231 : 1237;
	}
}
