/*
 * Declares shared int codes and bit flags packed into one int, plus an id accessor that any
 * implementer must supply.
 */
package com.nortatix.publishor;

public interface RenderConstants {
	
	/**
	 * Codes run from 0 to 72 with gaps, all well below the 4095 code limit.
	 */
	public final static int CODE_0  = 0;
	public final static int CODE_1  = 1;
	public final static int CODE_2  = 2;
	public final static int CODE_3  = 3;
	public final static int CODE_4  = 4;
	public final static int CODE_5  = 5;
	public final static int CODE_6  = 6;
	public final static int CODE_7  = 7;
	
	public final static int CODE_8  = 8;
	public final static int CODE_9  = 9;
	public final static int CODE_10 = 10;
	public final static int CODE_11 = 11;
	public final static int CODE_12 = 12;
	public final static int CODE_13 = 13;
	public final static int CODE_14 = 14;
	/**
	 * CODE_15 is not declared; 16 follows 14 directly.
	 */
	public final static int CODE_16 = 16;
	
	public final static int CODE_17 = 17;
	public final static int CODE_18 = 18;
	public final static int CODE_19 = 19;
	public final static int CODE_20 = 20;
	public final static int CODE_21 = 21;
	public final static int CODE_22 = 22;
	public final static int CODE_23 = 23;
	public final static int CODE_24 = 24;
	
	public final static int CODE_25 = 25;
	public final static int CODE_26 = 26;
	public final static int CODE_27 = 27;
	public final static int CODE_28 = 28;
	public final static int CODE_29 = 29;
	public final static int CODE_30 = 30;
	public final static int CODE_31 = 31;
	/**
	 * Codes 32 to 63 are not declared; this group jumps from 31 to 64.
	 */
	public final static int CODE_64 = 64;
	
	public final static int CODE_65 = 65;
	public final static int CODE_66 = 66;
	public final static int CODE_67 = 67;
	public final static int CODE_68 = 68;
	public final static int CODE_69 = 69;
	public final static int CODE_70 = 70;
	public final static int CODE_71 = 71;
	public final static int CODE_72 = 72;
	
	// low 12 bits hold the code, the bits above are flags
	public final static int CODE_MASK = 4095;
	/**
	 * Each flag is a single bit from 2^12 to 2^15, all above CODE_MASK. So 8192 | 5 = 8197 gives
	 * code 5 under (v & CODE_MASK) and a nonzero (v & FLAG_8192).
	 */
	public final static int FLAG_4096 = 4096;
	public final static int FLAG_8192 = 8192;
	
	public final static int FLAG_16384 = 16384;
	public final static int FLAG_32768 = 32768;

	/** An id of the rendered source, unique in this run (names the images read from it). */
	public int getId();

}
