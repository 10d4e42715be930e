package com.nortatix.net;

import com.nortatix.core.Public;
import com.nortatix.publishor.ObjectUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
    URL opened with connection parameters.
*/
public class CustomURL implements Public
{
    //
    // Fields
    //

    /** Target url. */
    protected URL M_target;

    /** Connection parameters, or null for none. */
    protected URLParameters M_parameters;

    //
    // Constructors
    //

    /** Constructor.
        Creates an URL instance.

        @param  spec URL specification.
        @param  options URL connection parameters.
        @throws MalformedURLException If the specification is invalid.
    */
    public CustomURL(String spec, URLParameters options) throws MalformedURLException
    {
        // The spec is parsed before any field is set, so a malformed spec never yields a
        // half-built instance.
        this(new URL(spec), options);
    }

    /** Constructor.
        Creates an URL instance from the given URL and its options.

        @param  url URL source.
        @param  options URL connection parameters.
    */
    public CustomURL(URL url, URLParameters options)
    {
        M_target=url;
        M_parameters=options;
        return;
    }

    //
    // Operations / Public / Object
    //

    /** Determines if two urls are 'equal'.
        @param  object Object to compare.
        @return true if both have the same target and parameters.
    */
    public boolean equals(Object object)
    {
        CustomURL that;

        // A null argument fails this test, so equals(null) is false.
        if (!(object instanceof CustomURL)) { return(false); }
        else { that=(CustomURL)object; }

        // hashCode uses only the target, which keeps it consistent with this test; urls that
        // differ only in parameters share a hash code.
        return(ObjectUtil.equalObjects(this.M_target, that.M_target) &&
               ObjectUtil.equalObjects(this.M_parameters, that.M_parameters));
    }

    /** Determines hash code.
        @return Object hash code.
    */
    public int hashCode() { return(ObjectUtil.hashValue(M_target)); }

    /** Gets object state dump.
        @return Object state.
    */
    public String toString()
    {
        StringBuffer buffer;

        buffer=new StringBuffer();
        buffer.append("<customURL");
        if (M_target!=null)
        {
            buffer.append(" target=\"");
            buffer.append(M_target.toExternalForm());
            buffer.append("\"");
        }
        buffer.append(">");
        // The parameters write their own state, nested inside this element.
        if (M_parameters!=null) { buffer.append(M_parameters); }
        buffer.append("</customURL>");
        return(buffer.toString());
    }

    //
    // Operations / Public
    //

    /** Target getter.
        @return Target url.
    */
    public URL getTarget() { return(M_target); }

    /** Connection creator.
        Opens a connection to the target URL, configured by the parameters.

        @return URL connection instance.
        @throws IOException If unable to open the connection.
    */
    public URLConnection openConnection() throws IOException
    {
        // The parameters are applied when the connection is wrapped, before it connects.
        return(wrap(URIUtils.openConnection(M_target)));
    }

    /** Connection creator.
        Opens a connection to the target URL, configured by the parameters.

        @param  mode Open mode.
        @return URL connection instance.
        @throws IOException If unable to open the connection.
    */
    public URLConnection openConnection(Byte mode) throws IOException
    {
        return(wrap(URIUtils.openConnection(M_target, mode)));
    }

    /** Opens the target for reading.
        @return Input stream on the target contents.
        @throws IOException If unable to open the target.
    */
    public InputStream openStream() throws IOException
    {
        // Reads through the wrapped connection, so the parameters configure the request rather
        // than the plain URL stream.
        return(openConnection().getInputStream());
    }

    //
    // Operations / Private
    //

    /** Wraps the given connection so that the parameters configure it.
        @param  connection Connection source.
        @return Connection configured by the parameters.
    */
    private URLConnection wrap(URLConnection connection) throws IOException
    {
        // A connection that is already an HTTPURLConnection is wrapped again as HTTP, layering
        // these parameters on top; any other kind gets the generic wrapper.
        if (connection instanceof HttpURLConnection || connection instanceof HTTPURLConnection)
        {
            return(new HTTPURLConnection(connection, M_parameters));
        }
        return(new CustomURLConnection(connection, M_parameters));
    }

}
