package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * Value tables and codes of the PPTX handler framework. The tables list the
 * values of an enumerated DrawingML attribute; the code of a value is its
 * index in the table.
 */
public interface PptxConstants
{
	/** Black and white modes (bwMode). */
	public static final Index BW_MODES = new Index(new String[] {
		"clr", "auto", "gray", "ltGray", "invGray", "grayWhite",
		"blackGray", "blackWhite", "black", "white", "hidden" });

	/** Text anchoring types of a text body (anchor). */
	public static final Index ANCHOR_DEFAULT = new Index(new String[] {
		"t", "ctr", "b", "just", "dist" });

	/** Horizontal overflow types (horzOverflow). */
	public static final Index HORZ_OVERFLOW_DEFAULT = new Index(new String[] {
		"overflow", "clip" });

	/** Vertical text types (vert). */
	public static final Index VERT_DEFAULT = new Index(new String[] {
		"horz", "vert", "vert270", "wordArtVert", "eaVert",
		"mongolianVert", "wordArtVertRtl" });

	/** Vertical overflow types (vertOverflow). */
	public static final Index VERT_OVERFLOW_DEFAULT = new Index(new String[] {
		"overflow", "ellipsis", "clip" });

	/** Text wrapping types (wrap). */
	public static final Index WRAP_DEFAULT = new Index(new String[] {
		"none", "square" });

	/** Tab alignments (algn of a:tab). */
	public static final Index TAB_ALIGNMENTS = new Index(new String[] {
		"l", "ctr", "r", "dec" });

	/** XMSP names of the capitalization codes (cap of a:rPr). */
	public static final String[] CAPITALIZATION_NAMES = {
		"none", "small", "all" };

	/** XMSP names of the strike codes (strike of a:rPr). */
	public static final String[] STRIKE_NAMES = {
		"none", "single", "double" };

	/** XMSP names of the underline codes (u of a:rPr). */
	public static final String[] UNDERLINE_NAMES = {
		"none", "words", "single", "double", "heavy", "dotted",
		"dottedHeavy", "dash", "dashHeavy", "dashLong", "dashLongHeavy",
		"dotDash", "dotDashHeavy", "dotDotDash", "dotDotDashHeavy",
		"wavy", "wavyHeavy", "wavyDouble" };

	/** Source code of an object of a slide. */
	public static final Byte OBJECT_CODE = new Byte((byte) 0);

	/** Source code of an object of a layout or master. */
	public static final Byte SECONDARY_OBJECT_CODE = new Byte((byte) 1);

	/** Value codes of the byte value providers. */
	public static final Byte VALUE_DO = new Byte((byte) 2);
	/**
	 * These take codes 2 to 6, after the source codes 0 and 1, so no value code equals a source
	 * code. Each new Byte is its own object, so compare with equals, not ==.
	 */
	public static final Byte VALUE_JQ = new Byte((byte) 3);
	public static final Byte VALUE_KA = new Byte((byte) 4);
	public static final Byte VALUE_LH = new Byte((byte) 5);
	public static final Byte VALUE_NG = new Byte((byte) 6);

	/** Paragraph alignments (algn of a:pPr), in the order of ALIGNMENT_NAMES. */
	public static final Index ALIGNMENTS = new Index(new String[] {
		"l", "ctr", "r", "just" });

	/** Strike values (strike of a:rPr), in the order of STRIKE_NAMES. */
	public static final Index STRIKE_VALUES = new Index(new String[] {
		"noStrike", "sngStrike", "dblStrike" });

	/** Underline values (u of a:rPr), in the order of UNDERLINE_NAMES. */
	public static final Index UNDERLINE_VALUES = new Index(new String[] {
		"none", "words", "sng", "dbl", "heavy", "dotted",
		"dottedHeavy", "dash", "dashHeavy", "dashLong", "dashLongHeavy",
		"dotDash", "dotDashHeavy", "dotDotDash", "dotDotDashHeavy",
		"wavy", "wavyHeavy", "wavyDbl" });

	/** Capitalization values (cap of a:rPr), in the order of CAPITALIZATION_NAMES. */
	public static final Index CAPITALIZATION_VALUES = new Index(new String[] {
		"none", "small", "all" });
}
