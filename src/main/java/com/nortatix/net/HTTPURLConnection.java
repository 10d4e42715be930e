package com.nortatix.net;

import com.nortatix.publishor.PdfIOException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

/**
    HTTP url connection specialization.
*/
public class HTTPURLConnection extends CustomURLConnection
{
    //
    // Annotations / Public
    //

    /** HTTP status code for temporary redirection. */
    public static final int HTTP_TEMPORARY_REDIRECT=307;

    /** Field for the redirection destination. */
    public static final String LOCATION="Location";

    //
    // Operations / Public
    //

    /** Constructor.
        Creates an HTTP URL connection from the given connection, configuring it
        with the given parameters.

        @param  connection HTTP URL connection instance.
        @param  options URL parameters.

        @throws IOException If creation is unsuccessful.
    */
    public HTTPURLConnection(URLConnection connection, URLParameters options) throws IOException
    {
        super(connection, options);

        // Validate
        if (connection!=null &&
            !(connection instanceof HTTPURLConnection) && !(connection instanceof HttpURLConnection))
        {
            throw new ClassCastException
                ("HTTPURLConnection:<init>:Invalid connection target:"+connection);
        }
        return;
    }

    /** Constructor.
        Creates an HTTP URL connection from the given connection, configuring it
        with the given parameters.

        @param  connection HTTP URL connection instance.
        @param  options URL parameters.

        @throws IOException If creation is unsuccessful.
    */
    public HTTPURLConnection(HttpURLConnection connection, URLParameters options) throws IOException
    {
        super(connection, options);
        return;
    }

    /** Constructor.
        Creates an HTTP URL connection from the given connection, configuring it
        with the given parameters.

        @param  connection HTTP URL connection instance.
        @param  options URL parameters.

        @throws IOException If creation is unsuccessful.
    */
    public HTTPURLConnection(HTTPURLConnection connection, URLParameters options) throws IOException
    {
        super(connection, options);
        return;
    }

    //
    // Operations / Public / CustomURLConnection
    //

    /** Post configuration method.
        Follows redirections when enabled.
        @throws IOException If unable to sucessfully configure the connection.
    */
    public void configureAfter() throws IOException
    {
        int code;

        super.configureAfter();
        if (getInstanceFollowRedirects())
        {
            // Get code and verify
            code=getResponseCode();
            switch(code)
            {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HTTP_TEMPORARY_REDIRECT:
                    redirect();
                    break;
                default:
            }
        }
        return;
    }

    //
    // Operations / Public / HttpURLConnection overrides
    //

    /** Connection destructor.*/
    public void disconnect()
    {
        if (M_connection instanceof HttpURLConnection) { ((HttpURLConnection)M_connection).disconnect(); }
        else if (M_connection instanceof HTTPURLConnection) { ((HTTPURLConnection)M_connection).disconnect(); }
        return;
    }

    /** Response input stream for errors.
        @return Input stream which contents can be read for error response, or null if none.
    */
    public InputStream getErrorStream()
    {
        if (M_connection instanceof HttpURLConnection) { return(((HttpURLConnection)M_connection).getErrorStream()); }
        else if (M_connection instanceof HTTPURLConnection) { return(((HTTPURLConnection)M_connection).getErrorStream()); }
        else return(null);
    }

    /** Gets the boolean specified to determine whether Urls are followed
        when it points at an HTTP redirect.

        @return true if Urls redirected are followed.
    */
    public static boolean getFollowRedirects()
    {
        return(HttpURLConnection.getFollowRedirects());
    }

    /** Indicates if this connection has followed Urls redirected by server.
        @return True if Urls should be followed.
    */
    public boolean getInstanceFollowRedirects()
    {
        if (M_parameters instanceof HTTPParameters) 
        { 
            return(((HTTPParameters)M_parameters).getFollowRedirects()); 
        }
        else if (M_connection instanceof HttpURLConnection) { return(((HttpURLConnection)M_connection).getInstanceFollowRedirects()); }
        else if (M_connection instanceof HTTPURLConnection) { return(((HTTPURLConnection)M_connection).getInstanceFollowRedirects()); }
        else { return(false); }
    }

    /** Gets the request method used for this connection.
        @return HTTP request method (i.e. 'GET', 'POST', 'PUT', ...).
    */
    public String getRequestMethod()
    {
        if (M_connection instanceof HttpURLConnection) { return(((HttpURLConnection)M_connection).getRequestMethod()); }
        else if (M_connection instanceof HTTPURLConnection) { return(((HTTPURLConnection)M_connection).getRequestMethod()); }
        else { return(null); }
    }

    /** Returns the HTTP status code for this connection.
        @return HTTP status code.
    */
    public int getResponseCode() throws IOException
    {
        if (M_connection instanceof HttpURLConnection) { return(((HttpURLConnection)M_connection).getResponseCode()); }
        else if (M_connection instanceof HTTPURLConnection) { return(((HTTPURLConnection)M_connection).getResponseCode()); }
        else { return(HttpURLConnection.HTTP_OK); }
    }

    /** Returns the HTTP status message for this connection.

        @return HTTP status message.
    */
    public String getResponseMessage() throws IOException
    {
        if (M_connection instanceof HttpURLConnection) { return(((HttpURLConnection)M_connection).getResponseMessage()); }
        else if (M_connection instanceof HTTPURLConnection) { return(((HTTPURLConnection)M_connection).getResponseMessage()); }
        else { return(null); }
    }

    /** Sets the chunked streaming mode to the given value.
        Not supported; always throws an Error.

        @param  chunkLength The size of the data blocks within this stream.
    */
    public void setChunkedStreamingMode(int chunkLength)
    {
        throw new Error("HTTPURLConnection:setChunkedStreamingMode:Not implemented");
    }

    /** Sets fixed length streaming mode to the given value.
        Not supported; always throws an Error.

        @param  contentLength The size of the data to be transmitted.
    */
    public void setFixedLengthStreamingMode(int contentLength)
    {
        throw new Error("HTTPURLConnection:setFixedLengthStreamingMode:Not implemented");
    }

    /** Sets the boolean indicating whether Urls are followed when pointed at a
        HTTP redirect.

        @param followRedirects New desired value.
    */
    public static void setFollowRedirects(boolean followRedirects)
    {
        HttpURLConnection.setFollowRedirects(followRedirects);
    }

    /** Sets the boolean indicating whether this instance should follow Url redirects.

            @param  followRedirects New desired value.
    */
    public void setInstanceFollowRedirects(boolean followRedirects)
    {
        if (M_connection instanceof HttpURLConnection)
        {
            ((HttpURLConnection)M_connection).setInstanceFollowRedirects(followRedirects);
        }
        else if (M_connection instanceof HTTPURLConnection)
        {
            ((HTTPURLConnection)M_connection).setInstanceFollowRedirects(followRedirects);
        }
    }

    /** Sets the request method for HTTP connection.
        Valid methods include 'GET', 'POST', 'HEAD', 'PUT', 'DELETE', 'TRACE' and
        'OPTIONS'

        @param  method HTTP method name.
        @throws ProtocolException If the given method is not valid.
    */
    public void setRequestMethod(String method) throws ProtocolException
    {
        if (M_connection instanceof HttpURLConnection) { ((HttpURLConnection)M_connection).setRequestMethod(method); }
        else if (M_connection instanceof HTTPURLConnection) { ((HTTPURLConnection)M_connection).setRequestMethod(method); }
    }

    /** Indicates if connection to destination is being proxied.

        @return true if proxied.
    */
    public boolean usingProxy()
    {
        if (M_connection instanceof HttpURLConnection) { return(((HttpURLConnection)M_connection).usingProxy()); }
        else if (M_connection instanceof HTTPURLConnection) { return(((HTTPURLConnection)M_connection).usingProxy()); }
        else { return(false); }
    }

    //
    // Operations / Public
    //

    /** Follows the redirection given by the Location header field. */
    public void redirect() throws IOException
    {   
        redirect(getHeaderField(LOCATION));
    }

    /** Replaces the internal connection with a new one to the given destination and connects it.
        @param  destinationSpec Destination URL location, relative to the current URL.
    */
    public void redirect(String destinationSpec) throws IOException
    {   
        URL destination;

        try { destination=new URL(getURL(), destinationSpec); }
        catch (MalformedURLException exception)
        {
            throw new PdfIOException
                ("HTTPParameters:redirect:Invalid destination:"+destinationSpec, exception);
        }
        if (!"http".equalsIgnoreCase(destination.getProtocol()) &&
            !"https".equalsIgnoreCase(destination.getProtocol()))
        {
            throw new IOException
                ("HTTPParameters:redirect:Invalid destination protocol:"+destinationSpec);
        }
        setConnection(destination.openConnection(), true);

        configureBefore();
        connect();
        return;
    }
   
}
