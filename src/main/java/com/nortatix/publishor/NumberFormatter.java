package com.nortatix.publishor;

/**
 * Formats the numbers written as XMSP attribute values (two decimals at
 * most, as the parsers write them).
 */
public class NumberFormatter
{
	/**
	 * Static use only; the private constructor prevents instances.
	 */
	private NumberFormatter()
	{
	}

	/** The number as an attribute value. */
	public static String format(Number value)
	{
		return AbstractParser.formatNumber(value);
	}
}
