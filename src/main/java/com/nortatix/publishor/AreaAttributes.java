package com.nortatix.publishor;

/**
 * SPACE is a char, unlike the String constants here. Adding it to another char or an int yields a
 * number, so join it with a String operand first.
 */
public interface AreaAttributes
{
	/**
	 * A question mark.
	 */
	public static final String QUESTION_MARK = "?";
	
	/**
	 * A hyphen (or dash).
	 */
	public static final String HYPHEN = "-";

	/**
	 * A comma.
	 */
	public static final String COMMA = ",";
	
	/**
	 * A colon.
	 */
	public static final String COLON = ":";
	
	/**
	 * A blank space.
	 */
	public static final char SPACE = 0x20;
	
	/**
	 * HyperLink attribute name.
	 */
	public static final String ATTR_HREF = "href";
	
	/**
	 * Coordinates attribute name.
	 */
	public static final String ATTR_COORDS = "coords";
	
	/**
	 * Alternate text attribute name.
	 */
	public static final String ATTR_ALT = "alt";
	
	/**
	 * Title attribute name.
	 */
	public static final String ATTR_TITLE = "title";
	
	/**
	 * On mouse out attribute name.
	 */
	public static final String ATTR_ONMOUSEOUT = "onmouseout";

	/**
	 * On mouse over attribute name.
	 */
	public static final String ATTR_ONMOUSEOVER = "onmouseover";

	/**
	 * Shape attribute name.
	 */
	public static final String ATTR_SHAPE = "shape";
	
	/**
	 * Target attribute name.
	 */
	public static final String ATTR_TARGET = "target";

}
