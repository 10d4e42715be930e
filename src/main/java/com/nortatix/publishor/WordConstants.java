/*
 * Defines shared constants for reading and writing a word-processing format: the file extension
 * and namespace, element and attribute name strings, and numbered codes for properties and
 * settings. Most code groups pair byte or short constants with a String array in which a code is
 * the index of its name, so codes and array order must change together. Because the interface
 * extends AttributeNames, implementing classes see both sets of constants unqualified. Nothing
 * here checks a code against its array's length.
 */
package com.nortatix.publishor;

public interface WordConstants extends AttributeNames
{
	/**
	 * Includes the leading dot, so a file name is built by plain concatenation of a base name and
	 * this string.
	 */
	public static final String fileExtension = ".xmsw";
	public static final String namespaceUri = "http://www.vendor.example/offisor/5.1/xmsw";

	// reference values

	public static final String horizontalAnchorName = "horizontalAnchor";
	public static final String verticalAnchorName = "verticalAnchor";

	// attributes

	public static final String authorName = "author";

	// shading

	public static final String bgAlphaName = "bgAlpha";
	/**
	 * Shading keys come as background and foreground pairs of color and alpha, with bgPatternName
	 * for the pattern.
	 */
	public static final String bgColorName = "bgColor";
	public static final String bgPatternName = "bgPattern";
	public static final String fgColorName = "fgColor";
	public static final String fgAlphaName = "fgAlpha";

	public static final String backwardName = "backward";
	/**
	 * merged and firstMerged have vertical counterparts with the verticallyMerged prefix; the four
	 * strings are distinct, so each can be matched exactly.
	 */
	public static final String mergedName = "merged";
	public static final String firstMergedName = "firstMerged";
	public static final String verticallyMergedName = "verticallyMerged";
	public static final String firstVerticallyMergedName = "firstVerticallyMerged";
	public static final String rotateFontName = "rotateFont";
	public static final String verticalName = "vertical";
	/**
	 * columnLinesName and facingPagesName hold the same text as documentSettingNames entries 0 and
	 * 2, so a setting read as text matches either form.
	 */
	public static final String columnLinesName = "columnLines";
	public static final String facingPagesName = "facingPages";
	public static final String fieldDefinitionName = "fieldDefinition";

	public static final String bidiFontSizeName = "bidiFontSize";
	public static final String smallCapsFontSizeName = "smallCapsFontSize";

	public static final String hiddenName = "hidden";
	public static final String landscapeName = "landscape";
	public static final String maxLengthName = "maxLength";
	/**
	 * The string is listID with a capital ID, and string comparison is case-sensitive, so listId
	 * would not match it.
	 */
	public static final String listIdName = "listID";
	public static final String listStyleName = "listStyle";
	public static final String lockedName = "locked";

	/**
	 * These three strings equal pageSetupNames entries: footerMargin is index 4
	 * (pageSetupFooterMargin), gutterWidth index 3 and headerMargin index 5.
	 */
	public static final String footerMarginName = "footerMargin";
	public static final String gutterWidthName = "gutterWidth";
	public static final String headerMarginName = "headerMargin";
	public static final String firstPageNumberName = "firstPageNumber";
	public static final String rowsName = "rows";
	public static final String sectionTypeName = "sectionType";

	/**
	 * The six prefixed names match headerFooterNames word for word; evenFooterName, for example,
	 * equals headerFooterNames[headerFooterEvenFooter], entry 2. The plain footer and header
	 * strings have no entry in that array.
	 */
	public static final String footerName = "footer";
	public static final String evenFooterName = "evenFooter";
	public static final String firstFooterName = "firstFooter";
	public static final String oddFooterName = "oddFooter";
	public static final String headerName = "header";
	public static final String evenHeaderName = "evenHeader";
	public static final String firstHeaderName = "firstHeader";
	public static final String oddHeaderName = "oddHeader";

	public static final String sizeName = "size";
	public static final String unevenColumnsName = "unevenColumns";
	public static final String valueName = "value";
	/**
	 * widowControlName carries the same text as paragraphPropertyNames entry 21, the name for
	 * paragraphWidowControl.
	 */
	public static final String widowControlName = "widowControl";
	public static final String wrapAlignmentName = "wrapAlignment";
	public static final String wrapTextName = "wrapText";

	// Xfield element names

	public static final String blockFieldName = "blockField";
	/**
	 * bookmarkName2 holds plain bookmark, distinct from the bookmarkBegin and bookmarkEnd strings.
	 */
	public static final String bookmarkName2 = "bookmark";
	public static final String bookmarkBeginName = "bookmarkBegin";
	public static final String bookmarkEndName = "bookmarkEnd";
	public static final String cellAttributesName = "cellAttributes";
	public static final String changeName = "change";
	public static final String colorName = "color";
	public static final String edgeName = "edge";
	public static final String footnoteReferenceName = "footnoteReference";
	public static final String listAttributesName = "listAttributes";
	public static final String objectName = "object";
	public static final String optionName = "option";
	public static final String pageNumberName = "pageNumber";
	public static final String parameterName = "parameter";
	public static final String refName = "ref";
	public static final String revisionAuthorName = "revisionAuthor";
	public static final String rowAttributesName = "rowAttributes";
	public static final String sectionName = "section";
	public static final String sectionAttributesName = "sectionAttributes";
	public static final String sectionColumnName = "sectionColumn";
	public static final String tableAttributesName = "tableAttributes";
	public static final String tailName = "tail";
	public static final String textboxName = "textbox";
	public static final String xmswName = "xmsw";

	// field element names

	public static final String indexName = "index";
	/**
	 * index and tableOfContents are field element names; tocName in the inline group below holds
	 * the shorter toc.
	 */
	public static final String tableOfContentsName = "tableOfContents";

	// Xinline element names

	public static final String addinName = "addin";
	/**
	 * authorTagName and authorName hold the same string, author, so a string comparison cannot
	 * tell the inline element from the attribute; only the surrounding context can.
	 */
	public static final String authorTagName = "author";
	public static final String autoTextName = "autoText";
	public static final String createDateName = "createDate";
	public static final String dateName = "date";
	public static final String printDateName = "printDate";
	public static final String saveDateName = "saveDate";
	public static final String editTimeName = "editTime";
	public static final String fileNameName = "fileName";
	public static final String fileSizeName = "fileSize";
	public static final String fillInName = "fillIn";
	public static final String formCheckboxName = "formCheckbox";
	public static final String formDropdownName = "formDropdown";
	public static final String formTextName = "formText";
	public static final String lastSavedByName = "lastSavedBy";
	public static final String numCharsName = "numChars";
	public static final String numPagesName = "numPages";
	public static final String numWordsName = "numWords";
	public static final String pageRefName = "pageRef";
	public static final String sectionNumberName = "sectionNumber";
	public static final String sectionPagesName = "sectionPages";
	public static final String seqName = "seq";
	public static final String symbolName = "symbol";
	public static final String subjectName = "subject";
	public static final String timeName = "time";
	public static final String titleName = "title";
	public static final String tocName = "toc";
	public static final String userAddressName = "userAddress";
	public static final String userInitialsName = "userInitials";
	public static final String userNameName = "userName";

	/**
	 * Revision codes 0 to 4 index revisionTypeNames: revisionTypeDelete (1) selects delete and
	 * revisionTypeSectionProperties (4) selects sectionProperties. A code below 0 or above 4
	 * throws ArrayIndexOutOfBoundsException on lookup.
	 */
	public static final byte revisionTypeInsert = (byte)0;
	public static final byte revisionTypeDelete = (byte)1;
	public static final byte revisionTypeCharProperties = (byte)2;
	public static final byte revisionTypeParagraphProperties = (byte)3;
	public static final byte revisionTypeSectionProperties = (byte)4;

	/**
	 * Five names in code order, so the array length bounds every valid revision code.
	 */
	public static final String[] revisionTypeNames = new String[] { "insert", "delete", "characterProperties", "paragraphProperties", "sectionProperties" };

	// character formatting

	public static final byte charPropBidi = (byte)0;
	/**
	 * Character property codes 0 to 24 follow charPropertyNames one to one, so the array holds 25
	 * names; charPropItalic (13) maps to italic.
	 */
	public static final byte charPropBold = (byte)1;
	public static final byte charPropBoldBidi = (byte)2;
	public static final byte charPropCaps = (byte)3;
	public static final byte charPropSmallCaps = (byte)4;
	public static final byte charPropChanged = (byte)5;
	public static final byte charPropData = (byte)6;
	public static final byte charPropDeleted = (byte)7;
	public static final byte charPropDiacriticBidi = (byte)8;
	public static final byte charPropDoubleStrike = (byte)9;
	public static final byte charPropEmbedded = (byte)10;
	public static final byte charPropEmboss = (byte)11;
	public static final byte charPropEngrave = (byte)12;
	public static final byte charPropItalic = (byte)13;
	public static final byte charPropItalicBidi = (byte)14;
	public static final byte charPropLower = (byte)15;
	public static final byte charPropInserted = (byte)16;
	public static final byte charPropObject = (byte)17;
	public static final byte charPropOle2 = (byte)18;
	public static final byte charPropOutline = (byte)19;
	public static final byte charPropShadow = (byte)20;
	public static final byte charPropSpecial = (byte)21;
	public static final byte charPropStrike = (byte)22;
	public static final byte charPropVanish = (byte)23;
	public static final byte charPropVanishField = (byte)24;

	/**
	 * Blank lines split the list into groups of five, so the fourth group starts at index 15 with
	 * lower, matching charPropLower.
	 */
	public static final String [] charPropertyNames = new String[]
	{
		"bidi",
		"bold",
		"boldBidi",
		"caps",
		"smallCaps",

		"changed",
		"data",
		"deleted",
		"diacriticBidi",
		"doubleStrike",

		"embedded",
		"emboss",
		"engrave",
		"italic",
		"italicBidi",

		"lower",
		"inserted",
		"object",
		"ole2",
		"outline",

		"shadow",
		"special",
		"strike",
		"vanish",
		"vanishField"
	};

	/**
	 * Field type codes are ints rather than bytes; codes 0 to 7 index fieldTypeNames, so
	 * fieldTypeCalculation (5) gives calculation.
	 */
	public static final int fieldTypeText = 0;
	public static final int fieldTypeNumber = 1;
	public static final int fieldTypeDate = 2;
	public static final int fieldTypeCurrentDate = 3;
	public static final int fieldTypeCurrentTime = 4;
	public static final int fieldTypeCalculation = 5;
	public static final int fieldTypeBoolean = 6;
	public static final int fieldTypeOption = 7;

	/**
	 * Eight names, so fieldTypeOption (7) is the last valid index.
	 */
	public static final String[] fieldTypeNames = new String[] { "text", "number", "date", "currentDate", "currentTime", "calculation", "boolean", "option" };

	/**
	 * Tab leader codes 0 to 2 map to tab, space and nothing in tabLeaderNames.
	 */
	public static final byte tabLeaderTab = (byte)0;
	public static final byte tabLeaderSpace = (byte)1;
	public static final byte tabLeaderNothing = (byte)2;

	public static final String[] tabLeaderNames = new String[] { "tab", "space", "nothing" };

	/**
	 * Number format codes index numberFormatNames, but only some indices have a named constant:
	 * the run stops at 7 and resumes at 11 and 12.
	 */
	public static final byte numberFormatArabic = (byte)0;
	public static final byte numberFormatRomanUppercase = (byte)1;
	public static final byte numberFormatRomanLowercase = (byte)2;
	public static final byte numberFormatLetterUppercase = (byte)3;
	public static final byte numberFormatLetterLowercase = (byte)4;
	public static final byte numberFormatOrdinal = (byte)5;
	public static final byte numberFormatCardinalText = (byte)6;
	public static final byte numberFormatOrdinalText = (byte)7;
	public static final byte numberFormatKanjiDigit = (byte)11;
	public static final byte numberFormatKatakanaAiueo = (byte)12;
	/**
	 * numberFormatNone is -1 and has no array entry, so callers must test for it before indexing
	 * numberFormatNames, where it would throw.
	 */
	public static final byte numberFormatNone = (byte)-1;

	/**
	 * Holds 42 names at indices 0 to 41; the trailing comma after the last name adds no entry.
	 * numberFormatKanjiDigit (11) gives kanjiDigit and numberFormatKatakanaAiueo (12) gives
	 * katakanaAiueo.
	 */
	public static final String[] numberFormatNames = new String[]
	{
		"arabic",
		"romanUppercase",
		"romanLowercase",
		"letterUppercase",
		"letterLowercase",
		"ordinal",
		"cardinalText",
		"ordinalText",
		"numberFormat8",
		"numberFormat9",
		"kanjiNoDigit",
		"kanjiDigit",
		"katakanaAiueo",
		"katakanaIroha",
		"doubleByteChar",
		"singleByteChar",
		"kanji3",
		"kanji4",
		"circle",
		"arabicDouble",
		"katakanaAiueoPhonetic",
		"katakanaIrohaPhonetic",
		"arabicLeadingZero",
		"bullet",
		"koreanGanada",
		"koreanChosung",
		"chinese1",
		"chinese2",
		"chinese3",
		"chinese4",
		"chineseZodiac1",
		"chineseZodiac2",
		"chineseZodiac3",
		"taiwaneseDouble1",
		"taiwaneseDouble2",
		"taiwaneseDouble3",
		"taiwaneseDouble4",
		"chineseDouble1",
		"chineseDouble2",
		"chineseDouble3",
		"chineseDouble4",
		"koreanDouble",
	};

	/**
	 * Frame anchor codes run column, margin, page, an order that differs from the frameWrap codes,
	 * where 0 is margin. Code 0 means column here but margin there, so codes must not cross
	 * between the two sets.
	 */
	public static final byte frameAnchorColumn = (byte)0;
	public static final byte frameAnchorMargin = (byte)1;
	public static final byte frameAnchorPage = (byte)2;
	/**
	 * frameAnchorParent (3) has no entry in frameAnchorNames, which holds three names, so looking
	 * it up throws; it needs handling apart from the array.
	 */
	public static final byte frameAnchorParent = (byte)3;

	/**
	 * Valid lookups here are codes 0 to 2 only, though four frame anchor codes are declared.
	 */
	public static final String[] frameAnchorNames = new String[] { "column", "margin", "page" };

	public static final byte positionAnchorMargin = (byte)0;
	public static final byte positionAnchorPage = (byte)1;
	public static final byte positionAnchorLine = (byte)2;
	/**
	 * positionAnchorParent (3) likewise falls outside positionAnchorNames, which stops at line
	 * (2). lineAnchorNames below keeps the same 0 to 2 order and adds parent at 3.
	 */
	public static final byte positionAnchorParent = (byte)3;

	public static final String[] positionAnchorNames = new String[] { "margin", "page", "line" };

	// paragraph properties

	public static final byte paragraphAdjustRight = (byte)0;
	/**
	 * Paragraph property codes 0 to 22 index paragraphPropertyNames.
	 */
	public static final byte paragraphAutospaceAfter = (byte)1;
	public static final byte paragraphAutospaceAlpha = (byte)2;
	public static final byte paragraphAutospaceBefore = (byte)3;
	public static final byte paragraphAutospaceNumeric = (byte)4;
	/**
	 * The name for paragraphBidi (5) is bidiParagraph, which differs from charPropertyNames entry
	 * 0, bidi.
	 */
	public static final byte paragraphBidi = (byte)5;
	public static final byte paragraphInnerCellEnd = (byte)6;
	public static final byte paragraphInnerRow = (byte)7;
	public static final byte paragraphKeep = (byte)8;
	public static final byte paragraphKeepFollow = (byte)9;
	public static final byte paragraphLinewrapKinsoku = (byte)10;
	public static final byte paragraphLinewrapOverflow = (byte)11;
	public static final byte paragraphLocked = (byte)12;
	public static final byte paragraphNoAutoHyphens = (byte)13;
	public static final byte paragraphNoLineNumbers = (byte)14;
	/**
	 * paragraphBreakBefore (15) maps to breakBefore, the same text as sectionBreakNames entry 0,
	 * so the name alone does not say which group it came from.
	 */
	public static final byte paragraphBreakBefore = (byte)15;
	public static final byte paragraphPropertiesChanged = (byte)16;
	public static final byte paragraphSideBySide = (byte)17;
	public static final byte paragraphTableCell = (byte)18;
	public static final byte paragraphTableRow = (byte)19;
	public static final byte paragraphToplinePunctuation = (byte)20;
	public static final byte paragraphWidowControl = (byte)21;
	public static final byte paragraphWordWrap = (byte)22;

	public static final String[] paragraphPropertyNames = new String[]
	{
		/* 0 */ "adjustRight",
		/* 1 */ "autospaceAfter",
		/* 2 */ "autospaceAlpha",
		/* 3 */ "autospaceBefore",
		/* 4 */ "autospaceNumeric",

		/* 5 */ "bidiParagraph",
		/* 6 */ "innerCellEnd",
		/* 7 */ "innerRow",
		/* 8 */ "keep",
		/* 9 */ "keepFollow",

		/* 10 */ "linewrapKinsoku",
		/* 11 */ "linewrapOverflow",
		/* 12 */ "locked",
		/* 13 */ "noAutoHyphens",
		/* 14 */ "noLineNumbers",

		/* 15 */ "breakBefore",
		/* 16 */ "paragraphPropertiesChanged",
		/* 17 */ "sideBySide",
		/* 18 */ "tableCell",
		/* 19 */ "tableRow",

		/* 20 */ "toplinePunctuation",
		/* 21 */ "widowControl",
		/* 22 */ "wordWrap"
	};

	/**
	 * Each propertyCode constant holds, as a short, the number written in its name; apart from
	 * 4094 and 4095 they lie between 0 and 90.
	 */
	public static final short propertyCode0 = (short)0;
	public static final short propertyCode1 = (short)1;
	public static final short propertyCode2 = (short)2;
	public static final short propertyCode3 = (short)3;
	public static final short propertyCode4 = (short)4;

	public static final short propertyCode5 = (short)5;
	public static final short propertyCode6 = (short)6;
	public static final short propertyCode7 = (short)7;
	public static final short propertyCode8 = (short)8;
	public static final short propertyCode9 = (short)9;
	public static final short propertyCode10 = (short)10;

	public static final short propertyCode11 = (short)11;
	public static final short propertyCode12 = (short)12;
	public static final short propertyCode13 = (short)13;
	public static final short propertyCode14 = (short)14;
	public static final short propertyCode15 = (short)15;

	public static final short propertyCode16 = (short)16;
	public static final short propertyCode17 = (short)17;
	public static final short propertyCode18 = (short)18;
	public static final short propertyCode19 = (short)19;
	public static final short propertyCode20 = (short)20;

	public static final short propertyCode21 = (short)21;
	public static final short propertyCode22 = (short)22;
	public static final short propertyCode23 = (short)23;
	public static final short propertyCode24 = (short)24;
	public static final short propertyCode25 = (short)25;

	public static final short propertyCode26 = (short)26;
	public static final short propertyCode27 = (short)27;
	public static final short propertyCode28 = (short)28;
	public static final short propertyCode29 = (short)29;
	public static final short propertyCode30 = (short)30;

	public static final short propertyCode31 = (short)31;
	public static final short propertyCode32 = (short)32;
	public static final short propertyCode33 = (short)33;
	public static final short propertyCode34 = (short)34;
	public static final short propertyCode35 = (short)35;

	public static final short propertyCode36 = (short)36;
	public static final short propertyCode37 = (short)37;
	public static final short propertyCode38 = (short)38;
	public static final short propertyCode39 = (short)39;
	public static final short propertyCode40 = (short)40;

	public static final short propertyCode41 = (short)41;
	public static final short propertyCode42 = (short)42;
	public static final short propertyCode43 = (short)43;
	public static final short propertyCode44 = (short)44;
	public static final short propertyCode46 = (short)46;

	public static final short propertyCode47 = (short)47;
	public static final short propertyCode48 = (short)48;
	public static final short propertyCode49 = (short)49;
	public static final short propertyCode50 = (short)50;
	public static final short propertyCode51 = (short)51;

	public static final short propertyCode52 = (short)52;
	public static final short propertyCode53 = (short)53;
	public static final short propertyCode54 = (short)54;
	public static final short propertyCode55 = (short)55;
	public static final short propertyCode56 = (short)56;

	public static final short propertyCode57 = (short)57;
	public static final short propertyCode58 = (short)58;
	public static final short propertyCode59 = (short)59;
	public static final short propertyCode60 = (short)60;
	public static final short propertyCode61 = (short)61;

	public static final short propertyCode62 = (short)62;
	public static final short propertyCode63 = (short)63;
	public static final short propertyCode64 = (short)64;
	public static final short propertyCode65 = (short)65;
	public static final short propertyCode66 = (short)66;

	public static final short propertyCode67 = (short)67;
	public static final short propertyCode68 = (short)68;
	public static final short propertyCode69 = (short)69;
	public static final short propertyCode70 = (short)70;
	public static final short propertyCode71 = (short)71;

	public static final short propertyCode72 = (short)72;
	public static final short propertyCode73 = (short)73;
	public static final short propertyCode74 = (short)74;
	public static final short propertyCode75 = (short)75;
	public static final short propertyCode76 = (short)76;

	public static final short propertyCode77 = (short)77;
	public static final short propertyCode78 = (short)78;

	public static final short propertyCode79 = (short)79;

	public static final short propertyCode80 = (short)80;
	public static final short propertyCode81 = (short)81;

	public static final short propertyCode82 = (short)82;

	public static final short propertyCode83 = (short)83;
	public static final short propertyCode84 = (short)84;

	public static final short propertyCode85 = (short)85;

	public static final short propertyCode86 = (short)86;

	public static final short propertyCode87 = (short)87;

	public static final short propertyCode88 = (short)88;

	public static final short propertyCode89 = (short)89;

	public static final short propertyCode90 = (short)90;

	public static final short propertyCode4094 = (short)4094;
	public static final short propertyCode4095 = (short)4095;

	//---------------------------------- Styles -----------------------------------//

	public static final String [] styleNames = new String [] {
		"Normal",
		"Heading 1",
		"Heading 2",
		"Heading 3",
		"Heading 4",
		"Heading 5",
		"Heading 6",
		"Heading 7",
		"Heading 8",
		"Heading 9",

		"Index 1",
		"Index 2",
		"Index 3",
		"Index 4",
		"Index 5",
		"Index 6",
		"Index 7",
		"Index 8",
		"Index 9",

		"TOC 1",
		"TOC 2",
		"TOC 3",
		"TOC 4",
		"TOC 5",
		"TOC 6",
		"TOC 7",
		"TOC 8",
		"TOC 9",

		"Normal Indent",
		"Footnote Text",
		"Annotation Text",
		"Header",
		"Footer",
		"Index Heading",
		"Caption",
		"Table of Figures",
		"Envelope Address",
		"Envelope Return",

		"Footnote Reference",
		"Annotation Reference",
		"Line Number",
		"Page Number",
		"Endnote Reference",
		"Endnote Text",
		"Table of Authorities",
		"Macro Text",
		"TOA Heading",
		"List",

		"List 2",
		"List 3",
		"List 4",
		"List 5",
		"ListBullet",
		"ListBullet 2",
		"ListBullet 3",
		"ListBullet 4",
		"ListBullet 5",
		"ListNumber",

		"ListNumber 2",
		"ListNumber 3",
		"ListNumber 4",
		"ListNumber 5",
		"Title",
		"Closing",
		"Signature",
		"Default Paragraph Font",
		"Body Text",
		"Body Text Indent",

		"List Continue",
		"List Continue 2",
		"ListContinue 3",
		"ListContinue 4",
		"ListContinue 5",
		"Message Header",
		"Subtitle",
		"Salutation",
		"Date",
		"Body Text First Indent",

		"Body Text First Indent 2",
		"Note Heading",
		"Body Text 2",
		"Body Text 3",
		"Body Text Indent 2",
		"Body Text Indent 3",
		"Block Text",
		"Hyperlink",
		"Followed Hyperlink",
		"Strong",

		"Emphasis",
		"Document Map",
		"Plain Text",
	};

	/**
	 * Section property codes 0 and 1 select columns and pageNumberLevel in sectionPropertyKeys;
	 * any other code has no key.
	 */
	public static final byte sectionColumns = (byte)0;
	public static final byte sectionPageNumberLevel = (byte)1;

	public static final String[] sectionPropertyKeys = new String[]
	{
		"columns",
		"pageNumberLevel"
	};

	/**
	 * Header and footer codes put even before odd and first last: code 1 is oddHeader and code 4
	 * is firstHeader, matching headerFooterNames.
	 */
	public static final byte headerFooterEvenHeader = (byte)0;
	public static final byte headerFooterOddHeader = (byte)1;
	public static final byte headerFooterEvenFooter = (byte)2;
	public static final byte headerFooterOddFooter = (byte)3;
	public static final byte headerFooterFirstHeader = (byte)4;
	public static final byte headerFooterFirstFooter = (byte)5;

	public static final String[] headerFooterNames = new String[]
	{
		"evenHeader",
		"oddHeader",
		"evenFooter",
		"oddFooter",
		"firstHeader",
		"firstFooter"
	};

	// document settings

	public static final byte docSettingColumnLines = (byte)0;

	/**
	 * Document setting codes 0 to 8 index documentSettingNames, so docSettingTitlePage (6) gives
	 * titlePage.
	 */
	public static final byte docSettingEndnotes = (byte)1;

	public static final byte docSettingFacingPages = (byte)2;

	public static final byte docSettingLandscape = (byte)3;

	public static final byte docSettingPageNumberRestart = (byte)4;

	public static final byte docSettingSectionPropertiesChanged = (byte)5;

	public static final byte docSettingTitlePage = (byte)6;

	public static final byte docSettingUnevenColumns = (byte)7;

	public static final byte docSettingUnlocked = (byte)8;

	/**
	 * Nine names; a name's position is its code, so landscape sits at 3, matching
	 * docSettingLandscape and the landscapeName string.
	 */
	public static final String[] documentSettingNames = new String[]
	{
		"columnLines",
		"endnotes",
		"facingPages",
		"landscape",
		"pageNumberRestart",

		"sectionPropertiesChanged",
		"titlePage",
		"unevenColumns",
		"unlocked"
	};

	// page setup

	public static final byte pageSetupAutoPageX = (byte)0;

	/**
	 * Page setup codes 0 to 11 index pageSetupNames. The margins run from 4 to 9, and page height
	 * and width close the list at 10 and 11.
	 */
	public static final byte pageSetupAutoPageY = (byte)1;

	public static final byte pageSetupGap = (byte)2;

	public static final byte pageSetupGutterWidth = (byte)3;

	public static final byte pageSetupFooterMargin = (byte)4;

	public static final byte pageSetupHeaderMargin = (byte)5;

	public static final byte pageSetupBottomMargin = (byte)6;

	public static final byte pageSetupLeftMargin = (byte)7;

	public static final byte pageSetupRightMargin = (byte)8;

	public static final byte pageSetupTopMargin = (byte)9;

	public static final byte pageSetupPageHeight = (byte)10;

	public static final byte pageSetupPageWidth = (byte)11;

	/**
	 * Twelve names, with the header and footer margins placed before the four page margins, so
	 * leftMargin is index 7.
	 */
	public static final String[] pageSetupNames = new String[]
	{
		"autoPageX",
		"autoPageY",
		"gap",
		"gutterWidth",
		"footerMargin",

		"headerMargin",
		"bottomMargin",
		"leftMargin",
		"rightMargin",
		"topMargin",

		"pageHeight",
		"pageWidth"
	};

	// section breaks

	public static final byte sectionBreakBefore = (byte)0;
	/**
	 * Section break codes 0 to 4 index sectionBreakNames; sectionYJustification (4) gives
	 * sectionYJustification, the one entry whose name keeps the section prefix.
	 */
	public static final byte sectionLineNumberStyle = (byte)1;
	public static final byte sectionPageNumberStyle = (byte)2;
	public static final byte sectionPageNumberSeparator = (byte)3;
	public static final byte sectionYJustification = (byte)4;

	public static final String[] sectionBreakNames = new String[]
	{
		"breakBefore",
		"lineNumberStyle",
		"pageNumberStyle",
		"pageNumberSeparator",
		"sectionYJustification"
	};

	// note characteristics

	public static final byte noteFootnoteSeparator = (byte)0;
	/**
	 * Note codes 0 to 2 are footnote settings and 3 to 5 the matching endnote ones, so adding 3
	 * turns a footnote code into its endnote twin: 1, footnoteContinuationSeparator, becomes 4,
	 * endnoteContinuationSeparator.
	 */
	public static final byte noteFootnoteContinuationSeparator = (byte)1;
	public static final byte noteFootnoteContinuationNotice = (byte)2;

	public static final byte noteEndnoteSeparator = (byte)3;
	public static final byte noteEndnoteContinuationSeparator = (byte)4;
	public static final byte noteEndnoteContinuationNotice = (byte)5;

	/**
	 * Codes 6 to 9 continue the same noteSettingNames array, so noteChapter (7) gives chapter.
	 */
	public static final byte noteStatic = (byte)6;
	public static final byte noteChapter = (byte)7;
	public static final byte noteFootnote = (byte)8;
	public static final byte noteEndnote = (byte)9;

	/**
	 * Ten names: indices 0 to 5 hold separators and notices, and 6 to 9 hold note kinds.
	 */
	public static final String[] noteSettingNames = new String[]
	{
		"footnoteSeparator",
		"footnoteContinuationSeparator",
		"footnoteContinuationNotice",
		"endnoteSeparator",
		"endnoteContinuationSeparator",
		"endnoteContinuationNotice",

		"static",
		"chapter",
		"footnote",
		"endnote"
	};

	//  wrap types
	public static final byte frameWrapMargin = (byte)0;
	/**
	 * Frame wrap codes 0 to 3 index frameWrapAnchorNames, which, unlike frameAnchorNames, has an
	 * entry for parent.
	 */
	public static final byte frameWrapPage = (byte)1;
	public static final byte frameWrapColumn = (byte)2;
	public static final byte frameWrapParent = (byte)3;

	public static final String[] frameWrapAnchorNames = new String[]
	{
		"margin",
		"page",
		"column",
		"parent"
	};

	// line anchor types

	public static final byte lineAnchorMargin = (byte)0;
	public static final byte lineAnchorPage = (byte)1;
	public static final byte lineAnchorLine = (byte)2;
	public static final byte lineAnchorParent = (byte)3;

	/**
	 * Four names; code 2 reads line, which frameWrapAnchorNames lacks, and code 3 reads parent.
	 */
	public static final String[] lineAnchorNames = new String[]
	{
		"margin",
		"page",
		"line",
		"parent"
	};

	// listing style

	public static final byte numberingHanging = (byte)0;
	/**
	 * Numbering style codes 0 to 4 map to hanging, center, roman, variable and auto.
	 */
	public static final byte numberingCenter = (byte)1;
	public static final byte numberingRoman = (byte)2;
	public static final byte numberingVariable = (byte)3;
	public static final byte numberingAuto = (byte)4;

	public static final String[] numberingStyleNames = new String[]
	{
		"hanging",
		"center",
		"roman",
		"variable",
		"auto"
	};

	// border style

	public static final byte borderNone = (byte)0;
	/**
	 * Border style codes 0 to 10 index borderStyleNames. The array has one more entry, so index 11
	 * returns wave although no border constant equals 11.
	 */
	public static final byte borderSingle = (byte)1;
	public static final byte borderWord = (byte)2;
	public static final byte borderDouble = (byte)3;
	public static final byte borderDotted = (byte)4;
	public static final byte borderHidden = (byte)5;
	public static final byte borderThick = (byte)6;
	public static final byte borderDash = (byte)7;
	public static final byte borderDot = (byte)8;
	public static final byte borderDotDash = (byte)9;
	public static final byte borderDotDotDash = (byte)10;

	public static final String[] borderStyleNames = new String[]
	{
		"none",
		"single",
		"word",
		"double",
		"dotted",

		"hidden",
		"thick",
		"dash",
		"dot",
		"dotDash",

		"dotDotDash",
		"wave"
	};

	// image wrapping types

	public static final byte wrapAround = (byte)0;
	/**
	 * Wrap type codes 0 to 5 index wrapTypeNames, so wrapTight (4) gives tight.
	 */
	public static final byte wrapAvoid = (byte)1;
	public static final byte wrapAbsolute = (byte)2;
	public static final byte wrapIgnore = (byte)3;
	public static final byte wrapTight = (byte)4;
	public static final byte wrapHole = (byte)5;

	public static final String [] wrapTypeNames = new String[]
	{
		"around",
		"avoid",
		"absolute",
		"ignore",
		"tight",
		"hole"
	};

	/**
	 * Tab alignment codes are shorts, not bytes; codes 0 to 3 index tabAlignmentNames, so
	 * tabLargest (3) gives largest.
	 */
	public static final short tabBoth = (short)0;
	public static final short tabLeft = (short)1;
	public static final short tabRight = (short)2;
	public static final short tabLargest = (short)3;

	public static final String[] tabAlignmentNames = new String[]
	{
		"both",
		"left",
		"right",
		"largest"
	};
}
