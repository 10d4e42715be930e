package com.nortatix.net;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Public;
import com.nortatix.publishor.PublishorError;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
    URI utilities.
*/
public class URIUtils implements Public
{
    //
    // Constructors
    //

    /** Disabled constructor.*/
    private URIUtils() { return; }

    //
    // Operations / Public
    //

    /** Resolves the 'base' part for the given URI specification.
        A more human friendly name would be 'remove filename at the end of the spec, and whatever is before'.
        @param  spec URI target.
        @return Base portion of the given URI, or '/' if the specification is null.
    */
    public static final String getBasePart(String spec)
    {
        int index;
     
        if (spec!=null)
        {
            if (spec.endsWith("/")) { /* Valid already */ }
            else
            {
                index=spec.lastIndexOf('/');
                if (index>=0) { spec=spec.substring(0, index+1); }
                else { spec="/"; }
            }        
        }
        else { spec="/"; }

        return(spec);
    }

    /** Resolves the base URI (the directory part) of the given specification.
        @param  spec URI source.
        @return Base URI, including authority.
    */
    public static String getBaseURI(String spec) throws InvalidParameterException
    {
        boolean directory;
        URL url;
        File file;
        String protoid, host, path;
        int port, index;
        char chr, endl;

        if (spec!=null)
        {
            // Determine uri type
            try
            {
                // URI syntax
                url=new URL(spec);
                protoid=url.getProtocol();
                host=url.getHost();
                port=url.getPort();
                path=url.getPath();
                if (path==null)
                {
                    throw new InvalidParameterException
                        ("URIUtils:getBaseURI:Invalid URI '"+spec+"':Invalid null path");
                }
                if (path.length()==0 && host.length()>0) { path="/"; }
                if (!path.startsWith("/"))
                {
                    // Windows-style paths
                    if (path.length()>1)
                    {
                        chr=Character.toLowerCase(path.charAt(0));
                        endl=path.charAt(1);
                        if ('a'<=chr && chr<='z' && (endl==':' || endl=='|')) { path="/"+path; }
                        else
                        {
                            throw new InvalidParameterException
                                ("URIUtils:getBaseURI:Invalid URI '"+spec+
                                 "':Invalid relative path '"+path+"'");
                        }
                    }
                    else
                    {
                        throw new InvalidParameterException
                            ("URIUtils:getBaseURI:Invalid URI '"+spec+
                             "':Invalid relative path '"+path+"'");
                    }
                }
                path=getBasePart(path);
                spec=protoid+"://";
                if (host.length()>0) { spec+=host; }
                if (port>=0) { spec+=(":"+port); }
                spec+=path;
            }
            catch (MalformedURLException exception)
            {
                // File syntax
                file=new File(spec);
                if (!file.isAbsolute()) { file=file.getAbsoluteFile(); }
                directory=file.isDirectory() || spec.endsWith(File.separator);
                try
                {
                    spec=file.getCanonicalPath();
                    if (directory) { spec+=File.separator; }
                    else
                    {
                        index=spec.lastIndexOf(File.separatorChar);
                        if (index>=0) { spec=spec.substring(0, index+1); }
                        else { spec=File.separator; }
                    }
                }
                catch (IOException iexception)
                {
                    throw new InvalidParameterException
                        ("URIUtils:getBaseURI:Invalid URI '"+spec+"':"+iexception);
                }
            }
        }
        return(spec);
    }

    /** Resolves post query data for the given url.
        Data may contain a query part that must be submitted in a POST operation.

        @param  url URL to open.
        @param  mode Open mode.
        @return URL query or null if none.
    */
    public static String getPostQuery(URL url, Byte mode)
    {
        String query;

        // Mode 5 submits the query part as POST data
        if (url!=null && mode!=null) { query=(mode.byteValue()==5 ? url.getQuery() : null); }
        else { query=null; }
        return(query);
    }

    /** URL creator.
        Creates a proper URL from the given arguments. In submit mode this means
        constructing a new URL without the query part, which is sent as POST data instead.

        @param  source Base URL.
        @param  mode Open mode.
    */
    public static URL getURL(URL source, Byte mode)
    {
        String spec;
        URL target;

        target=source;
        if (source!=null && mode!=null && mode.byteValue()==5)
        {
            // New URL (no query part)
            spec= source.getProtocol()+"://"+source.getAuthority()+source.getPath();
            try { target=new URL(spec); }
            catch (MalformedURLException exception) { throw new PublishorError(exception); }
        }
        return(target);
    }
  
    /** URL connector.
        Creates a connection to the given URL.

        @param  source Connection source.
        @return Open connection to the given url, or null if the source is null.

        @throws IOException If unable to open the connection.
    */
    public static URLConnection openConnection(URL source) throws IOException
    {
        return((source!=null ? source.openConnection() : null));
    }

    /** URL connector.
        Creates a connection to the given URL.
        <p>A post query part may be retrieved from the given URL.

        @param  source Connection source.
        @param  mode Open mode.
        @return Open connection to the given url.

        @throws IOException If unable to open the connection.
    */
    public static URLConnection openConnection(URL source, Byte mode) throws IOException
    {
        HttpURLConnection connection;
        URLConnection target;
        String query;

        // Create connection
        target=openConnection(getURL(source, mode));

        // Eventually wrap with an HTTP POST connection
        if (target instanceof HttpURLConnection)
        {
            // POST connection
            connection=(HttpURLConnection)target;
            query=getPostQuery(source, mode);
            if (query!=null) { target=new PostURLConnection(connection, null, query); }
        }
        return(target);
    }

}
