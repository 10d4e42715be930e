package com.nortatix.net;

import com.nortatix.publishor.ObjectUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
    HTTP post connection.
*/
public class PostURLConnection extends HTTPURLConnection
{
    //
    // Fields
    //

    /** Post query. */
    public String M_query;

    //
    // Constructors
    //

    /** Constructor.
        Create a POST url connection instance from the given connection and its additional parameters.

        @param  connection Source url connection instance.
        @param  options URLConnection parameters.
        @param  query POST query.
    */
    public PostURLConnection(HttpURLConnection connection, URLParameters options, String query)
        throws IOException
    {
        super(connection, options);
        M_query=query;
        return;
    }

    //
    // Operations / Public / Object
    //

    /** Determines if two url connection are 'equal'.
        Two post url connections are considered 'equal' if their connections are equal
        and they have the same query.

        @param  object Object to compare against.
        @return true if both objects are equal.
    */
    public boolean equals(Object object)
    {
        PostURLConnection that;

        if (object==null) { return(false); }
        else if (object==this) { return(true); }
        else if (!(object instanceof PostURLConnection)) { return(false); }
        else { that=(PostURLConnection)object; }

        return(super.equals(that) &&
               ObjectUtil.equalObjects(this.M_query, that.M_query));
    }

    /** Object hashcode.
        @return Object hash code.
    */
    public int hashCode()
    {
        return(super.hashCode()+ObjectUtil.hashValue((Object)M_query));
    }

    /** Object state dump.
        Method for dumping image of class internals. Strings returned are user friendly, and not intended
        to be written, nor parsed by any class.

        @return Object state.
    */
    public String toString()
    {
        StringBuffer buffer;

        buffer=new StringBuffer();
        buffer.append("<postURLConnection");
        if (M_query!=null)
        {
            buffer.append(" query=\"");
            buffer.append(M_query);
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append(super.toString());
        buffer.append("</postURLConnection>");
        return(buffer.toString());
    }

    //
    // Operations / Public / URLConnection overrides
    //

    /** Connection setter. Clears the post query.
        @param  connection New connection.
        @param  writable Passed on to the parent setter.
    */
    public void setConnection(URLConnection connection, boolean writable)
    {
        super.setConnection(connection, writable);
        M_query=null;
        return;
    }

    //
    // Operations / Public / CustomURLConnection
    //

    /** Post query getter.
        @return Post query.
    */
    public String getQuery()
    {
        return(M_query);
    }

    //
    // Operations / Public / HTTPURLConnection
    //

    /** Connection disposal.
        Releases the post query along with the parent's resources.
        
        @param  readonly Passed on to the parent disposal.
    */
    public void dispose(boolean readonly)
    {
        super.dispose(readonly);
        M_query=null;
        return;
    }

    /** Connection initialization.
        @throws IOException If unable to connect sucessfully.
    */
    public void connect() throws IOException
    {
        byte[] data;

        if (!isConnected())
        {
            if (M_query!=null)
            {
                data=M_query.getBytes("8859_1");

                // Enforce HTTP configuration
                super.setRequestMethod("POST");
                super.setDoOutput(true);
                super.setDoInput(true);
                super.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                super.setRequestProperty("Content-Length", Integer.toString(data.length));
            }
            else { data=null; }

            // Initialize connection
            super.connect();

            // Submit post query
            if (M_query!=null)
            {
                OutputStream stream;

                stream=super.getOutputStream();
                stream.write(data);
                stream.flush();
            }
        }
    }

}
