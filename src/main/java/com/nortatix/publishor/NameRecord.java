package com.nortatix.publishor;

import java.io.IOException;

/**
 * An entry of the <i>name</i> table of a TrueType font: platform,
 * encoding, language and name id, and the string value read from the
 * string storage.
 */
public abstract class NameRecord
{
	/** Returns the string value, or <code>null</code> before it is loaded. */
	public abstract String getValue();

	/** Returns the name id (1 family, 2 subfamily, 4 full name, 6 PostScript name, ...). */
	public abstract short getNameId();

	/**
	 * Encoding, language and platform ids of the record. Together with the name id they tell apart
	 * records that give the same name for different platforms or languages.
	 */
	public abstract int getEncoding();

	public abstract int getLanguage();

	public abstract int getPlatform();

	/**
	 * Reads the string value.
	 * @param stringOffset position of the string storage.
	 * @param cdata true to keep the value as character data.
	 */
	public abstract void loadValue(long stringOffset, boolean cdata) throws IOException;

	/**
	 * Tells whether this record names the given family.
	 */
	public abstract boolean matches(String name, boolean matchCase);
}
