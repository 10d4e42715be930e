package com.nortatix.net;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Public;
import com.nortatix.publishor.ObjectUtil;

import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
    HTTP cookie collection.
    Cookies are received from the 'Set-Cookie' response headers of a connection and
    sent back in the 'Cookie' request header of the following connections they match.
*/
public class Cookies implements Public, Serializable
{
    //
    // Annotations
    //

    /** Serialization version. */
    private static final long serialVersionUID=0L;

    /** Request header field for cookies. */
    public static final String HEADER_COOKIE="Cookie";

    /** Response header field for cookies. */
    public static final String HEADER_SETCOOKIE="Set-Cookie";

    //
    // Fields
    //

    /** Cookies. */
    private List M_cookies;

    //
    // Constructors / Public
    //

    /** Constructor.
        Creates an empty cookie collection.
    */
    public Cookies()
    {
        M_cookies=new ArrayList();
        return;
    }

    /** Constructor.
        Creates a cookie collection from a cookie header specification ('name=value; name=value').
        The cookies are sent to any destination.

        @param  spec Cookie specification, or null for none.
    */
    public Cookies(String spec)
    {
        StringTokenizer tokenizer;
        String token;
        int index;

        M_cookies=new ArrayList();
        if (spec!=null)
        {
            tokenizer=new StringTokenizer(spec, ";");
            while (tokenizer.hasMoreTokens())
            {
                token=tokenizer.nextToken().trim();
                index=token.indexOf('=');
                // Tokens without '=' or with an empty name are skipped. Only the first '=' splits,
                // so "a=b=c" has value "b=c".
                if (index>0)
                {
                    // Each token goes through setCookie, so with "a=1; a=2" only a=2 is kept.
                    setCookie(new Cookie(token.substring(0, index).trim(), token.substring(index+1).trim(),
                                         null, null, false));
                }
            }
        }
        return;
    }

    /** Constructor.
        Creates a cookie collection from the 'Set-Cookie' header values received from the given url.

        @param  source Url which sent the cookies.
        @param  headers 'Set-Cookie' header values.
        @throws InvalidParameterException If a header value is invalid.
    */
    public Cookies(URL source, List headers) throws InvalidParameterException
    {
        M_cookies=new ArrayList();
        addHeaders(source, headers);
        return;
    }

    //
    // Operations / Public / Object
    //

    /** Determines if two cookie collections are 'equal'.
        @param  object Object to compare.
        @return true if both collections hold the same cookies.
    */
    public boolean equals(Object object)
    {
        if (!(object instanceof Cookies)) { return(false); }
        return(ObjectUtil.equalObjects(this.M_cookies, ((Cookies)object).M_cookies));
    }

    /** Determines hash code.
        @return Object hash code.
    */
    public int hashCode() { return(ObjectUtil.hashValue(M_cookies)); }

    /** Gets object state dump.
        @return Object state.
    */
    public synchronized String toString()
    {
        StringBuffer buffer;
        Iterator iterator;

        buffer=new StringBuffer();
        buffer.append("<cookies>");
        iterator=M_cookies.iterator();
        while (iterator.hasNext()) { buffer.append(iterator.next()); }
        buffer.append("</cookies>");
        return(buffer.toString());
    }

    //
    // Operations / Public
    //

    /** Post connection method.
        Stores the cookies received from the given connection.

        @param  connection Connected url connection.
        @throws InvalidParameterException If a received cookie is invalid.
    */
    public void configureAfter(URLConnection connection) throws InvalidParameterException
    {
        Map fields;

        fields=connection.getHeaderFields();
        // Each cookie is stored under its own lock, so another thread may see some of a response's
        // cookies before the rest are stored.
        if (fields!=null) { addHeaders(connection.getURL(), (List)(fields.get(HEADER_SETCOOKIE))); }
        return;
    }

    /** Pre connection method.
        Sets the cookie request header of the given connection with the matching cookies.

        @param  connection Url connection, not yet connected.
    */
    public synchronized void configureBefore(URLConnection connection)
    {
        StringBuffer buffer;
        Iterator iterator;
        Cookie cookie;
        URL url;

        url=connection.getURL();
        buffer=new StringBuffer();
        iterator=M_cookies.iterator();
        while (iterator.hasNext())
        {
            cookie=(Cookie)(iterator.next());
            if (cookie.matches(url))
            {
                // Matching cookies are joined in stored order, for example "a=1; b=2".
                if (buffer.length()>0) { buffer.append("; "); }
                buffer.append(cookie.getName());
                buffer.append("=");
                buffer.append(cookie.getValue());
            }
        }
        // When nothing matches, the request header is not touched at all.
        if (buffer.length()>0) { connection.setRequestProperty(HEADER_COOKIE, buffer.toString()); }
        return;
    }

    /** Cookies getter.
        @return Cookie instances.
    */
    public Collection getCookies() { return(M_cookies); }

    /** Adds a cookie, replacing the one with the same name, domain and path.
        @param  cookie New cookie.
    */
    public synchronized void setCookie(Cookie cookie)
    {
        // Removing first moves a replaced cookie to the end of the list, which sets its place in
        // the request header.
        removeCookie(cookie);
        M_cookies.add(cookie);
        return;
    }

    /** Removes the cookie with the same name, domain and path as the given one.
        @param  cookie Cookie to remove.
    */
    public synchronized void removeCookie(Cookie cookie)
    {
        Iterator iterator;

        iterator=M_cookies.iterator();
        while (iterator.hasNext())
        {
            // Every stored cookie with the same name, domain and path is removed. Going through
            // the iterator avoids a ConcurrentModificationException.
            if (((Cookie)(iterator.next())).replaces(cookie)) { iterator.remove(); }
        }
        return;
    }

    //
    // Operations / Private
    //

    /** Stores the cookies of the given 'Set-Cookie' header values.
        A cookie with a zero 'Max-Age' removes the stored one.

        @param  source Url which sent the cookies.
        @param  headers 'Set-Cookie' header values, or null for none.
        @throws InvalidParameterException If a header value is invalid.
    */
    private void addHeaders(URL source, List headers) throws InvalidParameterException
    {
        Iterator iterator;
        StringTokenizer tokenizer;
        String header, token, name, value, attribute, domain, path;
        boolean secure, expired;
        int index;

        if (headers==null) { return; }
        iterator=headers.iterator();
        while (iterator.hasNext())
        {
            header=(String)(iterator.next());
            if (header==null) { continue; }

            // Name and value
            tokenizer=new StringTokenizer(header, ";");
            // An empty header gives no '=' and throws. Cookies from headers earlier in the list
            // are already stored by then, and the later ones are never read.
            token=(tokenizer.hasMoreTokens() ? tokenizer.nextToken().trim() : "");
            index=token.indexOf('=');
            if (index<=0) { throw new InvalidParameterException("Cookies:addHeaders:Invalid cookie:"+header); }
            name=token.substring(0, index).trim();
            value=token.substring(index+1).trim();

            // Attributes
            domain=(source!=null ? source.getHost() : null);
            path=(source!=null ? URIUtils.getBasePart(source.getPath()) : null);
            secure=false;
            expired=false;
            while (tokenizer.hasMoreTokens())
            {
                token=tokenizer.nextToken().trim();
                index=token.indexOf('=');
                // An attribute without '=' has a null value, and of the attributes read here only
                // "secure" needs none.
                attribute=(index>=0 ? token.substring(0, index).trim() : token);
                token=(index>=0 ? token.substring(index+1).trim() : null);
                if (attribute.equalsIgnoreCase("domain") && token!=null && token.length()>0)
                {
                    // A domain the source host doesn't belong to is dropped and the default host
                    // is kept. With no source, any domain is taken.
                    if (domainMatches((source!=null ? source.getHost() : null), token)) { domain=token; }
                }
                else if (attribute.equalsIgnoreCase("path") && token!=null && token.length()>0) { path=token; }
                else if (attribute.equalsIgnoreCase("secure")) { secure=true; }
                else if (attribute.equalsIgnoreCase("max-age") && token!=null)
                {
                    // Max-Age 0 or below removes the cookie. A positive value is only checked to
                    // be a number; no expiry time is kept.
                    try { expired=(Long.parseLong(token)<=0); }
                    catch (NumberFormatException exception)
                    {
                        throw new InvalidParameterException("Cookies:addHeaders:Invalid max-age:"+header);
                    }
                }
            }

            // Removal matches on name, domain and path worked out just as for a stored cookie, so
            // it hits the cookie the same attributes would have set.
            if (expired) { removeCookie(new Cookie(name, value, domain, path, secure)); }
            else { setCookie(new Cookie(name, value, domain, path, secure)); }
        }
        return;
    }

    /** Determines if a cookie domain attribute may be set by the given host.
        @param  host Host which sent the cookie, or null if unknown.
        @param  domain Domain attribute value.
        @return true if the host is the domain or one of its subdomains.
    */
    private static boolean domainMatches(String host, String domain)
    {
        String suffix;

        // An unknown host accepts any domain.
        if (host==null) { return(true); }
        suffix=(domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase();
        host=host.toLowerCase();
        // The domain "." leaves an empty suffix and is rejected. Host "a.example.com" accepts
        // ".example.com"; host "myexample.com" does not.
        return(suffix.length()>0 && (host.equals(suffix) || host.endsWith("."+suffix)));
    }

}
