package com.nortatix.net;

import com.nortatix.io.ContentInputStream;
import com.nortatix.publishor.CookieProvider;
import com.nortatix.publishor.ObjectUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class URLInputStream extends ContentInputStream implements CookieProvider
{
    //
    // Fields
    //

    /** Source url. */
    public URL M_url;

    /** Cookies. */
    public Cookies M_cookies;

    //
    // Constructors / Public
    //

    /** Constructor.
        Creates a new url input stream from the given arguments.

        @param  stream Input stream.
        @param  length Size of the data to read.
        @param  type Content type.
        @param  url Source url.
        @param  cookies Request cookies.
    */
    public URLInputStream
        (InputStream stream, Number length, String type, URL url, Cookies cookies)
    {
        super(stream, length, type);
        M_url=url;
        M_cookies=cookies;
        return;
    }

    /** Constructor.
        Creates a new url input stream from the given arguments.

        @param  stream Input stream.
        @param  length Size of the data to read.
        @param  type Content type.
        @param  url Source url.
        @param  cookies Request cookies.
    */
    public URLInputStream(InputStream stream, long length, String type, URL url, Cookies cookies)
    {
        super(stream, length, type);
        M_url=url;
        M_cookies=cookies;
        return;
    }

    //
    // Operations / Public / CookieProvider
    //

    /** Cookies.
        @return Cookies.
    */
    public Cookies getCookies() throws IOException { return(M_cookies); }

    //
    // Operations / Public / Object
    //

    /** Determines if two objects are 'equal'.
        Two url input streams objects are 'equal' if they both have the same cookies, URL source
        and parent state.
       
        @param  object Object to compare.
    */
    public boolean equals(Object object)
    {
        URLInputStream that;

        if (!(object instanceof URLInputStream)) { return(false); }
        else { that=(URLInputStream)object; }
    
        return(ObjectUtil.equalObjects(this.M_cookies, that.M_cookies) && 
               ObjectUtil.equalObjects(this.M_url, that.M_url) && super.equals(object));
    }

    /** Determines hash code.
        @return Object hash code.
    */
    public int hashCode() { return(super.hashCode()+ObjectUtil.hashValue(M_cookies)+ObjectUtil.hashValue(M_url)); }

    /** Gets object state dump.
        Method for dumping image of class internals. Strings returned are user friendly, and not intended
        to be written, nor parsed by any class.

        @return Object state.
    */
    public String toString()
    {
        StringBuffer buffer;
    
        // Dump
        buffer=new StringBuffer();
        buffer.append("<urlInputStream");
        if (M_url!=null)
        {
            buffer.append(" url=\"");
            buffer.append(M_url.toExternalForm());
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append(super.toString());
        if (M_cookies!=null) { buffer.append(M_cookies); }
        buffer.append("</urlInputStream>");
   
        // Done
        return(buffer.toString());
    }

    //
    // Operations / Public
    //

    /** Source url getter.
        @return Source url 
    */
    public URL getURL() { return(M_url); }

}
