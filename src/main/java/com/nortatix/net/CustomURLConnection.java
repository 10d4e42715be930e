package com.nortatix.net;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.PdfIOException;
import com.nortatix.publishor.ProxyURLConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
    Url connection configured by url parameters.
    The parameters configure the wrapped connection before it connects (request properties,
    cookies, timeouts) and collect its results after it connected (cookies).
*/
public class CustomURLConnection extends ProxyURLConnection
{
    //
    // Fields
    //

    /** Wrapped connection. */
    protected URLConnection M_connection;

    /** Connection parameters, or null for none. */
    protected URLParameters M_parameters;

    /** Indicates if the current connection has been post configured. */
    private boolean M_configured;

    //
    // Constructors
    //

    /** Constructor.
        Creates a url connection from the given connection, configuring it with the given parameters.

        @param  connection Url connection instance.
        @param  options URL parameters, or null for none.

        @throws IOException If configuration is unsuccessful.
    */
    public CustomURLConnection(URLConnection connection, URLParameters options) throws IOException
    {
        // Fields are set before configureBefore, which reads both; configuring in the constructor
        // makes it happen before any connect.
        super(connection);
        M_connection=connection;
        M_parameters=options;
        configureBefore();
        return;
    }

    //
    // Operations / Public / ProxyURLConnection
    //

    /** Connection setter.
        @param  connection New connection.
        @param  closeStreams Passed on to the parent setter.
    */
    public void setConnection(URLConnection connection, boolean closeStreams)
    {
        super.setConnection(connection, closeStreams);
        M_connection=connection;
        // A replaced connection has not been post configured yet, so the flag is cleared for the
        // loop in getInputStream.
        M_configured=false;
        return;
    }

    /** Connection disposal.
        @param  closeStreams Passed on to the parent disposal.
    */
    public void dispose(boolean closeStreams)
    {
        super.dispose(closeStreams);
        M_connection=null;
        return;
    }

    /** Response input stream.
        Connects and post configures the connection first.

        @return Response input stream.
        @throws IOException If unable to connect or to read.
    */
    public InputStream getInputStream() throws IOException
    {
        // Connecting first lets configureAfter read the results of the response, such as cookies.
        connect();

        // Post configuration may replace the connection (redirections)
        while (!M_configured)
        {
            // The flag is set before configureAfter so that a setConnection call inside it clears
            // the flag and the loop repeats for the new connection; if configureAfter throws,
            // later calls do not retry it.
            M_configured=true;
            configureAfter();
        }
        return(super.getInputStream());
    }

    /** Connect timeout setter.
        @param  timeout New value, in milliseconds.
    */
    public void setConnectTimeout(int timeout)
    {
        // After dispose the connection is null and the timeout setters do nothing.
        if (M_connection!=null) { M_connection.setConnectTimeout(timeout); }
    }

    /** Read timeout setter.
        @param  timeout New value, in milliseconds.
    */
    public void setReadTimeout(int timeout)
    {
        if (M_connection!=null) { M_connection.setReadTimeout(timeout); }
    }

    //
    // Operations / Public
    //

    /** Post configuration method.
        Lets the parameters collect the results of the connection.
        @throws IOException If unable to sucessfully configure the connection.
    */
    public void configureAfter() throws IOException
    {
        if (M_parameters!=null)
        {
            // Parameter errors reach callers as an IOException labelled with the method name.
            try { M_parameters.configureAfter(M_connection); }
            catch (InvalidParameterException exception)
            {
                throw new PdfIOException("CustomURLConnection:configureAfter", exception);
            }
        }
        return;
    }

    /** Pre configuration method.
        Lets the parameters configure the connection before it connects.
        @throws IOException If unable to sucessfully configure the connection.
    */
    public void configureBefore() throws IOException
    {
        if (M_parameters!=null)
        {
            try { M_parameters.configureBefore(M_connection); }
            catch (InvalidParameterException exception)
            {
                throw new PdfIOException("CustomURLConnection:configureBefore", exception);
            }
        }
        return;
    }

    /** Query getter.
        @return Query part of the connection url, or null if none.
    */
    public String getQuery()
    {
        URL url;

        url=getURL();
        // A null URL gives a null query instead of an exception.
        return(url!=null ? url.getQuery() : null);
    }

}
