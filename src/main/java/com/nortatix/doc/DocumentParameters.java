package com.nortatix.doc;

import com.nortatix.core.Public;

/**
 * <p>
 * DocumentParameters marker interface.
 * </p><p>
 * This interface contains a set of parameter names for document headers
 * and footers, with variations for first, even and odd pages.
 * </p>
 */
public interface DocumentParameters extends Public
{
	/**
	 * Height of the footer.
	 */
	static final String PARAMETER_FOOTERHEIGHT      = "footerHeight";

	/**
	 * Height of the footer on the first page.
	 */
	static final String PARAMETER_FOOTERHEIGHT_FIRST = "footerHeightFirst";
	/**
	 * Height of the footer on even pages.
	 */
	static final String PARAMETER_FOOTERHEIGHT_EVEN = "footerHeightEven";
	/**
	 * Height of the footer on odd pages.
	 */
	static final String PARAMETER_FOOTERHEIGHT_ODD  = "footerHeightOdd";

	/**
	 * The footer content.
	 */
	static final String PARAMETER_FOOTER            = "footer";
	/**
	 * The footer content for the first page.
	 */
	static final String PARAMETER_FOOTER_FIRST      = "footerFirst";
	/**
	 * The footer content for even pages.
	 */
	static final String PARAMETER_FOOTER_EVEN       = "footerEven";
	/**
	 * The footer content for odd pages.
	 */
	static final String PARAMETER_FOOTER_ODD        = "footerOdd";

	/**
	 * Whether header values are resolved.
	 */
	static final String PARAMETER_HEADERRESOLVE     = "headerResolve";

	/**
	 * Height of the header.
	 */
	static final String PARAMETER_HEADERHEIGHT      = "headerHeight";

	/**
	 * Height of the header on the first page.
	 */
	static final String PARAMETER_HEADERHEIGHT_FIRST = "headerHeightFirst";

	/**
	 * Height of the header on even pages.
	 */
	static final String PARAMETER_HEADERHEIGHT_EVEN = "headerHeightEven";

	/**
	 * Height of the header on odd pages.
	 */
	static final String PARAMETER_HEADERHEIGHT_ODD  = "headerHeightOdd";

	/**
	 * The header content.
	 */
	static final String PARAMETER_HEADER            = "header";

	/**
	 * The header content for the first page.
	 */
	static final String PARAMETER_HEADER_FIRST      = "headerFirst";

	/**
	 * The header content for even pages.
	 */
	static final String PARAMETER_HEADER_EVEN       = "headerEven";

	/**
	 * The header content for odd pages.
	 */
	static final String PARAMETER_HEADER_ODD        = "headerOdd";
}
