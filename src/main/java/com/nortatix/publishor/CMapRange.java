/*
 * Represents a CMap code range from the inherited code (low end) to high, both ends inclusive. The
 * static create turns a parsed begin/end pair and a destination into a concrete mapping: a
 * CMapCode for a string destination, or a CMapName or CMapNames for an array destination.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

public abstract class CMapRange
	extends CMapChar
{
	//#------------------------------------------------------------
	//#                        Members
	//#------------------------------------------------------------
	public int high;

	//#------------------------------------------------------------
	//#                        Constructors
	//#------------------------------------------------------------
	public CMapRange
		(
		int lo,
		int hi
		)
	{
		super(lo);
		this.high = hi;
	}

	public boolean equals(Object obj)
	{

		if (!(obj instanceof CMapRange))
		{
			return false;
		}

		CMapRange that = (CMapRange) obj;
		// Equality needs both bounds to match. The other object only has to be some CMapRange, so
		// its subclass is not compared.
		return this.code == that.code && this.high == that.high;
	}

	public int hashCode()
	{
		return ObjectUtil.hashLong(this.code) + ObjectUtil.hashLong(this.high);
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();

		// Bounds are written as hex without a prefix, so 0x41 appears as "41".
		s.append(Strings.toXML("lo", Integer.toHexString(this.code)));
		s.append(Strings.toXML("hi", Integer.toHexString(this.high)));

		return s.toString();
	}

	public boolean containsCode(int code)
	{
		// Both ends are inclusive: for the range 0x20..0x7E, containsCode(0x7E) is true and
		// containsCode(0x7F) is false.
		return this.code <= code && code <= this.high;
	}
	
	
	public static CMapChar create
		(
		PdfString begin,
		PdfString end,
		Object dst
		) throws PdfParseException
	{
		 CMapChar ret = null;

		int blen = begin.getLength();
		int elen = end.getLength();
		// Begin and end must have the same byte length, so <00> paired with <0100> is rejected
		// before any code is read.
		if (blen != elen)
		{
			throw new PdfParseException(
				"CMapRange:create:Range begin and end marker lengths do not match:"
				+ blen + " != " + elen);
		}
		
		int lo = CMapChar.readCharCode(begin);
		int hi = CMapChar.readCharCode(end);
		if (dst instanceof PdfString)
		{
			int code = CMapChar.readCharCode((PdfString)dst);
			ret = new CMapCode(lo, hi, code);
		}
		else if(dst instanceof PdfArray)
		{
			PdfArray aval = (PdfArray)dst;
			// A one-code array range maps to a single CMapName built from the first array element.
			// Wider ranges keep the whole array as PdfString values.
			if (lo==hi)
			{
				// convert the range into a simple name.
				ret = new CMapName
					(lo, 0xFFFD, aval.get(0).toString());			
			}
			else
			{
				PdfString[] vals = new PdfString[aval.size()];
				vals = (PdfString[])aval.toArray(vals);
				ret = new CMapNames(lo, hi, vals);
			}
		}
		else
		{
			throw new PdfParseException(
				"CMapRange:create:Invalid destination:"
				+ dst);
		}
		return ret;
	}

	public int getLow()
	{
		return this.code;
	}

	public int getHigh()
	{
		return this.high;
	}
}
