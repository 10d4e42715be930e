package com.nortatix.publishor;

import java.io.InputStream;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

public class BaseUrlResolver implements URIResolver {
	
	/**
	 * The base URL used for resolving relative URLs.
	 */
	public URL baseUrl;
	
	/**
	 * Creates a URIResolver that interprets the content of a target using
	 * a base URL if relative URLs are used, and an absolute URL otherwise.
	 * 
	 * @param baseURL Reference used for any relative URLs.
	 */
	public BaseUrlResolver(URL baseURL) {
		this.baseUrl = baseURL;
	}
	
	/**
	 * The base argument is ignored. href is resolved against baseUrl, and an absolute href
	 * replaces it.
	 */
	public Source resolve(String href, String base) {
		StreamSource source = null;
		
		try {
			System.err.println( "HREF=" + href );
			URL url = new URL( baseUrl, href );
			System.err.println( "URL=" + url.toString() );
			
			// The opened stream is not closed here; whoever reads the returned source owns it.
			InputStream is = url.openStream();
			source = new StreamSource( is );
		}
		catch( Exception e ) {
			System.err.println( "BaseURIResolver: WARNING: URL resolving failed" );
			e.printStackTrace();
		}
		
		// Null on any failure, which JAXP takes as a request to resolve the URI itself.
		return source;
	}
}
