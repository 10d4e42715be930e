/*
 * Base SAX parser that acts as its own SAXParser, SAX1 Parser and SAX2 XMLReader and XMLFilter,
 * and leaves the reading of input to subclasses, which report what they find through the emit,
 * begin, end and finish methods. Text passed to appendText is buffered in M_chars and sent as one
 * characters event by flushText, which every structural event calls first so that text keeps its
 * place in the order. Each event goes to the DocumentHandler and then to the ContentHandler when
 * set, and lexical events go to the LexicalHandler stored as a property. Errors go to the user
 * error handler, or else the default one, and warnings are dropped while quiet.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;
import com.nortatix.net.URLParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * getParser, getXMLReader and getParent all return this, and setParent accepts only this, so
 * callers of any of these interfaces reach the same object and state.
 */
public abstract class AbstractParser extends SAXParser
    implements ErrorHandler, Parser, XmlNamespaces, XMLFilter
{
  /**
   * Key under which setLexicalHandler stores the handler in M_properties; setProperty with this
   * name has the same effect, and every lexical event method looks it up on each call.
   */
  public static final String LEXICAL_HANDLER =
    "http://xml.org/sax/properties/lexical-handler";
  public static final String COMPONENTS =
    "http://nortatix.com/sax/properties/components";
  public static final String PAGES =
    "http://nortatix.com/sax/properties/pages";
  public static final String CONTENT_START =
    "http://nortatix.com/sax/properties/content-start";
  public static final String CONTENT_END =
    "http://nortatix.com/sax/properties/content-end";
  public static final String CONTENT_LAST =
    "http://nortatix.com/sax/properties/content-last";

  public static final Integer ZERO = new Integer( 0 );
  public static final Integer ONE = new Integer( 1 );
  /**
   * Shared static instance that stands in when a caller passes null attributes to emitStartElement
   * (content handler side) or emitStartElementList (document handler side).
   */
  public static final SaxAttributes EMPTY_ATTRIBUTES = new SaxAttributes();

  public Locale M_locale;
  /**
   * When true, both reportWarning and warning drop warnings before any handler is called; errors
   * and fatal errors are still reported.
   */
  public boolean M_quiet;
  public URLParameters M_urlParameters;

  /**
   * Pending text from appendText, emptied by flushText; release nulls it, after which text can no
   * longer be buffered.
   */
  public transient DirectCharArrayWriter M_chars = new DirectCharArrayWriter();
  /**
   * Line, column and ids feed getLocator, so every reported exception carries the position current
   * when it was built; only the setters and increment methods change the numbers, and resetState
   * leaves them alone.
   */
  public transient int M_lineNumber;
  public transient InputSource M_inputSource;
  public transient int M_columnNumber;
  public transient String M_publicId, M_systemId;

  /**
   * Set together with the other handlers by setDefaultHandler and setHandlerBase; nothing here
   * calls it.
   */
  private DTDHandler M_dtdHandler;
  public EntityResolver M_entityResolver;
  /**
   * Two error handler slots: a non-null M_errorHandlerUser always takes precedence over
   * M_errorHandlerDefault, which is the only slot setErrorHandler, setDefaultHandler,
   * setHandlerBase and getErrorHandler touch.
   */
  public ErrorHandler M_errorHandlerDefault, M_errorHandlerUser;
  public DocumentHandler M_documentHandler;
  public ContentHandler M_contentHandler;
  /**
   * M_features holds Boolean values from setFeature, which getFeature casts back; M_properties
   * holds any property object, including the lexical handler.
   */
  public Map M_features = new HashMap(), M_properties = new HashMap();
  /**
   * Prefix-to-URI map kept by addPrefixMapping and removePrefixMapping, and read by
   * getNamespaceUri to resolve the prefix of a qualified name.
   */
  public Map M_namespaceURIs = new HashMap();

  //--------------------------------------------------------------------------
  // AbstractParser INSTANCE METHODS
  //--------------------------------------------------------------------------

  public AbstractParser( boolean p_quiet, URLParameters p_urlParameters )
  {
    M_quiet = p_quiet;
    M_urlParameters = p_urlParameters;
  }

  /**
   * The user handler wins over the default one; if the chosen handler throws, the failure is
   * turned into a warning and does not reach the caller, and with neither handler set the error is
   * dropped.
   */
  public void error( SAXParseException p_exception )
  {
    if ( M_errorHandlerUser != null )
    {
      try
      {
        M_errorHandlerUser.error( p_exception );
      }
      catch ( Throwable f_error )
      {
        reportWarning
          ( "AbstractParser:While reporting '" + p_exception + "':" + f_error );
      }
    }
    else if ( M_errorHandlerDefault != null )
    {
      try
      {
        M_errorHandlerDefault.error( p_exception );
      }
      catch ( Throwable f_error )
      {
        reportWarning
          ( "AbstractParser:While reporting '" + p_exception + "':" + f_error );
      }
    }
  }

  /**
   * The handler is notified first and the exception is then rethrown in every case, so a caller
   * never continues past a fatal error; if the handler throws its own exception, that one
   * propagates instead.
   */
  public void fatalError( SAXParseException p_exception )
    throws SAXException
  {
    if ( M_errorHandlerUser != null )
      M_errorHandlerUser.fatalError( p_exception );
    else if ( M_errorHandlerDefault != null )
      M_errorHandlerDefault.fatalError( p_exception );

    throw p_exception;
  }

  /**
   * Exceptions thrown by the warning handler are swallowed without any further report.
   */
  public void warning( SAXParseException p_exception )
  {
    if ( !M_quiet )
    {
      if ( M_errorHandlerUser != null )
      {
        try
        {
          M_errorHandlerUser.warning( p_exception );
        }
        catch ( Throwable f_error )
        {
        }
      }
      else if ( M_errorHandlerDefault != null )
      {
        try
        {
          M_errorHandlerDefault.warning( p_exception );
        }
        catch ( Throwable f_error )
        {
        }
      }
    }
  }

  /**
   * The other parse overloads, parseFile and parseStream all end up here; at this level the call
   * only records the source and copies its ids through setInputSource.
   */
  public void parse( InputSource p_inputSource )
    throws IOException, SAXException
  {
    setInputSource( p_inputSource );
  }

  public void parse( String p_systemID )
    throws IOException, SAXException
  {
    // The system id becomes an InputSource with no stream attached, so the system id it carries is
    // what identifies the input.
    InputSource f_source = new InputSource( p_systemID );

    parse( f_source );
  }

  public void setDocumentHandler( DocumentHandler p_handler )
  {
    M_documentHandler = p_handler;
  }

  public void setDTDHandler( DTDHandler p_handler )
  {
    M_dtdHandler = p_handler;
  }

  public void setEntityResolver( EntityResolver p_handler )
  {
    M_entityResolver = p_handler;
  }

  /**
   * Sets only the default slot, so a handler installed with setUserErrorHandler still receives
   * every report.
   */
  public void setErrorHandler( ErrorHandler p_handler )
  {
    M_errorHandlerDefault = p_handler;
  }

  public void setLocale( Locale p_locale )
    throws SAXException
  {
    M_locale = p_locale;
  }

  public ErrorHandler currentErrorHandler()
  {
    // The same choice error, fatalError and warning make: user handler if set, otherwise the
    // default, possibly null.
    return ( M_errorHandlerUser != null )? M_errorHandlerUser
      : M_errorHandlerDefault;
  }

  public Logger getErrorReporter()
  {
    ErrorHandler f_handler = currentErrorHandler();

    // A current handler that is already a Logger is returned as is; any other, including null when
    // no handler is set, is wrapped in a new LoggerErrorHandler on each call.
    return ( f_handler instanceof Logger ) ?
      (Logger)f_handler :
      new LoggerErrorHandler( f_handler, (short)0, null );
  }

  public Locator getLocator()
  {
    // A new locator is built on each call from the current ids and numbers; note that the column
    // is passed before the line.
    return new SimpleLocator
      ( M_systemId, M_publicId, M_columnNumber, M_lineNumber );
  }

  public ErrorHandler getUserErrorHandler()
  {
    return M_errorHandlerUser;
  }

  public void incrementLineNumber()
  {
    // Goes through the setter rather than the field so that a subclass overriding setLineNumber
    // sees every change.
    setLineNumber( M_lineNumber + 1 );
  }

  public void incrementColumnNumber()
  {
    setColumnNumber( M_columnNumber + 1 );
  }

  public void setLineNumber( int p_lineNumber )
  {
    M_lineNumber = p_lineNumber;
  }

  public void setColumnNumber( int p_columnNumber )
  {
    M_columnNumber = p_columnNumber;
  }

  /**
   * Clears only per-document input, ids and prefix mappings; handlers, features, properties and
   * the line and column numbers survive.
   */
  public void resetState()
    throws IOException
  {
    M_inputSource = null;
    M_publicId = M_systemId = null;

    // The null check covers a parser whose map was already dropped by release.
    if ( M_namespaceURIs != null )
      M_namespaceURIs.clear();
  }

  /**
   * After this, methods that use M_chars, M_properties or M_namespaceURIs throw
   * NullPointerException, so release is the last call made on a parser.
   */
  public void release()
  {
    M_chars = null;
    M_inputSource = null;
    M_locale = null;
    M_publicId = M_systemId = null;
    M_urlParameters = null;
    M_dtdHandler = null;
    M_entityResolver = null;
    M_errorHandlerDefault = null;
    M_errorHandlerUser = null;
    M_documentHandler = null;
    M_contentHandler = null;
    M_features = null;
    M_properties = null;
    M_namespaceURIs = null;
  }

  public ContentHandler getFilteredContentHandler( boolean p_quiet )
  {
    ContentHandler f_handler = getContentHandler();

    // Only a present handler with quiet requested is wrapped; otherwise the plain handler,
    // possibly null, is returned.
    if ( f_handler != null && p_quiet )
      f_handler = new ContentHandlerFilter( f_handler );

    return f_handler;
  }

  public DocumentHandler getDocumentHandler()
  {
    return M_documentHandler;
  }

  public DocumentHandler getFilteredDocumentHandler( boolean p_quiet )
  {
    DocumentHandler f_handler = getDocumentHandler();

    // Same rule as getFilteredContentHandler, with QuietDocumentHandler as the wrapper.
    if ( f_handler != null && p_quiet )
      f_handler = new QuietDocumentHandler( f_handler );

    return f_handler;
  }

  public LexicalHandler getLexicalHandler()
  {
    // Returns null when none is set, and throws ClassCastException if setProperty stored some
    // other kind of object under this key.
    return (LexicalHandler)M_properties.get( LEXICAL_HANDLER );
  }

  public String getPublicId()
  {
    return M_publicId;
  }

  public boolean isQuiet()
  {
    return M_quiet;
  }

  public String getSystemId()
  {
    return M_systemId;
  }

  public String getNamespaceUri( String p_prefix )
  {
    // A prefix with no mapping yields null, which then becomes the URI of the element events built
    // from it.
    return (String)M_namespaceURIs.get( p_prefix );
  }

  public URLParameters getUrlParameters()
  {
    return M_urlParameters;
  }

  public void setInputSource( InputSource p_source )
    throws IOException
  {
    M_inputSource = p_source;
    // p_source must not be null; both ids are copied now, so later changes to the source are not
    // seen.
    M_systemId = p_source.getSystemId();
    M_publicId = p_source.getPublicId();
  }

  public void parseFile( File p_file )
    throws IOException, SAXException
  {
    // The stream is closed in the finally block whether parsing completes or throws.
    InputStream f_stream = new FileInputStream( p_file );

    try
    {
      parseStream( f_stream );
    }
    finally
    {
      f_stream.close();
    }
  }

  public void parseStream( InputStream p_stream )
    throws IOException, SAXException
  {
    // The source carries no system id, so M_systemId becomes null; closing p_stream is left to the
    // caller.
    InputSource f_source = new InputSource( p_stream );

    parse( f_source );
  }

  public void setDefaultHandler( DefaultHandler p_handler )
  {
    // One DefaultHandler takes four roles; as ErrorHandler it fills the default slot only, and the
    // SAX2 content handler is set rather than the SAX1 document handler.
    setEntityResolver( p_handler );
    setDTDHandler( p_handler );
    setContentHandler( p_handler );
    setErrorHandler( p_handler );
  }

  public void setHandlerBase( HandlerBase p_handler )
  {
    // SAX1 counterpart of setDefaultHandler; an earlier content handler is not cleared, so events
    // can then go to both handlers.
    setEntityResolver( p_handler );
    setDTDHandler( p_handler );
    setDocumentHandler( p_handler );
    setErrorHandler( p_handler );
  }

  public void setLexicalHandler( LexicalHandler p_handler )
  {
    // A null handler removes the key, after which lexical events are skipped and
    // getProperty(LEXICAL_HANDLER) throws SAXNotRecognizedException.
    if ( p_handler != null )
      M_properties.put( LEXICAL_HANDLER, p_handler );
    else
      M_properties.remove( LEXICAL_HANDLER );
  }

  public void setUserErrorHandler( ErrorHandler p_handler )
  {
    M_errorHandlerUser = p_handler;
  }

  public void setPublicId( String p_publicID )
  {
    M_publicId = p_publicID;
  }

  public void setQuiet( boolean p_quiet )
  {
    M_quiet = p_quiet;
  }

  public void setSystemId( String p_systemID )
  {
    M_systemId = p_systemID;
  }

  public void setUrlParameters( URLParameters p_parameters )
  {
    M_urlParameters = p_parameters;
  }

  public static String formatNumber( Number p_value )
  {
    // Any Number is narrowed to float first, so precision is lost before formatting, e.g. a Long
    // of 16777217 becomes 16777216.0f.
    return formatFloat( p_value.floatValue() );
  }

  public static String formatFloat( float p_value )
  {
    return Strings.toDecimalString
      ( p_value, 2, false );
  }

  public static String formatDouble( double p_value )
  {
    return Strings.toDecimalString
      ( p_value, 2, false );
  }

  /**
   * Write characters to the handler(s).
   **/
  public final void writeCharacters( char[] p_chars, int p_start, int p_length )
    throws SAXException
  {
    // A zero or negative length sends nothing; otherwise the same array range goes first to the
    // document handler, then to the content handler.
    if ( p_length > 0 )
    {
      DocumentHandler f_documentHandler = M_documentHandler;

      if ( f_documentHandler != null )
        f_documentHandler.characters( p_chars, p_start, p_length );

      ContentHandler f_contentHandler = M_contentHandler;

      if ( f_contentHandler != null )
        f_contentHandler.characters( p_chars, p_start, p_length );
    }
  }

  public void emitEndElement( String p_namespaceURI,
    String p_localName, String p_qualifiedName )
    throws SAXException
  {
    // Pending text is flushed first so it arrives before the end tag.
    flushText();

    // The event is skipped only when both names are null; the document handler receives just the
    // qualified name, which may be null when only a local name is given.
    if ( p_localName != null || p_qualifiedName != null )
    {
      DocumentHandler f_documentHandler = M_documentHandler;

      if ( f_documentHandler != null )
        f_documentHandler.endElement( p_qualifiedName );

      ContentHandler f_contentHandler = M_contentHandler;

      if ( f_contentHandler != null )
        f_contentHandler.endElement( p_namespaceURI,  p_localName,
          p_qualifiedName );
    }
  }

  public void removePrefixMapping( String p_prefix )
    throws SAXException
  {
    // The mapping is removed before the handler is told; SAX1 document handlers have no prefix
    // events, so only the content handler is notified.
    M_namespaceURIs.remove( p_prefix );

    ContentHandler f_contentHandler = M_contentHandler;

    if ( f_contentHandler != null )
      f_contentHandler.endPrefixMapping( p_prefix );
  }

  public void emitStartElement( String p_namespaceURI, String p_localName,
      String p_qualifiedName, Attributes p_attributes )
    throws SAXException
  {
    flushText();

    if ( p_localName != null || p_qualifiedName != null )
    {
      DocumentHandler f_documentHandler = M_documentHandler;

      // The document handler gets a new SaxAttributes built from p_attributes on every call, even
      // when p_attributes is null, while the content handler gets the shared empty list for null.
      if ( f_documentHandler != null )
        f_documentHandler.startElement
          ( p_qualifiedName, new SaxAttributes( p_attributes ) );

      ContentHandler f_contentHandler = M_contentHandler;

      if ( f_contentHandler != null )
      {
        if ( p_attributes == null )
          p_attributes = EMPTY_ATTRIBUTES;

        f_contentHandler.startElement( p_namespaceURI, p_localName,
          p_qualifiedName, p_attributes );
      }
    }
  }

  public void addPrefixMapping( String p_prefix, String p_uri )
    throws SAXException
  {
    // A second mapping for the same prefix replaces the first, and removePrefixMapping then leaves
    // the prefix unmapped rather than bringing back the earlier URI.
    M_namespaceURIs.put( p_prefix, p_uri );

    ContentHandler f_contentHandler = M_contentHandler;

    if ( f_contentHandler != null )
      f_contentHandler.startPrefixMapping( p_prefix, p_uri );
  }

  public void appendText( String p_text )
    throws SAXException
  {
    try
    {
      // Text is only buffered here, so consecutive calls merge into one characters event at the
      // next flushText; null is ignored.
      if ( p_text != null )
        M_chars.write( p_text );
    }
    catch ( IOException f_exception )
    {
      // A write failure on the buffer is rethrown as a ContentHandlerException carrying the
      // IOException.
      throw new ContentHandlerException
        ( "AbstractParser:characters", f_exception );
    }
  }

  public void checkMemory( long p_min )
  {
    Runtime f_runtime = Runtime.getRuntime();
    long f_free = f_runtime.freeMemory();

    // A garbage collection is requested only when free memory is below p_min, and the warning is
    // issued only if it is still below afterwards; warnings are dropped while quiet.
    if ( f_free < p_min )
    {
      f_runtime.gc();
      f_free = f_runtime.freeMemory();

      if ( f_free < p_min )
      {
        long f_total = f_runtime.totalMemory();
        long f_needed = p_min - f_free;
        // Worked example: total 64 MiB, free 8 MiB after gc, p_min 24 MiB; needed is 16 MiB,
        // percent is 100 * 16 / 64 = 25, and the suggested total is (64 + 16) MiB = 80, so the
        // message suggests '-Xmx80m'.
        long u_percentMore = 100 * f_needed / f_total;
        long u_totalSuggested = ( f_total + f_needed ) / ( 1024 * 1024 );

        reportWarning( new StringBuffer().append( "Low memory: " ).append
          ( u_percentMore ).append( "% more would be nice (consider " ).append
          ( "'-Xmx" ).append( u_totalSuggested ).append( "m option)" ).toString
          () );
      }
    }
  }

  public void emitComment( String p_comment )
    throws SAXException
  {
    flushText();

    LexicalHandler f_handler = getLexicalHandler();

    if ( f_handler != null )
    {
      // p_comment must not be null once a lexical handler is set.
      char[] f_chars = p_comment.toCharArray();

      f_handler.comment( f_chars, 0, f_chars.length );
    }
  }

  public void endCdataSection()
    throws SAXException
  {
    flushText();

    LexicalHandler f_handler = getLexicalHandler();

    if ( f_handler != null )
      f_handler.endCDATA();
  }

  public final void finishDocument()
    throws SAXException
  {
    // Trailing buffered text is delivered before endDocument; the document handler is told first.
    flushText();

    DocumentHandler f_documentHandler = M_documentHandler;

    if ( f_documentHandler != null )
      f_documentHandler.endDocument();


    ContentHandler f_contentHandler = M_contentHandler;

    if ( f_contentHandler != null )
      f_contentHandler.endDocument();
  }

  public void endDtdSection()
    throws SAXException
  {
    flushText();

    LexicalHandler f_handler = getLexicalHandler();

    if ( f_handler != null )
      f_handler.endDTD();
  }

  public final void emitEndElementByName( String p_qualifiedName )
    throws SAXException
  {
    flushText();

    // Unlike emitEndElement, a null qualified name skips the event for both handlers.
    if ( p_qualifiedName != null )
    {
      DocumentHandler f_documentHandler = M_documentHandler;

      if ( f_documentHandler != null )
        f_documentHandler.endElement( p_qualifiedName );

      ContentHandler f_contentHandler = M_contentHandler;

      if ( f_contentHandler != null )
      {
        String f_localName = Strings.localName( p_qualifiedName );
        String f_prefix = Strings.namespacePrefix( p_qualifiedName );
        // The URI comes from the current prefix map, so this must be called before
        // removePrefixMapping for the element's prefix, or the content handler gets a null URI.
        String f_uri = getNamespaceUri( f_prefix );

        f_contentHandler.endElement( f_uri, f_localName, p_qualifiedName );
      }
    }
  }

  public void endEntityEvent( String p_name )
    throws SAXException
  {
    flushText();

    LexicalHandler f_handler = getLexicalHandler();

    if ( f_handler != null )
      f_handler.endEntity( p_name );
  }

  public void emitIgnorableWhitespace( String p_characters )
    throws SAXException
  {
    flushText();

    int f_length = 0;
    char[] f_chars = null;

    // A null string counts as empty text: both handlers are still called, with an empty array and
    // a length of 0.
    if ( p_characters != null )
    {
      f_length = p_characters.length();
      f_chars = p_characters.toCharArray();
    }
    else
      f_chars = new char[0];

    DocumentHandler f_documentHandler = M_documentHandler;

    if ( f_documentHandler != null )
      f_documentHandler.ignorableWhitespace( f_chars, 0, f_length );

    ContentHandler f_contentHandler = M_contentHandler;

    if ( f_contentHandler != null )
      f_contentHandler.ignorableWhitespace( f_chars, 0, f_length );
  }

  public void emitProcessingInstruction( String p_target, String p_data )
    throws SAXException
  {
    flushText();

    DocumentHandler f_documentHandler = M_documentHandler;

    // Target and data are passed unchanged to both handlers, with no null check.
    if ( f_documentHandler != null )
      f_documentHandler.processingInstruction( p_target, p_data );

    ContentHandler f_contentHandler = M_contentHandler;

    if ( f_contentHandler != null )
      f_contentHandler.processingInstruction( p_target, p_data );
  }

  public void startCdataSection()
    throws SAXException
  {
    flushText();

    LexicalHandler f_handler = getLexicalHandler();

    if ( f_handler != null )
      f_handler.startCDATA();
  }

  public final void beginDocument()
    throws SAXException
  {
    flushText();

    // Map reserved namespace prefix.
    M_namespaceURIs.clear();
    addPrefixMapping( "xmlns", "http://www.w3.org/2000/xmlns/" );

    DocumentHandler f_documentHandler = M_documentHandler;

    if ( f_documentHandler != null )
      f_documentHandler.startDocument();

    ContentHandler f_contentHandler = M_contentHandler;

    if ( f_contentHandler != null )
      f_contentHandler.startDocument();
  }

  public void beginDtdSection( String p_name, String p_publicID,
      String p_systemID )
    throws SAXException
  {
    flushText();

    LexicalHandler f_handler = getLexicalHandler();

    if ( f_handler != null )
      f_handler.startDTD( p_name, p_publicID, p_systemID );
  }

  public final void emitStartElementList( String p_qualifiedName,
      AttributeList p_attributes )
    throws SAXException
  {
    flushText();

    if ( p_qualifiedName != null )
    {
      DocumentHandler f_documentHandler = M_documentHandler;

      // The null-to-empty substitution happens only when a document handler is set; without one, a
      // null list reaches the SaxAttributes constructor below.
      if ( f_documentHandler != null )
      {
        if ( p_attributes == null )
          p_attributes = EMPTY_ATTRIBUTES;

        f_documentHandler.startElement( p_qualifiedName, p_attributes );
      }

      ContentHandler f_contentHandler = M_contentHandler;

      if ( f_contentHandler != null )
      {
        // A list that also implements Attributes is passed on as is; any other is copied into a
        // SaxAttributes, and the URI is resolved from the prefix map as in emitEndElementByName.
        Attributes f_attributes = p_attributes instanceof Attributes ?
          (Attributes)p_attributes : new SaxAttributes( p_attributes );
        String f_localName = Strings.localName( p_qualifiedName );
        String f_prefix = Strings.namespacePrefix( p_qualifiedName );
        String f_uri = getNamespaceUri( f_prefix );

        f_contentHandler.startElement( f_uri, f_localName,
          p_qualifiedName, f_attributes );
      }
    }
  }

  public void startEntityEvent( String p_name )
    throws SAXException
  {
    flushText();

    LexicalHandler f_handler = getLexicalHandler();

    if ( f_handler != null )
      f_handler.startEntity( p_name );
  }

  public void flushText()
    throws SAXException
  {
    int f_length = M_chars.size();

    // Nothing happens while the buffer is empty; the buffer is reset only after both handlers have
    // returned, so a handler that throws leaves the text buffered.
    if ( f_length > 0 )
    {
      writeCharacters( M_chars.getBuffer(), 0, f_length );
      M_chars.reset();
    }
  }

  public void reportError( String p_message )
  {
    // The exception takes its position from getLocator, and error() keeps any handler failure from
    // reaching the caller.
    SAXParseException f_exception =
      new SAXParseException( p_message, getLocator() );

    error( f_exception );
  }

  public void reportFatalError( String p_message )
    throws SAXException
  {
    SAXParseException f_exception =
      new SAXParseException( p_message, getLocator() );

    // fatalError rethrows in every case, so this method never returns normally.
    fatalError( f_exception );
  }

  public void reportWarning( String p_message )
  {
    // Quiet is checked before the exception and locator are built, in addition to the check in
    // warning().
    if ( !isQuiet() )
    {
      SAXParseException f_exception =
        new SAXParseException( p_message, getLocator() );

      warning( f_exception );
    }
  }

  //--------------------------------------------------------------------------
  // SAXParser API
  //--------------------------------------------------------------------------

  public Parser getParser()
    throws SAXException
  {
    return this;
  }

  public XMLReader getXMLReader()
    throws SAXException
  {
    return this;
  }

  public boolean isNamespaceAware()
  {
    try
    {
      // The feature is true unless setFeature changed it; the checked SAX exceptions are turned
      // into an unchecked one because this method cannot declare them.
      return getFeature( "http://xml.org/sax/features/namespaces" );
    }
    catch ( Exception f_exception )
    {
      throw new UnsupportedOperationException( "AbstractParser:" +
        "isNamespaceAware:getFeature failed:" + f_exception );
    }
  }

  public boolean isValidating()
  {
    // Fixed at false; no feature setting changes it.
    return false;
  }

  //--------------------------------------------------------------------------
  // Parser API
  //--------------------------------------------------------------------------

  public void parse( File p_file, HandlerBase p_handler )
    throws IOException, SAXException
  {
    // The stream is opened here and closed in finally, even if parsing throws.
    InputStream f_stream = new FileInputStream( p_file );

    try
    {
      InputSource f_source = new InputSource( f_stream );

      parse( f_source, p_handler );
    }
    finally
    {
      f_stream.close();
    }
  }

  public void parse( InputSource p_inputSource, HandlerBase p_handler )
    throws IOException, SAXException
  {
    // The handlers are installed before parsing so they are in place for every event of this
    // parse.
    setHandlerBase( p_handler );
    parse( p_inputSource );
  }

  public void parse( InputStream p_stream, HandlerBase p_handler )
    throws IOException, SAXException
  {
    InputSource f_source = new InputSource( p_stream );

    parse( f_source, p_handler );
  }

  public void parse( String p_systemID, HandlerBase p_handler )
    throws IOException, SAXException
  {
    setHandlerBase( p_handler );
    parse( p_systemID );
  }

  //--------------------------------------------------------------------------
  // XMLFilter, XMLFilterImpl API
  //--------------------------------------------------------------------------

  public XMLReader getParent()
  {
    return this;
  }

  public void setParent( XMLReader p_parent )
  {
    // Any other reader, null included, is rejected with IllegalArgumentException.
    if ( p_parent != this )
      throw new IllegalArgumentException( "AbstractParser:setParent" );
  }

  //--------------------------------------------------------------------------
  // XMLReader API
  //--------------------------------------------------------------------------

  public ContentHandler getContentHandler()
  {
    return M_contentHandler;
  }

  public DTDHandler getDTDHandler()
  {
    return M_dtdHandler;
  }

  public EntityResolver getEntityResolver()
  {
    return M_entityResolver;
  }

  public ErrorHandler getErrorHandler()
  {
    // Only the default slot is returned, even when a user handler is what actually receives
    // reports.
    return M_errorHandlerDefault;
  }

  public boolean getFeature( String p_name )
    throws SAXNotRecognizedException, SAXNotSupportedException
  {
    // A stored value wins; otherwise namespaces defaults to true and namespace-prefixes to false,
    // and any other unset name throws SAXNotRecognizedException.
    Object f_value = M_features.get( p_name );

    if ( f_value == null )
    {
      if ( p_name.equals( "http://xml.org/sax/features/namespaces" ) )
        f_value = Boolean.TRUE;
      else if ( p_name.equals
          ( "http://xml.org/sax/features/namespace-prefixes" ) )
        f_value = Boolean.FALSE;
      else
        throw new SAXNotRecognizedException( p_name );
    }

    return ((Boolean)f_value).booleanValue();
  }

  public Object getProperty( String p_name )
    throws SAXNotRecognizedException, SAXNotSupportedException
  {
    // Both an absent key and one stored with a null value throw SAXNotRecognizedException.
    Object f_value = M_properties.get( p_name );

    if ( f_value == null )
      throw new SAXNotRecognizedException( p_name );

    return f_value;
  }

  public void setContentHandler( ContentHandler p_handler )
  {
    M_contentHandler = p_handler;
  }

  public void setFeature( String p_name, boolean p_value )
    throws SAXNotRecognizedException, SAXNotSupportedException
  {
    // Any name is accepted, so after setFeature even an unknown feature name is answered by
    // getFeature instead of throwing.
    M_features.put( p_name, new Boolean( p_value ) );
  }

  public void setProperty( String p_name, Object p_value )
    throws SAXNotRecognizedException, SAXNotSupportedException
  {
    // Storing under LEXICAL_HANDLER replaces the lexical handler, and a null value makes the name
    // unrecognized to getProperty.
    M_properties.put( p_name, p_value );
  }
}
