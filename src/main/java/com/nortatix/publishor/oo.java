/*
 * Loads XSLT stylesheets and hands out Templates, Transformers and TransformerHandlers for a URI,
 * keeping compiled Templates in a static cache keyed by that URI. A static initializer reads two
 * resource bundles into the URI-to-class and URI-to-argument maps and sets up one shared
 * TransformerFactory, preferring the XSLTC compiler class. getTemplates resolves a URI by trying,
 * in order, a mapped Templates class, a precompiled translet on the classpath, a mapped
 * transformer class or resource, a file, a URL and the URI resolver. Every call that changes
 * factory attributes and then uses the factory holds the templatesCache lock, so attribute
 * settings from two threads never interleave.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;
import com.nortatix.util.XMLEnvironmentInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class oo {
  /**
   * The factory property name is the JAXP system property that TransformerFactory.newInstance
   * checks; the two class names are the interpreting Xalan processor and the XSLTC compiler.
   */
  public static final String FACTORY_PROPERTY_NAME = "javax.xml.transform.TransformerFactory", PROCESSOR_FACTORY_CLASS = "org.apache.xalan.processor.TransformerFactoryImpl", XSLTC_FACTORY_CLASS = "org.apache.xalan.xsltc.trax.TransformerFactoryImpl";
  public static String XALAN_PACKAGE = "org.apache.xalan";
  public static TransformerFactory factory;
  public static String factoryClassName;
  /**
   * Filled from the templates bundle: classNames maps a URI to a class name, and constructorArgs
   * maps a URI to the text after ';' in its entry.
   */
  public static Map classNames = new HashMap(), constructorArgs = new HashMap();
  /**
   * Maps a URI to its compiled Templates. Reads and writes synchronize on this map, and the same
   * lock also guards the shared factory's attributes.
   */
  public static Map templatesCache = new HashMap();
  /**
   * Filled from the transformer bundle. A URI with an argument is built by a String constructor;
   * without one, the class name is read as a classpath resource path.
   */
  public static Map transformerArgs = new HashMap(), transformerClassNames = new HashMap();
  /**
   * Final fallback when a URI is neither a mapping, a file nor a URL. It is also installed on the
   * factory, which uses it for stylesheet includes and imports.
   */
  public static URIResolver uriResolver = new ResourceURIResolver("com/nortatix/translets", true);
  private static boolean debug;
  /**
   * Looked up lazily through loadClass and kept for reuse in the reflective calls below.
   */
  public static Class stringClass, ownClass;

  static {
// Check for debugging
    try {
      // Boolean.getBoolean reads a system property, so debugging is turned on with
      // -DTemplatesCache.debug=true.
      debug = Boolean.getBoolean("TemplatesCache.debug");
    }
    catch (Throwable ex) {
    }
// Load the templates mappings and set up the transformer factory
    try {
      ResourceBundle bundle = ResourceBundle.getBundle("com.nortatix.xml.xsl.templates", Locale.getDefault());
      String propertyName = null, className = null;
      Enumeration keys = bundle.getKeys();
      while (keys.hasMoreElements()) {
        // Each bundle entry is parsed the same way. For "pkg.Cls;arg # note", everything from '#'
        // on is dropped, giving "pkg.Cls;arg ". Then "arg " (untrimmed) is stored as the
        // constructor argument, and "pkg.Cls" is kept as the class name.
        String key = (String) keys.nextElement(), value = bundle.getString(key);
        int index = value.indexOf('#');
        if (index >= 0) {
          value = value.substring(0, index);
        }
        index = value.indexOf(';');
        if (index >= 0) {
          String args = value.substring(index + 1);
          value = value.substring(0, index);
          constructorArgs.put(key, args);
        }
        value = value.trim();
        // Two reserved keys choose the factory instead of naming a stylesheet. All other keys
        // become URI mappings.
        if (key.equals("factory.propertyname")) {
          propertyName = value;
        }
        else if (key.equals("factory.classname")) {
          className = value;
        }
        else {
          classNames.put(key, value);
        }
      }
      if (propertyName == null) {
        propertyName = FACTORY_PROPERTY_NAME;
      }
      if (className == null) {
        // When no factory class is configured, XSLTC is used unless the system property
        // TemplatesCache.disableCompiler is true.
        if (Boolean.getBoolean("TemplatesCache.disableCompiler")) {
          className = PROCESSOR_FACTORY_CLASS;
        }
        else {
          className = XSLTC_FACTORY_CLASS;
        }
      }
      try {
        // The property is set only if the class can be loaded. Otherwise newInstance falls back to
        // whatever JAXP finds by default, and factoryClassName records which one it picked.
        Class.forName(className);
        System.setProperty(propertyName, className);
      }
      catch (ClassNotFoundException ex) {
        if (debug) { System.err.println(new StringBuffer().append("TemplatesCache:<cinit>:Debug:Template factory '").append(className).append("' not available (check CLASSPATH)").toString()); }
      }
      // If anything in this block throws, factory stays null, and the factory-using methods that
      // check for it report "No factory".
      factory = TransformerFactory.newInstance();
      factoryClassName = factory.getClass().getName();
      PrintingErrorListener listener = new PrintingErrorListener(false);
      factory.setURIResolver(uriResolver);
      factory.setErrorListener(listener);
    }
    catch (Exception ex) {
      System.err.println(new StringBuffer().append("TemplatesCache:<cinit>:Initialization failed:").append(Strings.toString(ex)).toString());
    }
// Load the transformer mappings
    try {
      // The transformer bundle is loaded in a separate try, so a missing bundle here still leaves
      // the templates setup in place.
      ResourceBundle bundle = ResourceBundle.getBundle("com.nortatix.xml.xsl.transformer", Locale.getDefault());
      Enumeration keys = bundle.getKeys();
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement(), value = bundle.getString(key);
        int index = value.indexOf('#');
        if (index >= 0) {
          value = value.substring(0, index);
        }
        index = value.indexOf(';');
        if (index >= 0) {
          String args = value.substring(index + 1);
          value = value.substring(0, index);
          transformerArgs.put(key, args);
        }
        value = value.trim();
        transformerClassNames.put(key, value);
      }
    }
    catch (Exception ex) {
      System.err.println(new StringBuffer().append("TemplatesCache:<cinit>:Initialization failed:").append(Strings.toString(ex)).toString());
    }
  }

  /**
   * Only static members are used, so instances are blocked.
   */
  private oo() {
  }

  public static void main(String args[]) throws Exception {
    if (args.length < 4) { System.err.println("Args: transformeruri disableJAXPTemplates inputurl outputfile"); }
    else {
      // Usage example: arguments "style.xsl false in.xml out.xml" transform in.xml through the
      // cached Templates for style.xsl into the file out.xml.
      newTransformer(args[0], Boolean.valueOf(args[1]).booleanValue()).transform(new StreamSource(args[2]), new StreamResult(new File(args[3])));
    }
  }

  public static void clearCache() {
    // Dropped entries are rebuilt by the next getTemplates call for their URI.
    synchronized (templatesCache) {
      templatesCache.clear();
    }
  }

  public static Set getCachedUris() {
    synchronized (templatesCache) {
      // Returns a copy so callers can iterate without holding the lock while other threads change
      // the cache.
      return new HashSet(templatesCache.keySet());
    }
  }

//Get the set of template uris for which a transformer can be created
  public static Set getAvailableUris() {
    synchronized (classNames) {
      // A URI counts as available only if building a transformer for it with disableJAXPTemplates
      // true throws nothing. This actually loads each stylesheet, so the call costs as much as
      // creating all of them.
      Set uris = classNames.keySet(), answer = new HashSet();
      for (Iterator iterator = uris.iterator(); iterator.hasNext();) {
        Object obj = iterator.next();
        String uri = obj != null ? obj.toString() : null;
        if (uri != null && uri.length() > 0) {
          try {
            newTransformer(uri, true);
            answer.add(uri);
          }
          catch (Exception neverMind) {
          }
        }
      }
      return answer;
    }
  }

  public static String listAvailableUris() {
    // With no filters, every available URI is listed, separated by single spaces, with no prefix
    // or suffix.
    return formatUris(null, null, null, null);
  }

  public static String formatUris(String prefix, String suffix, String delimiter) {
    return formatUris(prefix, suffix, delimiter, null);
  }

//Join the available uris; with filters, only uris starting with one of the filters are listed
  public static String formatUris(String prefix, String suffix, String delimiter, List filters) {
    StringBuffer buffer = new StringBuffer();
    Iterator allUris = getAvailableUris().iterator();
    if (prefix == null) {
      prefix = "";
    }
    if (suffix == null) {
      suffix = "";
    }
    if (delimiter == null) {
      delimiter = " ";
    }
    // Without filters, the delimiter goes only between items. For URIs a and b with prefix "<" and
    // suffix ">", the result is "<a> <b>".
    if (filters == null) {
      if (allUris.hasNext()) {
        buffer.append(prefix);
        buffer.append(allUris.next());
        buffer.append(suffix);
        while (allUris.hasNext()) {
          buffer.append(delimiter);
          buffer.append(prefix);
          buffer.append(allUris.next());
          buffer.append(suffix);
        }
      }
    }
    else {
      // An empty filter list matches nothing, so the result is an empty string, unlike a null
      // list, which matches everything.
      if (filters.size() == 0) {
        return buffer.toString();
      }
      while (allUris.hasNext()) {
        Object obj = allUris.next();
        if (obj != null && obj instanceof String) {
          for (Iterator iterator = filters.iterator(); iterator.hasNext();) {
            Object obj2 = iterator.next();
            String filter = null;
            if (obj2 instanceof String) {
              filter = (String) obj2;
            }
            else {
              filter = obj2.toString();
            }
            // The loop breaks on the first matching filter, so a URI that matches several filters
            // is listed only once.
            if (filter != null && ((String) obj).startsWith(filter)) {
              if (buffer.length() > 0) {
                buffer.append(delimiter);
              }
              buffer.append(prefix);
              buffer.append((String) obj);
              buffer.append(suffix);
              break;
            }
          }

        }
      }
    }
    return buffer.toString();
  }

  public static Set getTransformerUris() {
    // Returns the live key view of the map, not a copy.
    return transformerClassNames.keySet();
  }

  public static Templates newTemplates(Source source) throws TransformerConfigurationException {
    if (factory != null) {
      // Compiles the source directly and leaves the cache untouched.
      return factory.newTemplates(source);
    }
    throw new TransformerConfigurationException("TemplatesCache:newTemplates:No factory");
  }

  public static Templates getTemplates(String uri) throws NotFoundException, TransformerConfigurationException {
    if (uri == null) {
      throw new NotFoundException("TemplatesCache:getTemplates:Invalid 'null' URI");
    }
    // The whole lookup runs under the cache lock, so two threads asking for the same URI compile
    // it only once, and factory attributes set below are not changed mid-compile.
    synchronized (templatesCache) {
      Templates templates = (Templates) templatesCache.get(uri);
      if (templates == null) {
        String className = (String) classNames.get(uri);
        Class clazz = null;
        // A URI with no mapping is tried as a fully qualified class name. If that class loads, it
        // takes the same constructor and translet paths below.
        if (className != null) {
          try {
            clazz = Class.forName(className);
          }
          catch (Throwable err) {
            if (debug) {
              err.printStackTrace();
            }
          }
        }
        else { // Try the uri itself as a class name.
          try {
            clazz = Class.forName(uri);
            className = uri;
          }
          catch (Throwable err) {
            if (debug) {
              err.printStackTrace();
            }
          }
        }
        if (className != null) {
          String uri0 = (String) constructorArgs.get(uri);
          // A configured argument means the class is itself a Templates implementation, built
          // through its String constructor. Any failure leaves templates null and falls through to
          // the later strategies.
          if (uri0 != null) {
            try {
              templates = (Templates) clazz.getConstructor(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass).newInstance(uri0);
            }
            catch (Throwable neverMind) {
            }
          }
// XSLTC only: load the compiled translet from the classpath
          else if (factoryClassName.equals(XSLTC_FACTORY_CLASS)) {
            // These attributes stay on the shared factory. configureFactory resets use-classpath
            // to false before later compilations and newTransformer(Source) calls.
            factory.setAttribute("use-classpath", Boolean.TRUE);
            if (debug) {
              factory.setAttribute("debug", Boolean.TRUE);
            }
            // The class name is split for XSLTC's lookup. For "x.y.Style", the package-name
            // attribute becomes "x.y" and the translet name passed as the source becomes "Style".
            int index = className.lastIndexOf('.');
            if (index >= 0) {
              String packageName = className.substring(0, index);
              className = className.substring(index + 1);
              factory.setAttribute("package-name", packageName);
            }
            try {
              templates = factory.newTemplates(new StreamSource(className));
            }
            catch (Throwable neverMind) {
            }
          }
        }
        // Reached when no compiled class produced Templates, so the stylesheet must be compiled
        // from source text.
        if (templates == null) {
          Source source = null;
          InputStream inputStream = null;
          String fileName = null;
          className = (String) transformerClassNames.get(uri);
          if (className != null) {
            String uri0 = (String) transformerArgs.get(uri);
            if (uri0 != null) {
              try {
                templates = (Templates) Class.forName(className).getConstructor(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass).newInstance(uri0);
              }
              catch (Throwable neverMind) {
              }
            }
            else {
              // Without an argument, the mapped value is a resource path read through this class's
              // class loader, with the URI as the system ID so relative references resolve against
              // it.
              inputStream = (ownClass == null ? ownClass = loadClass("com.nortatix.publishor.oo") : ownClass).getClassLoader().getResourceAsStream(className.toString());
              if (inputStream != null) {
                source = new StreamSource(inputStream, uri);
              }
            }
          }
          else { // Not a service transformer name. Try to read the source from the file if it exists.
            File file = new File(uri);
            // fileName is set only on the file and URL paths. On XSLTC it becomes the
            // translet-name attribute, which names the compiled result.
            if (file.exists()) {
              try {
                fileName = file.getName();
                source = new StreamSource(file);
              }
              catch (Throwable neverMind) {
              }
            }
            if (source == null) {
              try { // Try as Url
                URL url = new URL(uri);

                inputStream = url.openStream();
                source = new StreamSource(inputStream, url.toString());
                fileName = url.getFile();
              }
              catch (Throwable ex) {
              }
            }
            if (source == null) {
              try { // Fall back to the URI resolver.
                source = uriResolver.resolve(uri, null);
              }
              catch (TransformerException ex) {
              }
              // The stream is kept only so it can be closed after compiling.
              if (source instanceof StreamSource) {
                inputStream = ( (StreamSource) source).getInputStream();
              }
            }
          }
          if (source != null) {
            try {
              // Compiles from source with use-classpath off, so an earlier classpath lookup does
              // not carry over to this compilation.
              configureFactory(Boolean.FALSE, fileName);
              templates = factory.newTemplates(source);
            }
            finally {
              // The stream is closed whether compilation succeeds or throws.
              IoUtils.closeInputStream(inputStream);
            }
          }
        }
        if (templates == null) {
          throw new TransformerConfigurationException(new StringBuffer().append("TemplatesCache:getTemplates:Factory '").append(factoryClassName).append("' failed to instantiate templates '").append(uri).append("'").toString());
        }
        // Only successful results are cached. A failing URI is retried in full on every call.
        templatesCache.put(uri, templates);
      }
      return templates;
    }
  }

  public static Transformer newTransformer() throws TransformerConfigurationException {
    if (factory != null) {
      return factory.newTransformer();
    }
    throw new TransformerConfigurationException("TemplatesCache:newTransformer():No factory");
  }

  public static Transformer newTransformer(Source source) throws TransformerConfigurationException {
    if (factory == null) {
      throw new TransformerConfigurationException("TemplatesCache:newTemplates:No factory");
    }
    // The three standard JAXP source types go straight to the factory. Any other Source type is
    // treated as a bare system ID and resolved below.
    if (source instanceof DOMSource || source instanceof SAXSource || source instanceof StreamSource) {
      synchronized (templatesCache) {
        configureFactory(Boolean.FALSE, null);
        return factory.newTransformer(source);
      }
    }
    // Null is not an instance of any of those types, so it arrives here and yields null rather
    // than an exception.
    if (source == null) {
      return null;
    }
    String systemId = source.getSystemId();
    if (systemId == null) { // Missing source system id
      throw new TransformerConfigurationException(new StringBuffer().append("TemplatesCache:newTransformer:Missing source system id:").append(source).toString());
    }
    InputStream inputStream = null;
//Try to create the transformer from the transformer mappings.
    String className = (String) transformerClassNames.get(systemId);
    if (className != null) {
      String uri0 = (String) transformerArgs.get(systemId);
      if (uri0 != null) {
        try {
          return (Transformer) Class.forName(className).getConstructor(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass).newInstance(uri0);
        }
        catch (Throwable ex) {
          // Reflection wraps constructor failures in InvocationTargetException. Unwrapping it puts
          // the constructor's own error in the message.
          Throwable e = ex;
          if (e instanceof InvocationTargetException) {
            e = ( (InvocationTargetException) e).getTargetException();
          }
          throw new TransformerConfigurationException(new StringBuffer().append("TemplatesCache:newTransformer:'").append(systemId).append("' matched but class '").append(className).append("' instantation failed:").append(e).toString());
        }
      }
      else { // Try to read the XSL resource out of the jar
        inputStream = (ownClass == null ? ownClass = loadClass("com.nortatix.publishor.oo") : ownClass).getClassLoader().getResourceAsStream(className.toString());
        if (inputStream == null) {
          throw new TransformerConfigurationException(new StringBuffer().append("TemplatesCache:newTransformer:'").append(systemId).append("' matched but resource '").append(className).append("' was not found").toString());
        }
        source = new StreamSource(inputStream, systemId);
      }
    }
    else { // Not a service transformer name. Try to read the source from the file if it exists.
      // The original non-standard source is discarded, so only a file, URL or resolver result can
      // replace it.
      source = null;
      File file = new File(systemId);
      if (file.exists()) {
        try {
          source = new StreamSource(file);
        }
        catch (Throwable neverMind) {
        }
      }
      if (source == null) {
        try { // Try as Url
          URL url = new URL(systemId);
          inputStream = url.openStream();
          source = new StreamSource(inputStream, url.toString());
        }
        catch (Throwable neverMind) {
        }
      }
      if (source == null) {
// Fall back to the URI resolver.
        try {
          source = uriResolver.resolve(systemId, null);
        }
        catch (TransformerException ex) {
          // Unlike getTemplates, a resolver failure here is reported as an error, not ignored.
          throw new TransformerConfigurationException(new StringBuffer().append("TemplatesCache:newTransformer:'Invalid system ID '").append(systemId).append("':").append(ex).toString());
        }
        if (source instanceof StreamSource) {
          inputStream = ( (StreamSource) source).getInputStream();
        }
      }
      if (source == null) {
        throw new TransformerConfigurationException(new StringBuffer().append("TemplatesCache:newTransformer:Invalid source id:").append(systemId).append(":Not a file, URL, or a Java resource").toString());
      }
    }
    try {
      // Uses the same lock as the cache because it changes the shared factory's attributes before
      // creating the transformer.
      synchronized (templatesCache) {
        configureFactory(Boolean.FALSE, null);
        return factory.newTransformer(source);
      }
    }
    finally {
      try {
        // The stream opened for a resource, URL or resolver source is closed after the transformer
        // is built or the build fails.
        if (inputStream != null) {
          inputStream.close();
        }
      }
      catch (Exception neverMind) {
      }
    }
  }

  public static Transformer newTransformer(String uri, boolean disableJAXPTemplates) throws NotFoundException, TransformerConfigurationException {
    try {
      // With disableJAXPTemplates true, the stylesheet is reparsed on every call and nothing is
      // cached. Otherwise the cached Templates are reused and only a new Transformer is made per
      // call.
      return disableJAXPTemplates ? newTransformer(new SystemIdSource(uri)) : getTemplates(uri).newTransformer();
    }
// A missing AbstractTranslet class points to a Xalan version older than 2.6; report it together with the original error.
    catch (NoClassDefFoundError ex) {
      // Only this missing class gets the version message. Any other NoClassDefFoundError is
      // rethrown unchanged.
      if (ex.getMessage().equals("org/apache/xalan/xsltc/runtime/AbstractTranslet")) {
        String apacheXalanVersionNumber = XMLEnvironmentInfo.getApacheXalanVersionNumber();
        if (apacheXalanVersionNumber == null) {
          apacheXalanVersionNumber = "not found";
        }
        throw new TransformerConfigurationException("Apache Xalan version must be '2.6.0' or higher. Current version is '" + apacheXalanVersionNumber + "'. Original Exception: " + ex);
      }
      throw ex;
    }
  }

  public static TransformerHandler newTransformerHandler(String uri, boolean disableJAXPTemplates) throws NotFoundException, TransformerConfigurationException {
    // Follows the same cached or uncached choice as newTransformer(String, boolean), then wraps
    // the resulting transformer in a handler.
    return disableJAXPTemplates ? newTransformerHandler(newTransformer(new SystemIdSource(uri))) : newTransformerHandler(getTemplates(uri));
  }

  public static TransformerHandler newTransformerHandler(Templates templates) throws TransformerConfigurationException {
    return newTransformerHandler(templates.newTransformer());
  }

  public static TransformerHandler newTransformerHandler(Transformer transformer) throws TransformerConfigurationException {
    return new GenericTransformerHandler(transformer);
  }

//Remove a translet cache entry for the uri specified. If the uri is undefined, no action will be taken.
  public static void removeTemplates(String uri) {
    synchronized (templatesCache) {
      // A URI that is not cached is simply ignored.
      templatesCache.remove(uri);
    }
  }

  private static void configureFactory(Boolean useClasspath, String translet) {
    // Attributes are set only on the XSLTC factory. With any other factory this call does nothing.
    if (factoryClassName.equals(XSLTC_FACTORY_CLASS)) {
      factory.setAttribute("use-classpath", useClasspath);
      if (translet != null) {
        factory.setAttribute("translet-name", translet);
      }
      if (debug) {
        factory.setAttribute("debug", Boolean.TRUE);
      }
    }
  }

  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      // Turns the checked exception into an Error so the call can sit inside the inline
      // lazy-loading expressions above.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
