/*
 * Converts HTML input into XHTML. newParser builds an HtmlParser from the input's base URI, the
 * URL parameters and the default encoding, and createContentHandler supplies an XhtmlWriter that
 * serializes the parser's SAX events as UTF-8. For several inputs, mergeDocuments parses each one
 * in turn through a single XMLReader into one DOM wrapped in an mxhtml root element. It then runs
 * the "multixhtml-xhtml" transformer over that DOM into the result. The root element must be
 * opened before the first parse and closed after the last one, so every input ends up under that
 * one element.
 */
package com.nortatix.transformer.service;

import com.nortatix.net.URLParameters;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.ContentHandlerFilter;
import com.nortatix.publishor.HandlerFactory;
import com.nortatix.publishor.HtmlParser;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.SaxErrorHandler;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.XhtmlWriter;
import com.nortatix.publishor.XmlNamespaces;
import com.nortatix.transformer.AbstractTransformer;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputList;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.xml.sax.handler.DOMContentHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.dom.DOMSource;

import org.xml.sax.ContentHandler;
import org.xml.sax.XMLReader;

/* ====================================================================
   HTMLToXHTMLTransformer.java
   Converts HTML to XHTML
   ====================================================================*/

public class HTMLToXHTMLTransformer extends AbstractTransformer
   implements XmlNamespaces
{

   public ContentHandler createContentHandler(OutputStream out,
      TransformerParameters params)
      throws TransformerException
   {
      try {
         // The boolean passed to getCompact is handed in alongside the parameters, and the
         // returned flag selects the writer's compact mode.
         boolean compact = params.getCompact(false);
         return new XhtmlWriter(out, "UTF-8", compact);
      } catch (Exception ex) {
         // Any exception raised while building the writer, an encoding error included, leaves this
         // method only as a TransformerException.
         throw new TransformerException("HTMLToXHTMLTransformer:getContentHandler", ex);
      }
   }

   public String getInputName() {
      return null;
   }

   public AbstractParser newParser(TransformerInput input,
      TransformerParameters params,
      TransformerOutput output,
      TransformerLog log,
      byte defaultEncoding,
      byte defaultEncoder)
      throws TransformerException
   {
      try {
         String iback;
         URLParameters up;
         String javaEncoding;
         HtmlParser parser;

         javaEncoding = null;
         // The base URI resolved for this input goes into the parser's constructor; mergeDocuments
         // later replaces it with setBaseUri before each input it parses.
         iback = params.getBaseURI(input);
         up = params.getURLParameters();
         // Only the URL parameters, the base URI and defaultEncoding come from the arguments;
         // every other flag, the 1024 and the remaining nulls are fixed here.
         parser = new HtmlParser(false,
                                 up,
                                 null,
                                 false,
                                 1024,
                                 true,
                                 false,
                                 false,
                                 false,
                                 0,
                                 iback,
                                 null,
                                 null,
                                 null,
                                 defaultEncoding,
                                 null);
         // With no log, no error handler is set on the parser here.
         if (log != null) {
            SaxErrorHandler hf;
            // This cast requires the log object to also be a Logger; any other type throws
            // ClassCastException, which the catch below wraps.
            hf = new SaxErrorHandler((Logger)log);
            parser.setErrorHandler(hf);
         }
         return parser;
      } catch (Exception ex) {
         throw new TransformerException("HTMLToXHTMLTransformer:getParser", ex);
      }
   }

   public void mergeDocuments(TransformerInputList inputs,
      TransformerParameters params,
      Result result,
      AbstractParser parser)
      throws TransformerException, IOException
   {
      try {
         DOMContentHandler dch;
         ContentHandlerFilter filter;
         Iterator iter;
         String elementName;
         String iback;
         String rootName;
         TransformerInput input;
         TransformerInputSource inputSource;
         Transformer transformer;
         XMLReader xr;

         // The parser's events go through the filter into dch, while the root element's events
         // below are sent to dch directly and so bypass the filter.
         dch = new DOMContentHandler();
         filter = new ContentHandlerFilter(dch);
         // The document and the wrapper element are started once, before any input is parsed, so
         // every input's content becomes a child of the single mxhtml element that is closed after
         // the loop.
         dch.startDocument();
         rootName = ELEMENT_PREFIX + ":" + ELEMENT_NAME;
         dch.startElement(NAMESPACE_URI, ELEMENT_NAME, rootName, null);
         xr = parser.getXMLReader();
         // Namespace processing and prefix reporting are both switched on, so the elements the
         // parser reports carry namespace URIs and their prefixed names into the merged DOM.
         xr.setFeature("http://xml.org/sax/features/namespaces", true);
         xr.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
         xr.setContentHandler(filter);
         // The base URI is reset for each input before it is parsed; the cast requires the given
         // parser to be an HtmlParser, which is the type newParser returns.
         iter = inputs.iterator();
         while (iter.hasNext()) {
            input = (TransformerInput)iter.next();
            iback = params.getBaseURI(input);
            ((HtmlParser)parser).setBaseUri(iback);
            inputSource = new TransformerInputSource(input);
            if (inputSource != null) {
               xr.parse(inputSource);
            } else {
               elementName = "NULL";
               if (input != null) {
                  elementName = input.getClass().getName();
               }
               throw new ClassCastException("mergeDocs:Cannot open input of type "+elementName);
            }
         }
         dch.endElement(NAMESPACE_URI, ELEMENT_NAME, rootName);
         dch.endDocument();

         // The merged DOM is handed to the named transformer from HandlerFactory, together with
         // the JAXP-templates setting from the parameters; a null transformer is reported as a
         // configuration error.
         transformer = HandlerFactory.newTransformer2
         (
            "multixhtml-xhtml",
            params.getDisableJAXPTemplates()
         );
         if (transformer != null) {
            transformer.transform(new DOMSource(dch.getDocument()), result);
         } else {
            throw new TransformerConfigurationException("merge:Cannot fetch merging transformer");
         }
      } catch (Exception ex) {
         // Every failure in this method, including an IOException from parsing, is wrapped here,
         // so none escapes unwrapped.
         throw new TransformerException(ex);
      }
   }

   /**
    * These three constants give the wrapper root the qualified name "mxhtml:mxhtml" in this
    * namespace.
    */
   private static final String NAMESPACE_URI = "http://ns.publisher.example/3.1/mxhtml";
   private static final String ELEMENT_PREFIX = "mxhtml";
   private static final String ELEMENT_NAME = "mxhtml";

   /**
    * The left id and label name the source format and the right id and label name the target, so
    * this transformer maps html (text/html) to xhtml (application/xhtml+xml).
    */
   public String getLeftId() {
      return "html";
   }
   public String getLeftLabel() {
      return "text/html";
   }

   public String getRightId() {
      return "xhtml";
   }
   public String getRightLabel() {
      return "application/xhtml+xml";
   }

   public String getFileSuffix() {
      return "xhtml";
   }
   public String getMimeType() {
      return "application/xhtml+xml";
   }

   public String getVersion() {
      return "$Revision: 1.37 $";
   }
}
