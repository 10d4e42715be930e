package com.nortatix.publishor;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

/**
 * URIResolver that serves a given source for one reserved URI (such as
 * "nortatix:/xmldata"), so that a transformer can read data that is only
 * available as a stream.  Other URIs are left to the default resolution.
 */
public class DataUriResolver implements URIResolver
{
  private final String uri;
  private final Source source;

  /**
   * @param uri    the URI the source is served under
   * @param source the source returned for that URI
   */
  public DataUriResolver(String uri, Source source)
  {
    // uri must not be null, because resolve calls equals on it.
    this.uri = uri;
    this.source = source;
  }

  public Source resolve(String href, String base)
    throws TransformerException
  {
    // Only an exact, case-sensitive match serves the source. The base is not looked at, and the
    // same Source object is returned on every match.
    if (uri.equals(href))
      return source;
    // Null asks the transformer to resolve the URI in its default way.
    return null;
  }
}
