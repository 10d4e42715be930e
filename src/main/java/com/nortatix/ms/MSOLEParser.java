package com.nortatix.ms;

import com.nortatix.core.ExportMode;
import com.nortatix.core.MIMEUtils;
import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.AttributeKeys;
import com.nortatix.publishor.JustificationHandler;
import com.nortatix.publishor.LabelMapHandler;
import com.nortatix.publishor.MSParserTextHandler;
import com.nortatix.publishor.TextEmitState;
import com.nortatix.publishor.ImageLoader;
import com.nortatix.publishor.IoUtils;
import com.nortatix.core.MismatchException;
import com.nortatix.publishor.ObjectLookup;
import com.nortatix.publishor.OleByteInputStream;
import com.nortatix.publishor.OleInputStream;
import com.nortatix.publishor.PaintableWrapper;
import com.nortatix.publishor.SaxAttributes;

import java.awt.RenderingHints;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;


import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Base of the parsers for Microsoft Office documents (the OLE2 compound
 * binary formats, and PPTX, which shares the export settings). The export
 * settings, the writing of the text and the line breaking are those of
 * MSParserTextHandler; it opens the input of an InputSource, keeps the
 * document's components (embedded pictures and objects) that can be
 * written out one by one, and counts the lines on the pages.
 */
public abstract class MSOLEParser extends MSParserTextHandler
{
  /**
   * Keys of the status values stored by setStatus.
   */
  public static final String COMPONENTS_PROPERTY = "http://nortatix.com/sax/properties/components";
  public static final String PAGES_PROPERTY = "http://nortatix.com/sax/properties/pages";
  public static final String CONTENT_START_PROPERTY = "http://nortatix.com/sax/properties/content-start";
  public static final String CONTENT_END_PROPERTY = "http://nortatix.com/sax/properties/content-end";
  public static final String CONTENT_LAST_PROPERTY = "http://nortatix.com/sax/properties/content-last";

  public ObjectLookup paintableRegistry;
  public File workDirectory;
  public Number cacheTimeout;

  /** Output of a component transform. */
  public transient OutputStream outputStream;

  /** Components of the last parsed document, by id. */
  public transient Map components = new LinkedHashMap();

  /**
   * A range of character positions in the document's text.
   */
  public class Range implements Serializable
  {
    private static final long serialVersionUID = 0L;

    public long start;
    public long end;

    public Range (long start, long end)
    {
      this.start = start;
      this.end = end;
    }

    public String getElementName () {return "range";}

    public long getLength () {return end - start;}

    /**
     * Half open: start is inside, end is not. E.g. [10,15] has length 5 and contains 10 to 14.
     */
    public boolean contains (long position) {return position >= start && position < end;}

    public String toString () {return getElementName () + "[" + start + "," + end + "]";}
  }

  /**
   * A part of the document that can be written out on its own.
   */
  public abstract class Component
  {
    public final String id;
    public final String mimeType;

    public Component (String id, String mimeType)
    {
      this.id = id;
      this.mimeType = mimeType;
    }

    /** The bytes of the component. */
    public abstract byte[] getData () throws IOException;

    /** Writes the component to the parser's output stream. */
    public void process () throws IOException
    {
      // The stream is read at call time; process only writes and flushes it. Closing it is up to
      // setOutputStream.
      OutputStream out = outputStream;
      if (out == null)
        throw new IOException ("MSOLEParser:process:No output stream for component '" + id + "'");
      out.write (getData ());
      out.flush ();
    }
  }

  /**
   * An entry of an OLE2 compound file: a stream with bytes or a storage
   * holding further entries.
   */
  public static class Stream
  {
    public final Entry entry;

    public Stream (Entry entry)
    {
      this.entry = entry;
    }

    public String getName () {return entry.getName ();}

    public boolean isStream () {return entry instanceof DocumentEntry;}

    /** The byte size of a stream, or the number of entries of a storage. */
    public long getSize ()
    {
      if (entry instanceof DocumentEntry)
        return ((DocumentEntry) entry).getSize ();
      // Any entry that is not a document is taken to be a storage.
      return ((DirectoryEntry) entry).getEntryCount ();
    }

    /** The entries of a storage as Stream objects; none for a stream. */
    public Iterator getChildren ()
    {
      List children = new ArrayList ();
      if (entry instanceof DirectoryEntry)
        for (Iterator it = ((DirectoryEntry) entry).getEntries (); it.hasNext ();)
          children.add (new Stream ((Entry) it.next ()));
      // Iterates over a snapshot list; a stream gives an empty iterator.
      return children.iterator ();
    }

    private static byte[] read (DocumentEntry document) throws IOException
    {
      DocumentInputStream in = new DocumentInputStream (document);
      try
      {
        // The whole stream is read into memory, with the buffer sized to the entry's declared
        // size.
        byte[] bytes = new byte[document.getSize ()];
        in.readFully (bytes);
        return bytes;
      }
      finally
      {
        in.close ();
      }
    }

    /** The bytes of this stream. */
    public OleInputStream getInputStream () throws IOException, MismatchException
    {
      if (!(entry instanceof DocumentEntry))
        throw new MismatchException ("MSOLEParser.Stream:getInputStream:Not a stream:", getName ());
      return new OleByteInputStream (read ((DocumentEntry) entry));
    }

    /** The bytes of this stream inflated (zlib), at most length bytes. */
    public OleInputStream getInflatedInputStream (Inflater inflater, int length) throws IOException, MismatchException
    {
      if (!(entry instanceof DocumentEntry))
        throw new MismatchException ("MSOLEParser.Stream:getInflatedInputStream:Not a stream:", getName ());
      inflater.setInput (read ((DocumentEntry) entry));
      byte[] out = new byte[length];
      int count;
      try
      {
        // One inflate call: the result holds at most length bytes, and a shorter result is no
        // error. The inflater is neither reset nor ended here, so the caller must reset it before
        // giving it another stream.
        count = inflater.inflate (out);
      }
      catch (DataFormatException e)
      {
        throw new MismatchException ("MSOLEParser.Stream:getInflatedInputStream:Invalid data:", e.getMessage ());
      }
      return new OleByteInputStream (out, 0, count);
    }

    /** The bytes of the stream of the given name in this storage. */
    public OleInputStream openStream (String name) throws IOException, MismatchException
    {
      if (!(entry instanceof DirectoryEntry))
        throw new MismatchException ("MSOLEParser.Stream:openStream:Not a storage:", getName ());
      Entry child;
      try
      {
        // POI reports a missing name with FileNotFoundException, which is turned into
        // MismatchException. A child that is a storage fails in getInputStream.
        child = ((DirectoryEntry) entry).getEntry (name);
      }
      catch (java.io.FileNotFoundException e)
      {
        throw new MismatchException ("MSOLEParser.Stream:openStream:No such stream:", name);
      }
      return new Stream (child).getInputStream ();
    }

    /**
     * The storage at the given path below this storage, its names parted
     * by '/' (e.g. "/ObjectPool/_1234").
     */
    public MSOLEParserContext getSubStorage (String path) throws IOException
    {
      Entry current = entry;
      // StringTokenizer skips empty names, so a leading or doubled '/' is harmless, and an empty
      // path gives this storage itself. A missing name passes POI's FileNotFoundException on.
      java.util.StringTokenizer names = new java.util.StringTokenizer (path, "/");
      while (names.hasMoreTokens ())
      {
        if (!(current instanceof DirectoryEntry))
          throw new java.io.FileNotFoundException ("MSOLEParser.Stream:getSubStorage:Not a storage:" + current.getName ());
        current = ((DirectoryEntry) current).getEntry (names.nextToken ());
      }
      if (!(current instanceof DirectoryEntry))
        throw new java.io.FileNotFoundException ("MSOLEParser.Stream:getSubStorage:Not a storage:" + path);
      return new MSOLEParserContext ((DirectoryEntry) current);
    }
  }

  /**
   * Takes the export settings that all the Office readers share, in the
   * order of MSParserTextHandler's constructor: the embedded mode is its
   * image type, the symbol mode its line break mode, the output and external
   * file folders and the prefix its output root, base name and sub path, the
   * content range its start and end page, the canvas configuration its page
   * configuration; the seven flags are highlight changes, line breaks, line
   * coordinates, retain fragments, retain privates, show hidden and
   * normalize orientation.
   */
  public MSOLEParser (boolean quiet, URLParameters urlParameters, byte embeddedMode, byte symbolMode, boolean highlightChanges, boolean lineBreaks, boolean lineCoordinates, boolean retainFragments, boolean retainPrivates, boolean showHidden, boolean normalizeOrientation, String outputDirectory, String externalFileDirectory, String externalFilePrefix, Number contentBegin, Number contentEnd, PageConfiguration canvasConfiguration, FontConfiguration fontConfiguration, RenderingHints renderingHints, Map attributeMap)
  {
    super (quiet, urlParameters, embeddedMode, symbolMode, highlightChanges, lineBreaks, lineCoordinates, retainFragments, retainPrivates, showHidden, normalizeOrientation, outputDirectory, externalFileDirectory, externalFilePrefix, contentBegin, contentEnd, canvasConfiguration, fontConfiguration, renderingHints, attributeMap);
  }

  /**
   * Each setter forwards to the MSParserTextHandler setter listed for the same setting in the
   * constructor's javadoc; keep both in step.
   */
  public void setURLParameters (URLParameters urlParameters) {setUrlParameters (urlParameters);}

  public void setEmbeddedMode (byte embeddedMode) {setImageType (embeddedMode);}

  public void setSymbolMode (byte symbolMode) {setLineBreakMode (symbolMode);}

  public void setHighlightChanges (boolean highlightChanges) {setIncludeHidden (highlightChanges);}

  public void setLineBreaks (boolean lineBreaks) {setKeepFormatting (lineBreaks);}

  public void setLineCoordinates (boolean lineCoordinates) {setSplitPages (lineCoordinates);}

  public void setRetainFragments (boolean retainFragments) {setKeepSpaces (retainFragments);}

  public void setRetainPrivates (boolean retainPrivates) {setEmbedFonts (retainPrivates);}

  public void setShowHidden (boolean showHidden) {setIncludeDeletedText (showHidden);}

  public void setNormalizeOrientation (boolean normalizeOrientation) {setConvertLinks (normalizeOrientation);}

  public void setOutputDirectory (String outputDirectory) {setOutputRoot (outputDirectory);}

  public void setExternalFileDirectory (String externalFileDirectory) {setOutputBaseName (externalFileDirectory);}

  public void setExternalFilePrefix (String externalFilePrefix) {setOutputSubPath (externalFilePrefix);}

  public void setContentRange (Number contentBegin, Number contentEnd) {setRange (contentBegin, contentEnd);}

  public void setCanvasConfiguration (PageConfiguration canvasConfiguration) {setPageConfiguration (canvasConfiguration);}

  public void setWorkDirectory (File workDirectory) {this.workDirectory = workDirectory;}

  public void setCacheTimeout (Number cacheTimeout) {this.cacheTimeout = cacheTimeout;}

  /** Sets the stream a component transform writes to; the previous one is closed. */
  public void setOutputStream (OutputStream outputStream) throws IOException
  {
    // Setting the same stream again does not close it. Null closes the previous stream and leaves
    // none, so process then fails.
    if (this.outputStream != null && this.outputStream != outputStream)
      IoUtils.closeOutputStream (this.outputStream);
    this.outputStream = outputStream;
  }

  /** Whether the 1-based page (slide) number lies in the requested content range. */
  public boolean inContentRange (int number)
  {
    // Both bounds are inclusive and a null bound is open. E.g. start 2 and end 4 accept pages 2, 3
    // and 4.
    if (startPage != null && number < startPage.intValue ())
      return false;
    if (endPage != null && number > endPage.intValue ())
      return false;
    return true;
  }

  /** Opens the bytes of the input source: its byte stream, else its system id as file or URL. */
  public InputStream openInput (InputSource source) throws IOException
  {
    // The caller's byte stream is returned as it is; the character stream of the source is not
    // used.
    InputStream in = source.getByteStream ();
    if (in != null)
      return in;
    String systemId = source.getSystemId ();
    if (systemId == null)
      throw new IOException ("MSOLEParser:openInput:Input source has neither stream nor system id");
    // The system id is tried as a local file first, then as a URL. A missing plain path ends in
    // MalformedURLException, which is an IOException.
    File file = new File (systemId);
    if (file.isFile ())
      return new FileInputStream (file);
    return new URL (systemId).openStream ();
  }

  /** Reads a relationships part (.rels; none when null): targets by id. */
  public LabelMapHandler readRelations (byte[] bytes) throws IOException, SAXException
  {
    LabelMapHandler relations = new LabelMapHandler ();
    if (bytes == null)
      return relations;
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance ();
      factory.setNamespaceAware (true);
      // DOCTYPE declarations are refused, so a part containing one ends in SAXException. A parser
      // factory that does not know this feature throws here rather than parsing without it.
      factory.setFeature ("http://apache.org/xml/features/disallow-doctype-decl", true);
      XMLReader reader = factory.newSAXParser ().getXMLReader ();
      reader.setContentHandler (relations);
      reader.parse (new InputSource (new ByteArrayInputStream (bytes)));
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException (e);
    }
    return relations;
  }

  /** Registers a component of the current document. */
  public void addComponent (Component component)
  {
    // A component with an id already present replaces the earlier one; the map keeps the order in
    // which they were added.
    components.put (component.id, component);
  }

  /**
   * Gives the element of a picture its data, as the Word reader's embedded
   * objects are given theirs: with objects inlined the decoded picture
   * (src), with objects exported as files or inlined as SVG (the XSL-FO
   * jobs, whose FO links it) the picture written beside the output under
   * its id, its file name given as file.
   */
  public void addPicture (SaxAttributes atts, String id, String mime, byte[] data) throws SAXException
  {
    try
    {
      // In any other image mode the element gets neither src nor file.
      if (imageType == ExportMode.EXPORTMODE_INLINE_OBJ)
        atts.addValue ("src", new PaintableWrapper (ImageLoader.getImage (id, new ByteArrayInputStream (data), true)), true);
      else if (imageType == ExportMode.EXPORTMODE_FILE || imageType == ExportMode.EXPORTMODE_INLINE_SVG)
      {
        String name = id + "." + MIMEUtils.getFileSuffix (mime, "bin");
        // The file is written under the output path prefix; an existing file of that name is
        // overwritten.
        OutputStream out = new FileOutputStream (getOutputPathPrefix () + name);
        try
        {
          out.write (data);
        }
        finally
        {
          out.close ();
        }
        atts.addValue ("file", (Object) name);
      }
    }
    catch (IOException e)
    {
      // A failed picture only gives a warning: the element stays without its data and parsing goes
      // on.
      reportWarning ("MSOLEParser:Picture '" + id + "' failed:" + e);
    }
  }

  /**
   * Returns the component with the given id, parsing the input set with
   * setInputSource first if no document has been read yet.
   */
  public Component findComponent (String id) throws IOException, SAXException
  {
    // Parses only while no component is known, so a document with no components is parsed again on
    // every call.
    if (components.isEmpty () && M_inputSource != null)
    {
      InputSource source = M_inputSource;
      readDocument (source);
    }
    Component component = (Component) components.get (id);
    if (component == null)
      throw new IOException ("MSOLEParser:findComponent:No such component:" + id);
    return component;
  }

  /** Reads the document of the source without emitting events, collecting its components. */
  public void readDocument (InputSource source) throws IOException, SAXException
  {
    org.xml.sax.ContentHandler handler = M_contentHandler;
    org.xml.sax.DocumentHandler documentHandler = M_documentHandler;
    // With both handlers null, the parse emits no events. The finally block restores them even
    // when parsing fails.
    M_contentHandler = null;
    M_documentHandler = null;
    try
    {
      parse (source);
    }
    finally
    {
      M_contentHandler = handler;
      M_documentHandler = documentHandler;
    }
  }

  /** Records the status properties read by the transformers after a parse. */
  public void setStatus (int components, int pages, int first, int last, int count)
  {
    M_properties.put (COMPONENTS_PROPERTY, new Integer (components));
    M_properties.put (PAGES_PROPERTY, new Integer (pages));
    M_properties.put (CONTENT_START_PROPERTY, new Integer (first));
    M_properties.put (CONTENT_END_PROPERTY, new Integer (last));
    M_properties.put (CONTENT_LAST_PROPERTY, new Integer (count));
  }

  /** Height of a page's text area for pagination of lines, 0 for none. */
  public transient float pageTextHeight;
  /** Height used on the current page. */
  public transient float pageUsed;
  /** Height of all lines written, for measuring blocks such as table rows. */
  public transient float measuredHeight;
  /** Whether the next line starts a new page. */
  public transient boolean pendingPageBreak;
  /** Whether lines are written where no page break may happen (table cells, headers). */
  public transient boolean suspendPagination;

  /** Counts vertical space (paragraph spacing, table rows) on the current page. */
  public void addVerticalSpace (float points)
  {
    // Nothing is counted when pageTextHeight is 0 or pagination is suspended.
    if (pageTextHeight > 0f && !suspendPagination)
      pageUsed += points;
  }

  /** Default font size of runs that give none. */
  public float defaultFontSize = 12f;

  /**
   * Starts the document: the text is written from a new state and, when
   * line breaks are asked for, through the justification handler.
   */
  public void parse (InputSource input) throws IOException, SAXException
  {
    super.parse (input);
    stateStack.clear ();
    currentState = null;
    ContentHandler handler = getContentHandler ();
    // The wrapper follows keepFormatting: an existing one is removed when line breaks are off, and
    // one is added only when none is present, so repeated parses do not stack wrappers.
    if (handler instanceof JustificationHandler && !keepFormatting)
      setContentHandler (((JustificationHandler) handler).getContentHandler ());
    else if (handler != null && !(handler instanceof JustificationHandler) && keepFormatting)
      setContentHandler (wrapWithJustificationHandler ());
  }

  /**
   * The justification handler of the lines: it counts their heights
   * (measuredHeight) and, when pages are counted, gives the line that
   * does not fit on the page (or follows a page break) a page break before.
   */
  public ContentHandler wrapWithJustificationHandler ()
  {
    ContentHandler handler = getContentHandler ();
    // Without a content handler there is nothing to wrap, and null is returned.
    if (handler == null)
      return null;
    JustificationHandler lines = new JustificationHandler (handler, separatePages)
      {
        protected void addLineAttributes (SaxAttributes atts, float height, boolean pageBreak) throws SAXException
        {
          // Counted even where pagination is suspended, so blocks such as table rows can be
          // measured.
          measuredHeight += height;
          if (pageTextHeight > 0f && !suspendPagination)
          {
            // The first line of a page never gets a break, however tall, so an oversized line does
            // not break endlessly. E.g. with height 700 used 690, a 14 pt line gives 704, so it
            // gets breakBefore and used becomes 14.
            if (pendingPageBreak || (pageUsed > 0f && pageUsed + height > pageTextHeight))
            {
              atts.addValue ("breakBefore", (Object) "page");
              pageUsed = 0f;
              pendingPageBreak = false;
            }
            pageUsed += height;
          }
          // A page break after this line is deferred to the next line, as pendingPageBreak.
          if (pageBreak && !suspendPagination)
            pendingPageBreak = true;
        }
      };
    // Copied when wrapping; later changes of defaultFontSize do not reach this handler.
    lines.defaultFontSize = defaultFontSize;
    return lines;
  }

  /**
   * The left inset of the text area being written: its lines fit inside
   * the insets, but the layout starts them at the area's edge.
   */
  public transient float lineInset;

  /**
   * Starts the runs of a paragraph: with line breaks on, they are broken
   * into lines that fit the given widths (the first line may have another
   * width than the rest).
   */
  public void beginLines (float firstWidth, float width, float lineSpacing)
  {
    // Without line breaking this does nothing.
    if (M_contentHandler instanceof JustificationHandler)
      ((JustificationHandler) M_contentHandler).setLineWidths (firstWidth, width, lineSpacing, lineInset);
  }

  /**
   * Writes the text of a character run as a c element with the run's
   * attributes: through emitText, measured in the run's font; with line
   * breaks on, in the parts between the break positions of the text.
   */
  public void writeRunText (SaxAttributes runAttributes, String text) throws SAXException
  {
    // Empty text emits nothing, not even an empty c element.
    if (text == null || text.length () == 0)
      return;
    if (currentState == null)
      pushState (new TextEmitState (this, getNamespaceUri ("")));
    Map textAttributes = new HashMap ();
    String font = runAttributes != null ? runAttributes.getValue ("font") : null;
    // measured in the face the writers draw the run in (FontMapperImpl), else in its font
    String face = font != null && fontConfiguration != null ? fontConfiguration.getFontFaceName (font,
      "true".equals (runAttributes.getValue ("bold")), "true".equals (runAttributes.getValue ("italic"))) : null;
    if (font != null)
      textAttributes.put (AttributeKeys.FONT_NAME, face != null ? face : font);
    float size = defaultFontSize;
    try
    {
      // An unparsable fontSize keeps the default size.
      if (runAttributes != null && runAttributes.getValue ("fontSize") != null)
        size = Float.parseFloat (runAttributes.getValue ("fontSize"));
    }
    catch (NumberFormatException e)
    {
      // keep the default size
    }
    textAttributes.put (AttributeKeys.FONT_SIZE, new Float (size));
    emitStartElementList ("c", runAttributes);
    if (M_contentHandler instanceof JustificationHandler)
    {
      List breaks = new ArrayList ();
      collectBreakPositions (breaks, false, text);
      int from = 0;
      for (int i = 0; i < breaks.size (); i++)
      {
        int position = ((Integer) breaks.get (i)).intValue ();
        // Positions at or before the last cut, or at or past the end, are skipped. E.g. "abc def"
        // with breaks 4 and 7 gives "abc ", a break mark, then "def"; 7 equals the length.
        if (position <= from || position >= text.length ())
          continue;
        emitText (text.substring (from, position), textAttributes, null, true);
        ((JustificationHandler) M_contentHandler).markBreak ();
        from = position;
      }
      // The rest is always emitted, with no break mark after it.
      emitText (text.substring (from), textAttributes, null, true);
    }
    else
      emitText (text, textAttributes, null, false);
    emitEndElementByName ("c");
  }

  /** Formats a color as #rrggbb. */
  public static String toHexColor (java.awt.Color color)
  {
    // The mask drops alpha. Padding keeps six digits, e.g. blue 0x0000ff gives "ff", then
    // "#0000ff".
    String hex = Integer.toHexString (color.getRGB () & 0xffffff);
    while (hex.length () < 6)
      hex = "0" + hex;
    return "#" + hex;
  }

  /** Folds a line height mode and amount into one MS-style size value:
   *  exact heights are negative, scaled and minimum heights positive
   *  (the convention of the Word and PowerPoint line spacing records).
   * @param mode One of SizeSpecification's SCALE_MODE, EXACTLY_MODE,
   *  AT_LEAST_MODE; null counts as at least.
   * @param amount The amount, or null.
   * @return The size value, or null when no amount is given.
   */
  public static Number toSizeValue (Byte mode, Number amount)
  {
    if (amount == null)
      return null;
    float value = Math.abs (amount.floatValue ());
    // Only mode byte 1 makes the value negative; every other mode, and null, gives the absolute
    // amount. E.g. amount -14 gives -14.0 with mode 1 and 14.0 with null.
    if (mode != null && mode.byteValue () == 1)
      value = -value;
    return new Float (value);
  }
}
