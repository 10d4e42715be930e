package com.nortatix.transformer;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.OutputHandlerFactory;
import com.nortatix.publishor.CookieAware;
import com.nortatix.publishor.DataUrlContentHandler;
import com.nortatix.publishor.ErrorListenerAdapter;
import com.nortatix.publishor.DataUriResolver;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.XmlNamespaces;
import com.nortatix.publishor.TransformerSource;

import java.awt.RenderingHints;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

/**
 * AbstractTransformer is a base class for transformers that parse their input
 * into a SAX pipeline, optionally through a JAXP transformer.
 *
 * @see TransformerSPI
 */
public abstract class AbstractTransformer implements TransformerSPI, XmlNamespaces
{
  /**
   * System property; when true, transform2 creates no JAXP transformer and falls back to
   * transformDocument.
   */
  public static final String DISABLE_JAXP_PROPERTY = "com.nortatix.transformer.disableJAXPTransformer";

  /**
   * System property; when true, transformWith writes to a plain StreamResult instead of using the
   * result factory, and prints the setting to standard error on each use.
   */
  public static final String DISABLE_PDF_PROPERTY = "com.nortatix.transformer.disablePDFRenderer";

  private static final String TEXT_THRESHOLD = new String("textThreshold");

  /**
   * Parsers registered per input. With weak keys, an entry can go once its input is otherwise
   * unreachable. Every access locks the map itself because WeakHashMap is not thread-safe.
   */
  private static transient Map parsers = new WeakHashMap();

  /** @category Constructor */
  public AbstractTransformer()
  {
  }

  /**
   * Indicates whether some other object is "equal to" this Object.
   *
   * @param object object to which this Object is to be compared
   * @return true if the Objects are equal; false otherwise
   */
  public boolean equals(Object object)
  {
    // Test identifies common subclass
    if (!(object instanceof AbstractTransformer))
      return false;

    // Compare Object state
    return super.equals(object);
  }

  /**
   * Returns a hashcode for this Object.
   *
   * @return hash code for Object
   */
  public int hashCode()
  {
    return super.hashCode();
  }

  /**
   * Returns a String representation of the Object.
   *
   * @return String representation of object
   */
  public String toString()
  {
    StringBuffer buff = new StringBuffer();
    buff.append("<abstractTransformer/>");
    return buff.toString();
  }

  /**
   * Removes the parser registered for the input and releases it only if it is an AbstractParser;
   * other objects are just dropped. Does nothing when no parser is registered.
   */
  public static void releaseParser(TransformerInput input)
  {
    synchronized (parsers)
    {
      Object parser = parsers.remove(input);
      if (parser instanceof AbstractParser)
        ((AbstractParser) parser).release();
    }
  }

  public void configureErrorListener
    (
    TransformerInput input,
    TransformerParameters parameters,
    TransformerOutput output,
    TransformerLog log,
    TransformerInput data,
    javax.xml.transform.Transformer xformer
  )
    throws TransformerException
  {
    // A non-null log must be a Logger, or the cast throws ClassCastException. A null log leaves
    // the transformer's error listener as it was.
    if (log != null)
      xformer.setErrorListener(new ErrorListenerAdapter((Logger) log));
  }

  /**
   * Tells the transformer where its input can be read, through the DATAURI parameter. Other input
   * kinds, or a null argument, leave the transformer untouched.
   */
  public void configureTransformer
    (
    javax.xml.transform.Transformer xformer,
    TransformerInput xmpl
  ) throws IOException
  {
    if (xformer != null && xmpl != null)
    {
      // Initialize, resolve URI state
      SAXSource isrc = null;
      String dataURI = null;
      Byte requestMethod = null;

      // Resolve contents
      if (xmpl instanceof TransformerInputStream)
        // Stream input is served to the transformer through a URIResolver
        isrc = new SAXSource(new TransformerInputSource(xmpl));

      else if (xmpl instanceof TransformerInputFile)
        try
        {
          // A malformed file URL leaves dataURI null, so no DATAURI parameter is set.
          dataURI = ((TransformerInputFile) xmpl).getFile().toURL().toExternalForm();
        }
        catch (MalformedURLException e)
        {
          // Indicate resolution of the URL failed
        }

      else if (xmpl instanceof TransformerInputURL)
      {
        // Resolve the URL
        TransformerInputURL inputURL = (TransformerInputURL) xmpl;
        dataURI = inputURL.getURL().toExternalForm();
        // Only URL inputs carry a request method; it is passed as DATAURI_REQUESTMETHOD.
        requestMethod = inputURL.getRequestMethod();
      }

      // If input from is an InputStream, create a
      // URIResolver to serve up data... Use a special
      // "nortatix:/" uri to reference the InputStream
      if (isrc != null)
      {
        // A stream has no URL of its own, so the resolver serves it under this fixed URI and
        // DATAURI points at it.
        dataURI = "nortatix:/xmldata";
        xformer.setURIResolver(new DataUriResolver(dataURI, isrc));
      }

      // Set (data) URI into transformer, if available
      if (dataURI != null)
      {
        xformer.setParameter("DATAURI", dataURI);
        if (requestMethod != null)
          xformer.setParameter("DATAURI_REQUESTMETHOD", requestMethod);
      }
    }
  }

  /**
   * Wraps the input for JAXP, reading through the parser when one is given; any failure becomes a
   * TransformerException.
   */
  public Source createSource(AbstractParser parser, TransformerInput inputf)
    throws TransformerException
  {
    try
    {
      TransformerInputSource isrc = new TransformerInputSource(inputf);
      return parser != null ? new TransformerSource(parser, isrc) : new TransformerSource(isrc);
    }
    catch (Exception e)
    {
      throw new TransformerException(e);
    }
  }

  /**
   * Parses the input with the parser from newParser into a content handler
   * for the output, or hands input lists to the merge methods.
   */
  public void parseInto
    (
    TransformerService service,
    TransformerInput input,
    TransformerParameters parameters,
    TransformerOutput output,
    TransformerLog log,
    TransformerInput data
  )
    throws TransformerException, IOException
  {
    // Stays null for content-handler outputs and merges, so the finally block closes only a stream
    // this method opened.
    OutputStream out = null;

    // Modes come from the parameters, falling back to the subclass defaults (2 embedded, 0 symbol
    // unless overridden).
    try
    {
      // Get parser from subclass
      AbstractParser parser = newParser
        (
        input,
        parameters,
        output,
        log,
        resolveEmbeddedMode(parameters, getDefaultEmbeddedMode()),
        resolveSymbolMode(parameters, getDefaultSymbolMode())
      );

      // Parse appropriately...
      if (input instanceof TransformerInputList)
        mergeDocuments((TransformerInputList) input, parameters, output.getResult(), parser);
      else if (data instanceof TransformerInputList)
        mergeData(input, parameters, output.getResult(), (TransformerInputList) data, parser);
      else
      {
        ContentHandler handler = null;
        // A content-handler output receives the SAX events directly, and no stream is opened.
        if (output instanceof TransformerOutputContentHandler)
          handler = ((TransformerOutputContentHandler) output).getContentHandler();
        else
        {
          // if 'result factory' defined, call it...
          out = output.getOutputStream();
          // A result factory takes precedence over the default handler and is always given UTF-8,
          // whatever export charset is set.
          OutputHandlerFactory factory = parameters.getResultFactory();
          if (factory != null)
            handler = factory.createContentHandler(out, "UTF-8", (Logger) log);
          else
            handler = createContentHandler(out, parameters);
        }

        // Set content and lexical handler onto parser
        parser.setContentHandler(handler);
        // The lexical handler is set too, so comments and CDATA reach handlers that accept them.
        if (handler instanceof LexicalHandler)
          parser.setLexicalHandler((LexicalHandler) handler);

        // Parse the document
        parser.parse(new TransformerInputSource(input));
        // Status is read from the parser only after a full parse.
        if (log != null)
          reportStatus(log, parser);
      }
    }
    catch (SAXException e)
    {
      throw new TransformerException(e);
    }
    finally
    {
      // Runs on failure as well, so the output is closed whatever happens.
      IoUtils.closeOutputStream(out);
    }
  }

  /** Create default content handler */
  public ContentHandler createContentHandler(OutputStream out, TransformerParameters params)
    throws TransformerException
  {
    // Returns null when out is null. Compact output defaults to true and the charset to UTF-8.
    ContentHandler handler = null;
    if (out != null)
    {
      try
      {
        String charset = null;
        boolean comp = params.getCompact(true);
        charset = params.getExportCharset("UTF-8");
        handler = new DataUrlContentHandler(out, charset, comp);
      }
      catch (Exception e)
      {
        throw new TransformerException(e);
      }
    }
    return handler;
  }

  //
  // AbstractTransformer SPI
  //

  /**
   * The default embedded formatting mode.  Subclasses can override
   * to specify a different default.
   */
  public byte getDefaultEmbeddedMode()
  {
    // Used when the parameters set no embedded export mode.
    return 2;
  }

  public byte getDefaultSymbolMode()
  {
    return 0;
  }

  /**
   * Base name of the transformer; subclasses may override it.
   * Null by default.
   */
  public String getBaseName()
  {
    return null;
  }

  public String getTransformerName(TransformerParameters params, TransformerInput input)
  {
    return resolveName(params, input, getBaseName(), getInputName());
  }

  /**
   * Returns child parameters of the given ones with high-quality rendering hints set.
   */
  public TransformerParameters withRenderingHints(TransformerParameters params)
    throws TransformerException
  {
    // The hints go on a child of params, leaving params itself unchanged.
    TransformerParameters tp = new TransformerParameters(null, params);
    try
    {
      tp.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
      tp.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      tp.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
      tp.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      tp.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      tp.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      tp.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    catch (InvalidParameterException e)
    {
      throw new TransformerException(e);
    }
    return tp;
  }

  /**
   * @return Name of a parsing delegate, used instead of the base name when there is input
   */
  public String getInputName()
  {
    return null;
  }

  public byte resolveEmbeddedMode(TransformerParameters params, byte defMode)
    throws TransformerException
  {
    try
    {
      return params.getEmbeddedExportMode(defMode);
    }
    catch (Exception e)
    {
      throw new TransformerException(e);
    }
  }

  /**
   * Get a transformer for the specified transformer input.
   *
   * @return the transformer named by getTransformerName(...), configured for the input
   */
  public javax.xml.transform.Transformer createTransformer
    (
    TransformerInput xmpl,
    TransformerParameters params
  )
    throws TransformerException
  {
    try
    {
      // The name can be null, and so can the transformer found; either way a null transformer
      // means "no JAXP" to transform2.
      javax.xml.transform.Transformer xformer = params.getTransformer(getTransformerName(params, xmpl));

      if (xformer != null && xmpl != null)
        configureTransformer(xformer, xmpl);

      return xformer;
    }
    catch (Exception e)
    {
      throw new TransformerException(e);
    }
  }

  /**
   * Return the parser associated with the given input, or null.
   */
  public Object getParser(TransformerInput input)
  {
    synchronized (parsers)
    {
      return parsers.get(input);
    }
  }

  public abstract AbstractParser newParser
    (
    TransformerInput input,
    TransformerParameters params,
    TransformerOutput output,
    TransformerLog log,
    byte embeddedMode,
    byte symbolMode)
    throws TransformerException;

  /**
   * Create a jaxp Result instance for the given OutputStream and TransformerParameters.
   * Uses the parameters' result factory if one is set, else a StreamResult.
   */
  public Result createResult(TransformerParameters params, OutputStream out, TransformerLog log)
    throws TransformerException
  {
    Result result;
    // The encoding is passed only to the factory; a plain StreamResult carries none.
    String encoding = "UTF-8";
    try
    {
      // Create a JaXP result output source
      OutputHandlerFactory factory = params.getResultFactory();
      result = factory == null ? new StreamResult(out) : factory.createResult(out, encoding, (Logger) log);
    }
    catch (Exception e)
    {
      throw new TransformerException("AbstractTransformer:getResult", e);
    }
    return result;
  }

  public byte resolveSymbolMode(TransformerParameters params, byte defMode)
    throws TransformerException
  {
    try
    {
      return params.getSymbolExportMode(defMode);
    }
    catch (Exception e)
    {
      throw new TransformerException(e);
    }
  }

  /**
   * Numbers are converted directly and other values are parsed from their string, e.g. "0.5" gives
   * 0.5f. A value that is missing or unparseable gives null.
   */
  public static Float getTextThreshold(TransformerParameters params)
  {
    Float threshold = null;
    if (params != null)
    {
      Object obj = params.getCustomParameter(TEXT_THRESHOLD);
      if (obj != null)
      {
        if (obj instanceof Number)
          threshold = new Float(((Number) obj).floatValue());
        else
          try
          {
            threshold = new Float(obj.toString());
          }
          catch (NumberFormatException e)
          {
            // Indicate does not exist...
          }
      }
    }
    return threshold;
  }

  /**
   * @param params   Transformer parameters
   * @param input    Input resource (document or other)
   * @param baseName Name of transformer
   * @param delegate Name of transformers parsing delegate
   * @return Name of the transformer instance
   */
  public String resolveName(TransformerParameters params, TransformerInput input, String baseName, String delegate)
  {
    String result;
    // A delegate wins whenever there is input. Otherwise the base name is used, with a suffix when
    // highlight changes is TRUE, e.g. "html" becomes "html-trackchanges". params must be non-null
    // on that branch.
    if (input != null && delegate != null)
      result = delegate;
    else if (baseName != null)
    {
      result = baseName;

      Boolean trackChanges = params.getHighlightChanges();
      if (trackChanges != null && trackChanges == true)
        result = new StringBuffer().append(result).append("-trackchanges").toString();
    }
    else
      result = null;

    return result;
  }

  /**
   * Merges a list of documents into the result.  Not supported by default.
   */
  public void mergeDocuments
    (
    TransformerInputList xmpl,
    TransformerParameters params,
    Result result,
    AbstractParser parser)
    throws IOException, TransformerException
  {
    // Subclasses that accept TransformerInputList inputs must override this.
    throw new TransformerException("AbstractTransformer:merge:Document merge not supported");
  }

  /**
   * Merges a document with a list of data inputs into the result.  Not supported by default.
   */
  public void mergeData
    (
    TransformerInput data,
    TransformerParameters params,
    Result result,
    TransformerInputList xmpl,
    AbstractParser parser)
    throws IOException, TransformerException
  {
    throw new TransformerException("AbstractTransformer:merge:Data merge not supported");
  }

  public void reportStatus(TransformerLog log, AbstractParser parser)
  {
    // Copies five parser properties into the log under short status keys.
    setStatus2(log, parser, "components", "http://nortatix.com/sax/properties/components");
    setStatus2(log, parser, "pagebreaks", "http://nortatix.com/sax/properties/pages");

    setStatus2(log, parser, "contentStart", "http://nortatix.com/sax/properties/content-start");
    setStatus2(log, parser, "contentEnd", "http://nortatix.com/sax/properties/content-end");
    setStatus2(log, parser, "contentLast", "http://nortatix.com/sax/properties/content-last");
  }

  public void setStatus2(TransformerLog log, AbstractParser parser, String target, String property)
  {
    try
    {
      // Any failure, such as a log that is not a Logger or an unsupported property, is swallowed,
      // so reporting never fails a completed transform.
      Logger l = (Logger) log;
      l.setStatus(target, parser.getProperty(property));
    }
    catch (Throwable e)
    {
    }
  }

  public void registerParser(TransformerInput input, Object parser) throws TransformerException
  {
    synchronized (parsers)
    {
      // One parser per input: a second registration throws rather than replacing the first.
      // releaseParser frees the slot.
      if (parsers.get(input) != null)
        throw new TransformerException("AbstractTransformer:setParser:a parser has already been associated with the given input.");

      parsers.put(input, parser);
    }
  }

  public void transformComponent
    (
    TransformerInput input,
    TransformerParameters parameters,
    TransformerOutput output,
    TransformerLog log,
    String componentID)
    throws IOException, TransformerException
  {
    throw new TransformerException
      (
      "AbstractTransformer:transformComponent:While processing '" +
        componentID +
        "':Component transform not supported"
    );
  }

  public void transformDocument
    (
    TransformerService service,
    TransformerInput input,
    TransformerParameters parameters,
    TransformerOutput output,
    TransformerLog log,
    TransformerInput data
  ) throws TransformerException, IOException
  {
    // The path used when no JAXP transformer is available.
    parseInto(service, input, parameters, output, log, data);
  }

  /**
   * Transform the input document using the transformer instance.
   */
  public void transformWith
    (
    TransformerInput input,
    TransformerParameters parameters,
    TransformerOutput output,
    TransformerLog log,
    TransformerInput data,
    javax.xml.transform.Transformer xformer)
    throws TransformerException, IOException
  {
    Source src;
    OutputStream out = null;
    try
    {
      // Parse appropriately...
      AbstractParser parser = newParser
        (
        input,
        parameters,
        output,
        log,
        resolveEmbeddedMode(parameters, getDefaultEmbeddedMode()),
        resolveSymbolMode(parameters, getDefaultSymbolMode()));

      // Perform actual parse/source-generation
      if (input instanceof TransformerInputList)
      {
        // A merged document list becomes an in-memory DOM, which is then the transformation
        // source.
        DOMResult result = new DOMResult();
        mergeDocuments((TransformerInputList) input, parameters, result, parser);
        src = new DOMSource(result.getNode());
      }
      else if (data instanceof TransformerInputList)
      {
        // After a data merge, the transformer passed in is replaced by the one named by
        // getBaseName, which configureTransformer has not set up.
        DOMResult result = new DOMResult();
        mergeData(input, parameters, result, (TransformerInputList) data, parser);
        src = new DOMSource(result.getNode());
        // Get default transformer
        xformer = parameters.getTransformer(getBaseName());
      }
      else
        src = createSource(parser, input);

      // Transform appropriately...
      if (output instanceof CookieAware)
        ((CookieAware) output).setCookies(parameters.getCookies());

      Result result = null;

      // Opened only after the cookies are set, because an HTTP response output writes its cookies
      // when its stream is requested.
      out = output.getOutputStream();
      boolean disablePDF;
      try
      {
        // A property that cannot be read counts as false.
        disablePDF = Boolean.getBoolean(DISABLE_PDF_PROPERTY);
      }
      catch (Throwable e)
      {
        disablePDF = false;
      }

      if (disablePDF)
      {
        final String msg = DISABLE_PDF_PROPERTY + "=true";
        System.err.println(msg);
        result = new StreamResult(out);
      }
      else
        result = createResult(parameters, out, log);

      xformer.transform(src, result);

      if (log != null)
        reportStatus(log, parser);
    }
    catch (IOException ioe)
    {
      // Rethrow IOExceptions...
      throw ioe;
    }
    catch (Exception e)
    {
      // Everything except IOException, runtime exceptions included, is wrapped.
      throw new TransformerException(e);
    }
    finally
    {
      // Close the output stream upon completion
      IoUtils.closeOutputStream(out);
    }
  }

  /**
   * Perform a transformation: a component transform if a component ID is set,
   * else through a JAXP transformer if one is available, else a plain document transform.
   */
  public void transform2
    (
    TransformerService service,
    TransformerInput input,
    TransformerParameters parameters,
    TransformerOutput output,
    TransformerLog log,
    TransformerInput data
  )
    throws IOException, TransformerException
  {
    // A component ID takes precedence over both the JAXP and document paths.
    String componentID = parameters.getComponentID();

    boolean disableJAXP;
    try
    {
      disableJAXP = Boolean.getBoolean(DISABLE_JAXP_PROPERTY);
    }
    catch (Throwable e)
    {
      // Property not readable: leave JAXP enabled
      disableJAXP = false;
    }

    // The transformer is named and configured from the data input, so DATAURI points at the data
    // while the input is the source.
    javax.xml.transform.Transformer xformer =
      disableJAXP ? null : createTransformer(data, parameters);

    if (componentID != null)
      transformComponent(input, parameters, output, log, componentID);
    else if (xformer != null)
    {
      // Configure transformer, error listener ...
      configureErrorListener(input, parameters, output, log, data, xformer);
      transformWith(input, parameters, output, log, data, xformer);
    }
    else
      transformDocument(service, input, parameters, output, log, data);
  }
}
