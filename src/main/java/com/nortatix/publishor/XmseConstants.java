package com.nortatix.publishor;

public interface XmseConstants extends AttributeNames {
	// The XML namespace for xmse
	public static final String NAMESPACE = "http://www.nortatix.com/offisor/5.0/xmse";
	/**
	 * Changing any value here changes the names that code reading or writing xmse stylesheets
	 * uses.
	 */
	public static final String FILE_EXTENSION = ".xmse";

	// Stylesheet element names
	public static final String CELL_STYLE = "cellStyle";
	public static final String SHEET = "sheet";

	public static final String PREFIX = "xmse";
}
