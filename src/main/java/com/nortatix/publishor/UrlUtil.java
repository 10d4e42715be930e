package com.nortatix.publishor;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL utilities.
 */
public class UrlUtil {

	private UrlUtil() {
	}

	/**
	 * Resolves a URL specification in the context of a base URL.
	 *
	 * @param spec The URL specification, absolute or relative.
	 * @param context The base URL, or null if the specification is absolute.
	 * @return the resolved URL.
	 * @exception MalformedURLException If the specification is not a valid URL.
	 */
	public static URL toURL(String spec, URL context) throws MalformedURLException {
		// With a null context the spec must be absolute, else MalformedURLException is thrown; a
		// relative spec such as "img/a.png" resolves against the base.
		return new URL(context, spec);
	}
}
