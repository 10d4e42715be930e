package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * Names shared by the RTF parser and its keywords.
 */
public interface RtfConstants
{
	/** Names of the elements of the XMSW output, indexed by the parser phase they open. */
	String[] ELEMENT_TAGS = new String[] {
		"document", "head", "body", "section", "paragraph", "characters"
	};

	/** Element names as written in the keyword table, by phase. */
	Index ELEMENT_NAMES = new Index( ELEMENT_TAGS );

	/** The RTF header and footer destinations. */
	String[] HEADER_KEYWORD_NAMES = new String[] {
		"header", "headerl", "headerr", "headerf",
		"footer", "footerl", "footerr", "footerf"
	};

	/** Header and footer destinations by their RTF keyword. */
	Index HEADER_KEYWORDS = new Index( HEADER_KEYWORD_NAMES );

	/** XMSW names of the header and footer kinds, in the order of HEADER_KEYWORDS. */
	String[] HEADER_TAGS = new String[] {
		WordConstants.headerName, WordConstants.evenHeaderName,
		WordConstants.oddHeaderName, WordConstants.firstHeaderName,
		WordConstants.footerName, WordConstants.evenFooterName,
		WordConstants.oddFooterName, WordConstants.firstFooterName
	};
}
