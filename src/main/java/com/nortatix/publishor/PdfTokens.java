/*
 * Collects the literal tokens of PDF and PostScript syntax: delimiter characters, literal words, a
 * dictionary key, a name, and the operator words of PostScript and CMap programs. The operator
 * words appear twice, as the KEYWORDS array and as short constants, where each KEYWORD_* value is
 * the position of its word in KEYWORDS, from 0 for array to 38 for string, and -1 means no
 * keyword. KEYWORD_INDEX_TABLE is built from KEYWORDS once, when the interface is initialized.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;

public interface PdfTokens
{
	/**
	 * Kept as a plain String, while FONT_NAME below is already a PdfName.
	 */
	String LENGTH_KEY                 = "Length";
	PdfName FONT_NAME                 = new PdfName("Font");
	
	char ARRAY_START                  = '[';
	char ARRAY_END                    = ']';
	String TRUE_LITERAL               = "true";
	String FALSE_LITERAL              = "false";

	char PERCENT                      = '%';
	/**
	 * Dictionary markers are two characters whose first equals HEX_START, so telling a dictionary
	 * from a hex string needs the following character too.
	 */
	String DICT_START                 = "<<";
	String DICT_END                   = ">>";
	/**
	 * Starts with PERCENT, so it looks like a comment to a scanner that checks only the first
	 * character.
	 */
	String EOF_MARKER                 = "%%EOF";

	char HEX_START                    = '<';
	char HEX_END                      = '>';

	char NAME_PREFIX                  = '/';
	String NULL_LITERAL               = "null";

	/**
	 * Braces delimit procedures.
	 */
	char PROC_START                   = '{';
	char PROC_END                     = '}';

	char STRING_START                 = '(';
	char STRING_END                   = ')';

	/**
	 * Words are grouped by first letter, and KEYWORDS lists them in this same order.
	 */
	String ARRAY_WORD                 = "array";
	String BEGIN_WORD                 = "begin";
	String BEGIN_BFCHAR_WORD          = "beginbfchar";
	String BEGIN_BFRANGE_WORD         = "beginbfrange";
	String BEGIN_CMAP_WORD            = "begincmap";
	String BEGIN_CODESPACE_WORD       = "begincodespacerange";
	
	String CLOSEFILE_WORD             = "closefile";
	String CURRENTDICT_WORD           = "currentdict";
	String CURRENTFILE_WORD           = "currentfile";
	
	String DEF_WORD                   = "def";
	String DEFINEFONT_WORD            = "definefont";
	String DEFINERESOURCE_WORD        = "defineresource";
	String DICT_WORD                  = "dict";
	String DUP_WORD                   = "dup";
	
	String END_WORD                   = "end";
	String END_BFCHAR_WORD            = "endbfchar";
	String END_BFRANGE_WORD           = "endbfrange";
	String END_CMAP_WORD              = "endcmap";
	String END_CODESPACE_WORD         = "endcodespacerange";
	String ENDSTREAM_WORD             = "endstream";
	String EEXEC_WORD                 = "eexec";
	String EXCH_WORD                  = "exch";
	String EXECUTEONLY_WORD           = "executeonly";
	
	String FINDRESOURCE_WORD          = "findresource";
	String FOR_WORD                   = "for";
	
	String GET_WORD                   = "get";
	
	String IF_WORD                    = "if";
	String IFELSE_WORD                = "ifelse";
	String INDEX_WORD                 = "index";
	
	String KNOWN_WORD                 = "known";
	
	String MARK_WORD                  = "mark";
	
	String NOACCESS_WORD              = "noaccess";
	
	String POP_WORD                   = "pop";
	String PUT_WORD                   = "put";
	
	String READONLY_WORD              = "readonly";
	String READSTRING_WORD            = "readstring";
	
	/**
	 * The only mixed-case word in the list.
	 */
	String STANDARD_ENCODING_WORD     = "StandardEncoding";
	String STREAM_WORD                = "stream";
	String STRING_WORD                = "string";

	/**
	 * Thirty-nine entries; the position of each must equal its KEYWORD_* number, so inserting or
	 * reordering a word means renumbering every constant after it.
	 */
	String[] KEYWORDS = new String[]
	{
		ARRAY_WORD,
		BEGIN_WORD,
		BEGIN_BFCHAR_WORD,
		BEGIN_BFRANGE_WORD,
		BEGIN_CMAP_WORD,
		BEGIN_CODESPACE_WORD,

		CLOSEFILE_WORD,
		CURRENTDICT_WORD,
		CURRENTFILE_WORD,

		DEF_WORD,
		DEFINEFONT_WORD,
		DEFINERESOURCE_WORD,
		DICT_WORD,
		DUP_WORD,

		END_WORD,
		END_BFCHAR_WORD,
		END_BFRANGE_WORD,
		END_CMAP_WORD,
		END_CODESPACE_WORD,
		ENDSTREAM_WORD,
		EEXEC_WORD,
		EXCH_WORD,
		EXECUTEONLY_WORD,

		FINDRESOURCE_WORD,
		FOR_WORD,

		GET_WORD,

		IF_WORD,
		IFELSE_WORD,
		INDEX_WORD,

		KNOWN_WORD,

		MARK_WORD,

		NOACCESS_WORD,

		POP_WORD,
		PUT_WORD,

		READONLY_WORD,
		READSTRING_WORD,

		STANDARD_ENCODING_WORD,
		STREAM_WORD,
		STRING_WORD
	};

	/**
	 * Stands for a token that is none of the words; it lies outside 0 to 38, so it cannot be
	 * mistaken for a position in KEYWORDS.
	 */
	short KEYWORD_NONE = -1;
	short KEYWORD_ARRAY = 0;
	short KEYWORD_BEGIN = 1;
	short KEYWORD_BEGIN_BFCHAR = 2;
	short KEYWORD_BEGIN_BFRANGE = 3;
	short KEYWORD_BEGIN_CMAP = 4;
	short KEYWORD_BEGIN_CODESPACE = 5;
	short KEYWORD_CLOSEFILE = 6;
	short KEYWORD_CURRENTDICT = 7;
	short KEYWORD_CURRENTFILE = 8;
	short KEYWORD_DEF = 9;
	short KEYWORD_DEFINEFONT = 10;
	short KEYWORD_DEFINERESOURCE = 11;
	short KEYWORD_DICT = 12;
	short KEYWORD_DUP = 13;
	short KEYWORD_END = 14;
	short KEYWORD_END_BFCHAR = 15;
	short KEYWORD_END_BFRANGE = 16;
	short KEYWORD_END_CMAP = 17;
	short KEYWORD_END_CODESPACE = 18;
	short KEYWORD_ENDSTREAM = 19;
	short KEYWORD_EEXEC = 20;
	short KEYWORD_EXCH = 21;
	short KEYWORD_EXECUTEONLY = 22;
	short KEYWORD_FINDRESOURCE = 23;
	short KEYWORD_FOR = 24;
	short KEYWORD_GET = 25;
	short KEYWORD_IF = 26;
	short KEYWORD_IFELSE = 27;
	short KEYWORD_INDEX = 28;
	short KEYWORD_KNOWN = 29;
	short KEYWORD_MARK = 30;
	short KEYWORD_NOACCESS = 31;
	short KEYWORD_POP = 32;
	short KEYWORD_PUT = 33;
	short KEYWORD_READONLY = 34;
	short KEYWORD_READSTRING = 35;
	short KEYWORD_STANDARD_ENCODING = 36;
	short KEYWORD_STREAM = 37;
	short KEYWORD_STRING = 38;
	
	/**
	 * Built from KEYWORDS when the interface is first initialized, so it follows the array's
	 * order.
	 */
	Index KEYWORD_INDEX_TABLE = new Index(KEYWORDS);
}
