package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * Names and type codes of PresentationML.
 */
public interface PresentationConstants
{
	/**
	 * Names of the colors of a color scheme, in the order of their index,
	 * then the names a color map (p:clrMap) gives them.
	 */
	public static final Index SCHEME_COLOR_NAMES = new Index(new String[] {
		"dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3",
		"accent4", "accent5", "accent6", "hlink", "folHlink",
		"bg1", "tx1", "bg2", "tx2" });

	/** Type of elements that give none. */
	public static final Byte DEFAULT_TYPE = new Byte((byte) 0);

	/** Alternate type of elements that give none. */
	public static final Byte ALTERNATE_TYPE = new Byte((byte) 1);
}
