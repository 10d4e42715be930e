package com.nortatix.publishor;

import com.nortatix.net.Cookies;

import java.io.IOException;

/**
 * Interface for objects capable of furnishing
 * cookies.
 *
 */

public interface CookieProvider {
	/**
	 * Return our cookies.
	 * @return our cookies
	 */
	Cookies getCookies() throws IOException;
}
