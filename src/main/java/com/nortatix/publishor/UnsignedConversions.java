/*
 * Reinterprets signed byte, short and int values as unsigned by adding 2^8, 2^16 or 2^32 to
 * negatives; byte -1 gives 255, short -1 gives 65535.
 */
package com.nortatix.publishor;

public class UnsignedConversions
{
	public static short
	  toUnsignedShort(byte b)
	{ return (b >= 0) ? (short)b : (short)(255 - ~b);
	}

	public static int
	  toUnsignedInt(char c)
	{ return (c >= 0) ? (int)c : 65535 - ~c;
	}

	public static int
	  toUnsignedInt(short i)
	{ return (i >= 0) ? (int)i : 65535 - ~i;
	}

	public static long
	  toUnsignedLong(int i)
	{ return (i >= 0) ?
            (long)i :
            4294967295L - ~i
        ;
	}
}
