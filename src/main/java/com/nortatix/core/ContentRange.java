/*
 * Defines content-range positions: CONTENT_BEGIN is offset 0, and the other three are sentinels
 * counting up from Long.MIN_VALUE, so they cannot clash with a nonnegative offset.
 */
package com.nortatix.core;

public interface ContentRange
	extends Public
{
public static final long CONTENT_BEGIN = 0;
public static final long CONTENT_FROMBEGINNING = Long.MIN_VALUE;
public static final long CONTENT_TOEND = Long.MIN_VALUE + 1;
public static final long CONTENT_TONEXT = Long.MIN_VALUE + 2;
public static final String CONTENT_KEYWORD_BEGIN = "begin";
public static final String CONTENT_KEYWORD_FROMBEGINNING = "fromBeginning";
public static final String CONTENT_KEYWORD_TOEND = "toEnd";
public static final String CONTENT_KEYWORD_TONEXT = "toNext";
public static final String[] NAMES =
	{
	CONTENT_KEYWORD_BEGIN,
	CONTENT_KEYWORD_FROMBEGINNING,
	CONTENT_KEYWORD_TOEND,
	CONTENT_KEYWORD_TONEXT
	};
public static final Number[] VALUES =
	{
	new Long (CONTENT_BEGIN),
	new Long (CONTENT_FROMBEGINNING),
	new Long (CONTENT_TOEND),
	new Long (CONTENT_TONEXT)
	};
/**
 * Built dense from 0 in NAMES order, so INDEX.index("toEnd") gives 2, and VALUES[2] is
 * CONTENT_TOEND.
 */
public static final Index INDEX = new Index (NAMES);
}
