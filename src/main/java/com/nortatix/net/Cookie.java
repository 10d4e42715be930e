package com.nortatix.net;

import com.nortatix.core.Public;
import com.nortatix.publishor.ObjectUtil;

import java.io.Serializable;
import java.net.URL;

/**
    HTTP cookie.
*/
public class Cookie implements Public, Serializable
{
    //
    // Annotations
    //

    /** Serialization version. */
    private static final long serialVersionUID=0L;

    //
    // Fields
    //

    /** Cookie name. */
    private String M_name;

    /** Cookie value. */
    private String M_value;

    /** Domain the cookie is sent to, or null for any. */
    private String M_domain;

    /** Path the cookie is sent to, or null for any. */
    private String M_path;

    /** Indicates if the cookie is sent over secure connections only. */
    private boolean M_secure;

    //
    // Constructors / Public
    //

    /** Constructor.
        Creates a cookie from the given arguments.

        @param  name Cookie name.
        @param  value Cookie value.
        @param  domain Cookie domain, or null for any.
        @param  path Cookie path, or null for any.
        @param  secure Indicates if the cookie is sent over secure connections only.
    */
    public Cookie(String name, String value, String domain, String path, boolean secure)
    {
        M_name=name;
        M_value=value;
        M_domain=domain;
        M_path=path;
        M_secure=secure;
        return;
    }

    //
    // Operations / Public / Object
    //

    /** Determines if two cookies are 'equal'.
        Two cookies are 'equal' if they have the same name, value, domain, path and security.

        @param  object Object to compare.
        @return true if both objects are equal.
    */
    public boolean equals(Object object)
    {
        Cookie that;

        // This is also false for null.
        if (!(object instanceof Cookie)) { return(false); }
        else { that=(Cookie)object; }

        return(ObjectUtil.equalObjects(this.M_name, that.M_name) &&
               ObjectUtil.equalObjects(this.M_value, that.M_value) &&
               ObjectUtil.equalObjects(this.M_domain, that.M_domain) &&
               ObjectUtil.equalObjects(this.M_path, that.M_path) &&
               this.M_secure==that.M_secure);
    }

    /** Determines hash code.
        @return Object hash code.
    */
    public int hashCode()
    {
        // M_secure is left out of the hash. That still fits equals, because equal cookies always
        // hash alike.
        return(ObjectUtil.hashValue(M_name)+ObjectUtil.hashValue(M_value)+
               ObjectUtil.hashValue(M_domain)+ObjectUtil.hashValue(M_path));
    }

    /** Gets object state dump.
        @return Object state.
    */
    public String toString()
    {
        StringBuffer buffer;

        buffer=new StringBuffer();
        buffer.append("<cookie");
        if (M_domain!=null)
        {
            buffer.append(" domain=\"");
            buffer.append(M_domain);
            buffer.append("\"");
        }
        if (M_path!=null)
        {
            buffer.append(" path=\"");
            buffer.append(M_path);
            buffer.append("\"");
        }
        if (M_secure) { buffer.append(" secure=\"true\""); }
        buffer.append(" name=\"");
        buffer.append(M_name);
        buffer.append("\">");
        if (M_value!=null) { buffer.append(M_value); }
        buffer.append("</cookie>");
        return(buffer.toString());
    }

    //
    // Operations / Public
    //

    /** Domain getter.
        @return Cookie domain, or null for any.
    */
    public String getDomain() { return(M_domain); }

    /** Name getter.
        @return Cookie name.
    */
    public String getName() { return(M_name); }

    /** Path getter.
        @return Cookie path, or null for any.
    */
    public String getPath() { return(M_path); }

    /** Value getter.
        @return Cookie value.
    */
    public String getValue() { return(M_value); }

    /** Secure flag getter.
        @return true if the cookie is sent over secure connections only.
    */
    public boolean isSecure() { return(M_secure); }

    /** Determines if the cookie is sent to the given url.
        @param  url Destination url.
        @return true if the domain, path and security of the cookie match the url.
    */
    public boolean matches(URL url)
    {
        String host, path, domain;

        // With no url, only a cookie that has no domain, no path and no secure flag matches.
        if (url==null) { return(M_domain==null && M_path==null && !M_secure); }

        // Security
        if (M_secure && !"https".equalsIgnoreCase(url.getProtocol())) { return(false); }

        // Domain: the host itself or one of its sub domains
        if (M_domain!=null)
        {
            // Host and domain are compared without regard to case.
            host=url.getHost().toLowerCase();
            domain=M_domain.toLowerCase();
            if (domain.startsWith(".")) { domain=domain.substring(1); }
            if (!host.equals(domain) && !host.endsWith("."+domain)) { return(false); }
        }

        // Path prefix
        if (M_path!=null)
        {
            path=url.getPath();
            // An empty url path counts as "/".
            if (path==null || path.length()==0) { path="/"; }
            // This is a plain string prefix test, so a path of "/a" also matches "/ab".
            if (!path.startsWith(M_path)) { return(false); }
        }
        return(true);
    }

    /** Determines if the given cookie replaces this one.
        @param  cookie Candidate cookie.
        @return true if both cookies have the same name, domain and path.
    */
    public boolean replaces(Cookie cookie)
    {
        // Value and secure flag are ignored: a cookie with the same name, domain and path replaces
        // the stored one whatever else differs.
        return(cookie!=null &&
               ObjectUtil.equalObjects(M_name, cookie.M_name) &&
               ObjectUtil.equalObjects(M_domain, cookie.M_domain) &&
               ObjectUtil.equalObjects(M_path, cookie.M_path));
    }

}
