/*
 * Passes each SAX 1 DocumentHandler event unchanged to the wrapped handler stored in one public
 * field, and silently drops every event while that field is null. The handler can be given at
 * construction or replaced later through setHandler or direct assignment, and each event goes to
 * whichever handler is current at that moment. Any event method can be overridden in a subclass to
 * change or drop that event while the rest still pass through.
 */
package com.nortatix.publishor;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Filters a DocumentHandler and replays its events to
 * the decorated DocumentHandler.
 * 
 */
public class DocumentHandlerFilter
   extends BaseDocumentHandler
 {
   //---------------------------------------------------------------
   // MEMBERS
   //---------------------------------------------------------------

   /** Decorated handler */
   public DocumentHandler handler;

   //---------------------------------------------------------------
   // CONSTRUCTORS
   //---------------------------------------------------------------

   /**
    * Constructor.
    */
   public DocumentHandlerFilter( 
      final DocumentHandler handler
    ) {
      // A null handler is accepted here, making the filter a sink that discards events until a
      // handler is set.
      this.handler = handler;
    }

   //---------------------------------------------------------------
   // DocumentHandler METHODS
   //---------------------------------------------------------------

   /**
    * @see DocumentHandler#characters(char[], int, int)
    */
   public void characters(
      final char[] ch, 
      final int start, 
      final int length
    ) throws SAXException {
      // Each method re-checks for null because the public field can be cleared or swapped between
      // events.
      if (handler != null) {
         // The array, start and length are passed as given, so start 4 with length 3 still means
         // ch[4] to ch[6] of the shared buffer.
         handler.characters( ch, start, length );
       }
    }

   /**
    * @see DocumentHandler#endDocument()
    */
   public void endDocument() throws SAXException {
      if (handler != null) {
         handler.endDocument();
       }
    }
   
   /**
    * @see DocumentHandler#endElement(String)
    */
   public void endElement(
      final String name
    ) throws SAXException {
      if (handler != null) {
         handler.endElement( name );
       }
    }
   
   /**
    * @see DocumentHandler#ignorableWhitespace(char[], int, int)
    */
   public void ignorableWhitespace(
      final char[] ch, 
      final int start, 
      final int length
    ) throws SAXException {
      if (handler != null) {
         handler.ignorableWhitespace( ch, start, length );
       }
    }

   /**
    * @see DocumentHandler#processingInstruction(String, String)
    */
   public void processingInstruction(
      final String target, 
      final String data
    ) throws SAXException {
      if (handler != null) {
         handler.processingInstruction( target, data );
       }
    }

   /**
    * @see DocumentHandler#setDocumentLocator(Locator)
    */
   public void setDocumentLocator(
      final Locator locator
    ) {
      // If no handler is set yet, this locator is lost, and a handler set later never receives it.
      if (handler != null) {
         handler.setDocumentLocator( locator );
       }
    }
    
   /**
    * @see DocumentHandler#startDocument()
    */
   public void startDocument() throws SAXException {
      if (handler != null) {
         handler.startDocument();
       }
    }

   /**
    * @see DocumentHandler#startElement(String, AttributeList)
    */
   public void startElement(
      final String name,
      final AttributeList attributes
    ) throws SAXException {
      if (handler != null) {
         handler.startElement(name, attributes);
       }
    }

   //---------------------------------------------------------------
   // ACCESS METHODS
   //---------------------------------------------------------------

   /**
    * Gets the decorated handler.
    */
   public DocumentHandler getHandler() {
      return handler;
    }

   /**
    * Sets the decorated handler.
    */
   public void setHandler(
      final DocumentHandler handler
    ) {
      // A handler swapped in mid-document gets only later events; earlier ones such as
      // startDocument are not replayed to it.
      this.handler = handler;
    }
 }
