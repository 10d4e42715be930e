package com.nortatix.publishor;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

/**
  * An implementation of URIResolver that prints each requested href and base
  * to standard error and resolves nothing itself.
  */
public class DebugURIResolver implements URIResolver {
  public Source resolve(String href, String base) throws TransformerException {
    System.err.println("DebugURIResolver:resolve:href:" + href);
    System.err.println("DebugURIResolver:resolve:base:" + base);
    // Returning null leaves resolution to the processor's default, so this class only logs.
    return null;
  }

}
