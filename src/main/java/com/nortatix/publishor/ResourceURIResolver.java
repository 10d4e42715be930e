package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Dealer in stylesheet related resources.  This URIResolver
 * reads file resources from the current class loader.
 */
public class ResourceURIResolver implements URIResolver
    {
    /**
     * A base path to prepend to all requested files.
     */
    public String basePath;
    /**
     * Indicates whether to strip leader directory informatgion
     * from incoming URIs.
     */
    public boolean stripDirectories; 
    
    /**
     * Relative base strings resolve against the root of the file scheme. If this failed, baseUrl
     * stays null and base strings must then be absolute.
     */
    static private URL baseUrl;
    static
        {
        try
            {
            baseUrl = new URL("file:/");
            }
        catch ( Exception ex )
            {
            System.err.println("ResourceURIResolver:<cinit>:"
                        + "Default context initialization failed:" + ex);
            }
        }

    /**
     * @param basePath a base path to prepend to all resource requests
     * @param stripDirectories if true then only the filename sepecified
     * in the request is used.
     */
    public ResourceURIResolver(String basePath, boolean stripDirectories)
        {
        this.basePath = basePath;
        this.stripDirectories = stripDirectories;
        }

    /**
     * JAXP callback requesting a URI resolver determine
     * the byte stream to read.
     *
     * @param hrefString URI to stringify in an input stream
     * @param baseString base of the URI, may be null
     */
    public Source resolve (String hrefString, String baseString)
    throws TransformerException
        {
        URL base, href;
        // With no base, hrefString must be absolute. Otherwise URL throws and the call fails with
        // TransformerException.
        if ( baseString != null )
            {
            try
                {
                base = new URL (baseUrl, baseString);
                }
            catch ( MalformedURLException muex )
                {
                throw new TransformerException ("ResourceURIResolver:resolve:"
                    + "Invalid base URI '" + baseString + "'");
                }
            }
        else
            {
            base = null;
            }

        try
            {
            href = new URL (base, hrefString);
            }
        catch ( MalformedURLException muex )
            {
            throw new TransformerException ("ResourceURIResolver:resolve:"
                + "Invalid URI '" + hrefString + "'");
            }
        
        String protocol = href.getProtocol();
    	Source source;
        // File URLs are read through the class loader from the resource path, never from the file
        // system.
        if ( (protocol == null) || protocol.equalsIgnoreCase("file") )
            {
            String relativePath = href.getPath();
            if ( stripDirectories )
                {
                // The kept part includes the leading slash: "/a/b/c.xsl" becomes "/c.xsl". A
                // basePath of "styles" then gives "styles/c.xsl".
                int index = relativePath.lastIndexOf('/');
                if ( index >=0 )
                    relativePath = relativePath.substring(index);
                }
            if ( basePath != null )
                {
                relativePath = basePath + relativePath;
                }
            InputStream inputStream = getClass().getClassLoader().getResourceAsStream(relativePath);
            if ( inputStream != null )
                {
                source = new StreamSource (inputStream, relativePath);
                }
            else
                {
                // A null Source lets the JAXP processor fall back to its own resolution of the
                // URI.
                source = null;
                }
            }
        else
            {
            try
                {
                // Other schemes are opened directly. The stream is handed over unclosed to whoever
                // reads the Source.
                source = new StreamSource (href.openStream());
                }
            catch ( IOException ioex )
                {
                throw new TransformerException ("ResourceURIResolver:resolve:"
                    + "URI '" + hrefString + "' access failed:" + ioex);
                }
            }
        return source;
        }
    }
