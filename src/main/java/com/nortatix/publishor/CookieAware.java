package com.nortatix.publishor;

import com.nortatix.net.Cookies;

import java.io.IOException;

/**
 * Interface definition for objects that accept cookies.
 */
public interface CookieAware {

    /**
     * Set the cookies to use.
     *
     * @param cookies The cookies to set.
     * @exception IOException if the cookies cannot be set.
     */
    void setCookies(Cookies cookies) throws IOException;
}

//----- EOF ----------------------------------------------------------------
