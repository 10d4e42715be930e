/*
 * Named char constants for Unicode whitespace, hyphen, dash and bullet code points, declared in an
 * interface so that implementing classes can use them unqualified while other classes refer to
 * them as CharConstants.SPACE and so on. Each value is a single UTF-16 code unit.
 */
package com.nortatix.publishor;

/**Whitespace, hyphen, dash and bullet characters
*/
public interface CharConstants {
public static final char REPLACEMENT_CHARACTER=0xfffd;
public static final char LINE_SEPARATOR=0x2028;
public static final char PARAGRAPH_SEPARATOR=0x2029;
public static final char HYPHEN_MINUS=0x002d;
public static final char NON_BREAKING_HYPHEN=0x2011;
/**
 * This space and the narrow one below forbid a line break, while the tab, the space and the U+1680
 * to U+205F spaces after them allow one.
 */
public static final char NO_BREAK_SPACE=0x00a0;
public static final char NARROW_NO_BREAK_SPACE=0x202f;
public static final char CHARACTER_TABULATION=0x0009; // According to XML
public static final char SPACE=0x0020; // According to XML
public static final char OGHAM_SPACE_MARK=0x1680;
public static final char EN_QUAD=0x2000;
public static final char EM_QUAD=0x2001;
public static final char EN_SPACE=0x2002;
public static final char EM_SPACE=0x2003;
public static final char THREE_PER_EM_SPACE=0x2004;
public static final char FOUR_PER_EM_SPACE=0x2005;
public static final char SIX_PER_EM_SPACE=0x2006;
public static final char PUNCTUATION_SPACE=0x2008;
public static final char THIN_SPACE=0x2009;
public static final char HAIR_SPACE=0x200a;
public static final char MEDIUM_MATHEMATICAL_SPACE=0x205f;
public static final char SOFT_HYPHEN=0x00ad;
public static final char ARMENIAN_HYPHEN=0x058a;
public static final char HYPHEN=0x2010;
public static final char FIGURE_DASH=0x2012;
public static final char EN_DASH=0x2013;
public static final char BULLET=0x2022;
public static final char TRIANGULAR_BULLET=0x2023;
}
