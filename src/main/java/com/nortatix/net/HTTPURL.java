package com.nortatix.net;

import com.nortatix.publishor.PdfIOException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
    HTTP URL specialization.
*/
public class HTTPURL extends CustomURL
{

    /** Constructor.
        Creates a HTTP URL instance.

        @param  spec URL specification.
        @param  options URL connection parameters.
        @throws MalformedURLException If the specification is invalid.
    */
    public HTTPURL(String spec, URLParameters options) throws MalformedURLException
    {
        super(spec, options);
    }

    /** Constructor.
        Creates a HTTP URL instance from the given URL and its options.

        @param  url URL source.
        @param  options URI connection options.
    */
    public HTTPURL(URL url, URLParameters options)
    {
        super(url, options);
    }

    /** Connection creator.
        Opens a HTTP connection to the target URL.

        @return HTTP connection instance
    */
    public URLConnection openConnection() throws IOException
    {
        HttpURLConnection connection;

        try { connection = ((HttpURLConnection)URIUtils.openConnection(getTarget())); }
        catch (ClassCastException exception)
        {
            throw new PdfIOException("HTTPHTTPURL:openConnection:Not a HTTP connection");
        }

        return(new HTTPURLConnection(connection, M_parameters));
    }

    /** Connection creator.
        Opens a HTTP connection to the target URL.

        @param  mode Open mode.
        @return HTTP connection instance
    */
    public URLConnection openConnection(Byte mode) throws IOException
    {
        URLConnection connection;

        connection = URIUtils.openConnection(getTarget(), mode);
        return(new HTTPURLConnection(connection, M_parameters));
    }

}
