package com.nortatix.publishor;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Locale utilities.
 */
public class Locales
{
	private Locales()
	{
	}

	/**
	 * Parses a locale name: a language, optionally followed by a country and
	 * a variant, separated by '_' or '-' (for example "en", "de_CH" or
	 * "en-US").
	 * @param name The locale name.
	 * @return The locale.
	 * @exception IllegalArgumentException if the name is empty.
	 */
	public static Locale parseLocale(String name)
	{
		// A null or blank name is rejected here, before tokenizing.
		if (name == null || name.trim().length() == 0)
			throw new IllegalArgumentException("Locales:parseLocale:Empty locale name");
		StringTokenizer tokens = new StringTokenizer(name.trim(), "_-");
		String language = tokens.nextToken();
		String country = tokens.hasMoreTokens() ? tokens.nextToken() : "";
		String variant = tokens.hasMoreTokens() ? tokens.nextToken("") : "";
		if (variant.length() > 0 && (variant.charAt(0) == '_' || variant.charAt(0) == '-'))
			variant = variant.substring(1);
		return new Locale(language, country, variant);
	}
}
