/*
 * Holds the hyphen string shared as the separator constant.
 */
package com.nortatix.publishor;

/**
 * Separator constants.
 */
public interface Separators
{
	public static final String SEPARATOR = "-";
}
