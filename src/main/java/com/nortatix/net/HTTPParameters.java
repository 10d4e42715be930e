package com.nortatix.net;

import java.net.HttpURLConnection;

/**
    HTTP connection parameters.
*/
public class HTTPParameters extends URLParameters
{
    //
    // Fields
    //

    /** Redirection following, or null for system default. */
    private Boolean M_followRedirects;

    //
    // Constructors / Public
    //

    /** Constructor.
        Creates a new set of HTTP connection parameters from the given arguments.

        @param  userAgent Client identification.
        @param  cookies Request cookies.
        @param  timeoutConnect Connection timeout, in milliseconds, or null for system default.
        @param  timeoutRead Read timeout, in milliseconds, or null for system default.
        @param  followRedirects Indicates if redirections are followed, or null for system default.
    */
    public HTTPParameters
        (String userAgent, Cookies cookies, Number timeoutConnect, Number timeoutRead, Boolean followRedirects)
    {
        super(userAgent, cookies, timeoutConnect, timeoutRead);
        // Null is stored as is; the system default is looked up only when read.
        M_followRedirects=followRedirects;
        return;
    }

    /** State dump.
        @return XML state dump.
    */
    public String toString()
    {
        StringBuffer buffer;

        buffer=new StringBuffer();
        buffer.append("<httpParameters");
        // The attribute appears only when set explicitly, not for the default.
        if (M_followRedirects!=null)
        {
            buffer.append(" followRedirects=\"");
            buffer.append(M_followRedirects);
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append(super.toString());
        buffer.append("</httpParameters>");
        return(buffer.toString());
    }

    /** Redirection following getter.
        @return true if redirections are followed.
    */
    public boolean getFollowRedirects()
    {
        // Without an explicit value the static HttpURLConnection default is read on every call, so
        // a later change to it is seen.
        return(M_followRedirects!=null ? M_followRedirects.booleanValue() : HttpURLConnection.getFollowRedirects());
    }

}
