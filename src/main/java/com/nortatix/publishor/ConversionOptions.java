package com.nortatix.publishor;

/**
 * Option keys, each the upper-case string shown. The constants of SectionConstants are inherited
 * as well.
 */
public interface ConversionOptions extends SectionConstants {
	/**
	 * Enable or disable links.
	 */
	public static final String ALLOW_LINKS = "ALLOWLINKS";

	/**
	 * Disable positioning.
	 */
	public static final String DISABLE_POSITIONING = "DISABLEPOSITIONING";

	/**
	 * Footer height.
	 */
	public static final String FOOTER_HEIGHT = "FOOTERHEIGHT";

	/**
	 * Header height.
	 */
	public static final String HEADER_HEIGHT = "HEADERHEIGHT";
	
	/**
	 * Data URI option.
	 */
	public static final String DATA_URI = "DATAURI";
	
	/**
	 * Request method used for data URIs.
	 */
	public static final String DATA_URI_REQUEST_METHOD = "DATAURI_REQUESTMETHOD";

}
