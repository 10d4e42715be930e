package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.TransformerHandler;

/**
 * Creates JAXP transformers and transformer handlers for stylesheet URIs,
 * sources and templates.  Compiled templates are shared through the
 * templates cache ({@link oo}).
 */
public final class HandlerFactory
{
  /**
   * Static methods only; no instances.
   */
  private HandlerFactory()
  {
  }

  /**
   * Returns a new transformer for a stylesheet URI (a service transformer
   * name, a file, a URL or a resource).
   *
   * @param uri the stylesheet URI
   * @param disableJAXPTemplates if true, the stylesheet is read anew instead
   * of taken from the templates cache
   */
  public static Transformer newTransformer2(String uri, boolean disableJAXPTemplates)
    throws NotFoundException, TransformerConfigurationException
  {
    // With disableJAXPTemplates true, each call reads the stylesheet again.
    return oo.newTransformer(uri, disableJAXPTemplates);
  }

  /**
   * Returns a new transformer for the stylesheet of the given source.
   */
  public static Transformer newTransformer3(Source source)
    throws TransformerConfigurationException
  {
    return oo.newTransformer(source);
  }

  /**
   * Returns a SAX transformer handler for a new transformer of the templates.
   */
  public static TransformerHandler newTransformerHandler(Templates templates)
    throws TransformerConfigurationException
  {
    return oo.newTransformerHandler(templates);
  }

  /**
   * Returns a SAX transformer handler that feeds the given transformer.
   */
  public static TransformerHandler newTransformerHandler(Transformer transformer)
    throws TransformerConfigurationException
  {
    return oo.newTransformerHandler(transformer);
  }
}
