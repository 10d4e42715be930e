package com.nortatix.ms.doc;

import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.CellDescriptor;
import com.nortatix.publishor.CellValue;
import com.nortatix.publishor.ContentHandlerException;
import com.nortatix.publishor.FontInfo;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.RandomAccessSource;
import com.nortatix.publishor.ObjectLookup;
import com.nortatix.publishor.SaxAttributes;

import java.awt.Color;
import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.NumberFormatter;
import org.apache.poi.hwpf.model.PicturesTable;
import org.apache.poi.hwpf.model.StyleDescription;
import org.apache.poi.hwpf.model.StyleSheet;
import org.apache.poi.hwpf.model.PAPX;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.HeaderStories;
import org.apache.poi.hwpf.sprm.SprmIterator;
import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.hwpf.usermodel.HWPFList;
import org.apache.poi.hwpf.usermodel.OfficeDrawing;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.hwpf.usermodel.Section;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.LittleEndian;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parser that reads a Microsoft Word (97-2003) document and emits it as
 * XMSW content events: its sections with their page geometry, paragraphs
 * with formatted character runs, tables, breaks, tabs and pictures, and the
 * fonts used in the tail. The binary records are read with POI's HWPF.
 */
public class DOCParser extends MSOLEParser
{
  public static final String XMSW_NAMESPACE = "http://www.nortatix.com/offisor/5.1/xmsw";

  /** Colors of the Word color index (ico). */
  private static final int[] ICO_COLORS = {
    -1, 0x000000, 0x0000ff, 0x00ffff, 0x00ff00, 0xff00ff, 0xff0000, 0xffff00, 0xffffff,
    0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xc0c0c0
  };

  public boolean allStyles;
  public boolean allObjects;

  /** Data to be embedded into the document (field values by name). */
  public Map embeddedData;

  /** State of the document being parsed. */
  private transient HWPFDocument document;
  /**
   * Sorted, duplicate-free names of the fonts of written runs, listed in the tail.
   */
  private transient TreeSet fonts;
  /** Field nesting: 1 while in a field code, 2 while in a field result, 0 outside fields. */
  private transient int[] fieldStates = new int[16];
  /** Field codes of the open fields. */
  private transient StringBuffer[] fieldCodes = new StringBuffer[16];
  /**
   * May go beyond 16 for deeper nesting; only the first 16 levels keep a state and a code.
   */
  private transient int fieldDepth;
  /**
   * Counts the images written; reset for each document.
   */
  private transient int pictureCount;
  /** Width of the text column being written, in points. */
  private transient float textWidth;
  /** Current numbers of the list levels, by list id. */
  private transient Map listCounters;
  /** The file information (format version) of the last document read. */
  private transient FileInformation fileInformation;

  /** Debug output of the embedded object and autonumber reading, switched on by a system property. */
  private static final boolean DEBUG = Boolean.getBoolean ("com.nortatix.ms.doc.DOCParser.debug");

  /**
   * All five debug switches read the one system property.
   */
  public static boolean isPrefixDebug () {return DEBUG;}

  public static boolean isSuffixDebug () {return DEBUG;}

  public static boolean isFileOutputDebug () {return DEBUG;}

  public static boolean isStorageDebug () {return DEBUG;}

  public static boolean isSubParserDebug () {return DEBUG;}

  /** Reports a warning to the error handler. */
  public void warning (String message)
  {
    // No system or public id goes with the warning.
    warning (new SAXParseException (message, null));
  }

  /**
   * The file information of a Word document: the format version from the
   * FIB's nFib (6 for Word 6, 7 for Word 95, 8 for Word 97 and later).
   */
  public static class FileInformation
  {
    public final int nFib;

    public FileInformation (int nFib)
    {
      this.nFib = nFib;
    }

    /**
     * E.g. nFib 0xc1 or more gives 8, 0x68 to 0xc0 gives 7, anything lower 6.
     */
    public int getVersion ()
    {
      if (nFib >= 0xc1)
        return 8;
      if (nFib >= 0x68)
        return 7;
      return 6;
    }
  }

  /** The file information of the document being (or last) read, or null before the first. */
  public FileInformation getFileInformation () {return fileInformation;}

  /** The root storage of the document's compound file (holding the ObjectPool of embedded objects). */
  private transient MSOLEParser.Stream storageRoot;
  /** Attributes of the elements written by the inline objects. */
  private transient SaxAttributes elementAttributes = new SaxAttributes ();
  /** Attributes of the object elements of embedded objects. */
  private transient SaxAttributes objectAttributes = new SaxAttributes ();
  /** Text pending before an inline object's element. */
  private transient TextBuffer textBuffer = new TextBuffer ();
  /**
   * Shared scratch buffers for the 4- and 2-byte header reads of every embedded object.
   */
  private transient byte[] intBuffer = new byte[4];
  private transient byte[] shortBuffer = new byte[2];

  /**
   * Text of a character run collected before an element is written into
   * the run: flush writes it (in its run attributes) and empties the buffer.
   */
  public class TextBuffer
  {
    public final StringBuffer text = new StringBuffer ();
    public SaxAttributes runAttributes;

    public void append (SaxAttributes atts, String value) throws SAXException
    {
      // Compared by identity: text under a different attributes object flushes the pending text
      // first, so text never goes out under another run's attributes.
      if (runAttributes != atts)
        flush ();
      runAttributes = atts;
      text.append (value);
    }

    public void flush () throws SAXException
    {
      // Text without attributes is dropped, but the buffer is emptied either way.
      if (text.length () > 0 && runAttributes != null)
        writeRunText (runAttributes, text.toString ());
      text.setLength (0);
    }
  }

  /**
   * An object embedded in the document (an OLE object in the ObjectPool
   * storage, or data in the data stream) at the given start offset.
   */
  public abstract class _EmbeddedArea extends AbstractEmbeddedObject
  {
    public _EmbeddedArea (RandomAccessSource stream, long start)
    {
      super (DOCParser.this, stream, start);
    }

    public _EmbeddedArea (RandomAccessSource stream, long start, long size, int headerSize)
    {
      super (DOCParser.this, stream, start, size, headerSize);
    }
  }

  /** The id of the object element of an embedded object, from its start offset. */
  public String getObjectId (long start)
  {
    // E.g. start 4096 gives "object1000".
    return "object" + Long.toHexString (start);
  }

  /** Whether embedded objects are written as object elements. */
  public boolean isObjectElementEnabled () {return allObjects;}

  /** Whether embedded objects are extracted to files. */
  public boolean isFileExtractionEnabled () {return baseName != null;}

  /** Whether the content of embedded objects is read (modes 0 and 1 leave it out). */
  public boolean isEmbeddedParsingEnabled () {return imageType > 1;}

  /** The path prefix of extracted files: the external file directory and prefix. */
  public String getOutputPath ()
  {
    String directory = baseName != null ? baseName : rootPath;
    StringBuffer path = new StringBuffer ();
    // E.g. directory "out" and sub path "doc_" give "out/doc_" where the separator is '/'; an
    // empty directory adds nothing.
    if (directory != null && directory.length () > 0)
    {
      path.append (directory);
      if (!directory.endsWith ("/") && !directory.endsWith (File.separator))
        path.append (File.separatorChar);
    }
    if (subPath != null)
      path.append (subPath);
    return path.toString ();
  }

  /** The content handler a sub-parser of an embedded object writes to: this parser's when its content is read. */
  public org.xml.sax.ContentHandler getSubContentHandler (boolean embedded)
  {
    // Null while embedded parsing is off, so the sub-parser's events are dropped.
    return embedded && isEmbeddedParsingEnabled () ? getContentHandler () : null;
  }

  /** The document handler a sub-parser of an embedded object writes to. */
  public org.xml.sax.DocumentHandler getSubDocumentHandler (boolean embedded)
  {
    return embedded && isEmbeddedParsingEnabled () ? getDocumentHandler () : null;
  }

  // Accessors used by the embedded object and inline object classes.

  static int accessPaintableMode (DOCParser parser) {return parser.imageType;}

  /**
   * The object, sink and transcode modes all read imageType, the same value as the paintable mode.
   */
  static int accessObjectMode (DOCParser parser) {return parser.imageType;}

  static int accessSinkType (DOCParser parser) {return parser.imageType;}

  static int accessTranscodeMode (DOCParser parser) {return parser.imageType;}

  static Logger accessTranscodeTarget (DOCParser parser) {return parser.getErrorReporter ();}

  static Object accessPaintableContext (DOCParser parser) {return parser.getSystemId ();}

  static SaxAttributes accessPaintableAttributes (DOCParser parser) {return parser.objectAttributes;}

  /**
   * Paintable and object attributes are one shared instance.
   */
  static SaxAttributes accessObjectAttributes (DOCParser parser) {return parser.objectAttributes;}

  static SaxAttributes accessElementAttributes (DOCParser parser) {return parser.elementAttributes;}

  /**
   * Element, id and plain attributes share a single instance as well, so one user's values are
   * seen by the others until cleared.
   */
  static SaxAttributes accessIdAttributes (DOCParser parser) {return parser.elementAttributes;}

  static SaxAttributes accessAttributes (DOCParser parser) {return parser.elementAttributes;}

  static TextBuffer accessTextBuffer (DOCParser parser) {return parser.textBuffer;}

  static TextBuffer accessObjectTextBuffer (DOCParser parser) {return parser.textBuffer;}

  static OutputStream accessDefaultOutput (DOCParser parser) {return parser.outputStream;}

  static byte[] accessIntBuffer (DOCParser parser) {return parser.intBuffer;}

  static byte[] accessShortBuffer (DOCParser parser) {return parser.shortBuffer;}

  static MSOLEParser.Stream accessStorageRoot (DOCParser parser) {return parser.storageRoot;}

  /** The file suffix of an extracted object: the given one, else "bin". */
  static String accessFileSuffix (DOCParser parser, String suffix)
  {
    // E.g. null or "" gives "bin".
    return suffix != null && suffix.length () > 0 ? suffix : "bin";
  }

  static void accessStartElement (DOCParser parser, String uri, String localName, String qName, SaxAttributes atts) throws SAXException
  {
    parser.emitStartElement (uri, localName, qName, atts);
  }

  static void accessEndElement (DOCParser parser, String uri, String localName, String qName) throws SAXException
  {
    parser.emitEndElement (uri, localName, qName);
  }

  static void accessStartObjectElement (DOCParser parser, String uri, String localName, String qName, SaxAttributes atts) throws SAXException
  {
    parser.emitStartElement (uri, localName, qName, atts);
  }

  static void accessEndObjectElement (DOCParser parser, String uri, String localName, String qName) throws SAXException
  {
    parser.emitEndElement (uri, localName, qName);
  }

  /** The fonts of the document's font table as FontInfo, by font index (ftc). */
  public class FontList
  {
    private final org.apache.poi.hwpf.model.Ffn[] fonts;

    public FontList (org.apache.poi.hwpf.model.FontTable table)
    {
      // A missing table makes every lookup return null.
      this.fonts = table != null ? table.getFontNames () : null;
    }

    /** The font of the given index, or null if the table has none there. */
    public FontInfo getFontInfo (short index)
    {
      if (fonts == null || index < 0 || index >= fonts.length || fonts[index] == null)
        return null;
      org.apache.poi.hwpf.model.Ffn font = fonts[index];
      byte[] record = font.toByteArray ();
      // ffid byte: bit 2 is fTrueType
      boolean trueType = record.length > 1 && (record[1] & 0x04) != 0;
      // The charset byte is read unsigned, e.g. 0xA1 gives 161 rather than -95.
      return new FontInfo (font.getMainFontName (), index, (short) (font.getChs () & 0xff), trueType, font.getWeight ());
    }
  }

  public DOCParser (boolean quiet, URLParameters urlParameters, byte embeddedMode, byte symbolMode, boolean highlightChanges, boolean lineBreaks, boolean lineCoordinates, boolean retainFragments, boolean retainPrivates, boolean showHidden, boolean normalizeOrientation, String outputDirectory, String externalFileDirectory, String externalFilePrefix, Number contentBegin, Number contentEnd, boolean allStyles, boolean allObjects, PageConfiguration canvasConfiguration, FontConfiguration fontConfiguration, RenderingHints renderingHints, ObjectLookup paintableRegistry, File workDirectory, Number cacheTimeout)
  {
    super (quiet, urlParameters, embeddedMode, symbolMode, highlightChanges, lineBreaks, lineCoordinates, retainFragments, retainPrivates, showHidden, normalizeOrientation, outputDirectory, externalFileDirectory, externalFilePrefix, contentBegin, contentEnd, canvasConfiguration, fontConfiguration, renderingHints, null);
    this.allStyles = allStyles;
    this.allObjects = allObjects;
    this.paintableRegistry = paintableRegistry;
    this.workDirectory = workDirectory;
    this.cacheTimeout = cacheTimeout;
  }

  public String getFormatName () {return "XMSW";}

  public void setAllStyles (boolean allStyles) {this.allStyles = allStyles;}

  public void setAllObjects (boolean allObjects) {this.allObjects = allObjects;}

  public void setEmbeddedData (Map embeddedData) {this.embeddedData = embeddedData;}

  /** Sets the input read by a component transform. */
  public void setInput (InputSource input) throws IOException {setInputSource (input);}

  /** Returns the component (picture) with the given id, e.g. "image1.png". */
  public Component getComponent (String id) throws IOException, SAXException
  {
    return findComponent (id);
  }

  public void parse (InputSource input) throws IOException, SAXException
  {
    super.parse (input);
    // Only a stream opened here is closed; a byte stream the caller supplied stays open.
    InputStream in = openInput (input);
    HWPFDocument doc;
    try
    {
      POIFSFileSystem fileSystem = HWPFDocument.verifyAndBuildPOIFS (in);
      doc = new HWPFDocument (fileSystem);
      // Set before any event, so embedded objects written during parsing find their storages.
      storageRoot = new MSOLEParser.Stream (fileSystem.getRoot ());
    }
    finally
    {
      if (input.getByteStream () != in)
        in.close ();
    }
    // Per-document state is reset before the first event, since one parser may read several
    // documents.
    components.clear ();
    document = doc;
    fileInformation = new FileInformation (doc.getFileInformationBlock ().getNFib ());
    fonts = new TreeSet ();
    fieldDepth = 0;
    pictureCount = 0;
    listCounters = new HashMap ();
    // Pictures are registered before the body, so their components exist even for pictures that
    // are never written.
    registerPictures (doc);

    beginDocument ();
    try
    {
      SaxAttributes root = new SaxAttributes ();
      root.addValue ("xmlns", (Object) XMSW_NAMESPACE);
      if (getSystemId () != null)
        root.addValue ("system", (Object) getSystemId ());
      addPrefixMapping ("", XMSW_NAMESPACE);
      emitStartElementList ("xmsw", root);
      emitStartElementList ("head", (SaxAttributes) null);
      writeStyles (doc);
      emitEndElementByName ("head");
      emitStartElementList ("body", (SaxAttributes) null);

      org.apache.poi.hwpf.usermodel.Range range = doc.getRange ();
      int sections = range.numSections ();
      for (int s = 0; s < sections; s++)
        writeSection (range.getSection (s), s + 1);

      emitEndElementByName ("body");
      emitStartElementList ("tail", (SaxAttributes) null);
      // The tail lists only fonts collected while the body and header stories were written.
      for (Iterator it = fonts.iterator (); it.hasNext ();)
      {
        emitStartElementList ("font", (SaxAttributes) null);
        appendText ((String) it.next ());
        emitEndElementByName ("font");
      }
      emitEndElementByName ("tail");
      emitEndElementByName ("xmsw");
      removePrefixMapping ("");
      setStatus (components.size (), sections, 1, sections, sections);
    }
    catch (RuntimeException e)
    {
      // Runtime failures while writing are rethrown wrapped, with the parser's name as context.
      throw new ContentHandlerException ("DOCParser:parse", e);
    }
    finally
    {
      // The document is released and finishDocument runs even when writing fails.
      document = null;
      finishDocument ();
    }
  }

  /** The name of a style of the style sheet, or null if it has none. */
  private static String styleName (StyleSheet sheet, int index)
  {
    // Indexes out of range and the null style index give null rather than an exception.
    if (index < 0 || index >= sheet.numStyles () || index == StyleSheet.NIL_STYLE)
      return null;
    StyleDescription style = sheet.getStyleDescription (index);
    return style != null ? style.getName () : null;
  }

  /**
   * Writes the paragraph styles of the document as style elements: all of
   * them if all styles are asked for, else those the paragraphs use and
   * the styles they are based on.
   */
  private void writeStyles (HWPFDocument doc) throws SAXException
  {
    StyleSheet sheet = doc.getStyleSheet ();
    TreeSet used = new TreeSet ();
    if (allStyles)
    {
      for (int i = 0; i < sheet.numStyles (); i++)
        used.add (new Integer (i));
    }
    else
    {
      org.apache.poi.hwpf.usermodel.Range range = doc.getRange ();
      for (int i = 0; i < range.numParagraphs (); i++)
      {
        // The base chain is followed at most 16 steps; it stops at a missing style or one already
        // added, so cycles and shared bases end the walk.
        int index = range.getParagraph (i).getStyleIndex ();
        // add the style and the styles it is based on
        for (int depth = 0; depth < 16 && styleName (sheet, index) != null && used.add (new Integer (index)); depth++)
          index = sheet.getStyleDescription (index).getBaseStyle ();
      }
    }
    for (Iterator it = used.iterator (); it.hasNext ();)
    {
      int index = ((Integer) it.next ()).intValue ();
      String name = styleName (sheet, index);
      StyleDescription style = sheet.getStyleDescription (index);
      // Styles without paragraph properties are left out, though they may have been added as a
      // base.
      if (name == null || style.getPAP () == null)
        continue;
      SaxAttributes atts = new SaxAttributes ();
      atts.addValue ("name", (Object) name);
      String parent = styleName (sheet, style.getBaseStyle ());
      if (parent != null)
        atts.addValue ("parent", (Object) parent);
      org.apache.poi.hwpf.usermodel.ParagraphProperties pap = style.getPAP ();
      // Outline levels 0 to 8 are written as 1 to 9; e.g. "Heading 3" with no level still gives
      // "3" from its name.
      if (pap.getLvl () >= 0 && pap.getLvl () < 9)
        atts.addValue ("outlineLevel", (Object) String.valueOf (pap.getLvl () + 1));
      else if (name.toLowerCase ().startsWith ("heading ") && name.length () == 9 && Character.isDigit (name.charAt (8)))
        atts.addValue ("outlineLevel", (Object) name.substring (8));
      atts.addValue ("alignment", (Object) alignment (pap.getJc ()));
      if (pap.getDyaBefore () != 0)
        atts.addValue ("spaceBefore", (Object) twips (pap.getDyaBefore ()));
      if (pap.getDyaAfter () != 0)
        atts.addValue ("spaceAfter", (Object) twips (pap.getDyaAfter ()));
      org.apache.poi.hwpf.usermodel.CharacterProperties chp = style.getCHP ();
      if (chp != null)
      {
        String font = null;
        try
        {
          font = doc.getFontTable ().getMainFont (chp.getFtcAscii ());
        }
        catch (RuntimeException e)
        {
          // font index outside the font table
        }
        if (font != null)
          atts.addValue ("font", (Object) font);
        // Half points: 24 gives "12".
        if (chp.getHps () > 0)
          atts.addValue ("fontSize", (Object) formatFloat (chp.getHps () / 2f));
        if (chp.isFBold ())
          atts.addValue ("bold", (Object) "true");
        if (chp.isFItalic ())
          atts.addValue ("italic", (Object) "true");
      }
      emitStartElementList ("style", atts);
      emitEndElementByName ("style");
    }
  }

  /** Makes each picture of the document available as a component. */
  private void registerPictures (HWPFDocument doc)
  {
    List pictures = doc.getPicturesTable ().getAllPictures ();
    for (int i = 0; i < pictures.size (); i++)
    {
      final Picture picture = (Picture) pictures.get (i);
      // Ids come from the data-stream offset, as in writePicture, so both name one component; data
      // is read only when asked for.
      addComponent (new Component (pictureId (picture), picture.getMimeType ())
        {
          public byte[] getData () throws IOException
          {
            return picture.getContent ();
          }
        });
    }
  }

  /** The component id of a picture, from its offset in the data stream (the writers add the file suffix). */
  private static String pictureId (Picture picture)
  {
    // E.g. offset 0x2a0 gives "image2a0".
    return "image" + Integer.toHexString (picture.getStartOffset ());
  }

  private static String twips (int value)
  {
    // Twips to points: 1440 gives 72.
    return formatFloat (value / 20f);
  }

  /** Whether a header or footer story holds any text. */
  private static boolean hasText (org.apache.poi.hwpf.usermodel.Range range)
  {
    if (range == null)
      return false;
    String text = range.text ();
    // Any character above space counts, so a story of only marks and spaces is empty.
    for (int i = 0; text != null && i < text.length (); i++)
      if (text.charAt (i) > ' ')
        return true;
    return false;
  }

  /**
   * Writes a header or footer story as a static section with the given id;
   * returns the id, or null if the story is empty.
   */
  private String writeStatic (org.apache.poi.hwpf.usermodel.Range story, String id) throws SAXException
  {
    // An empty story writes nothing and yields no id, so the section gets no header or footer
    // attribute.
    if (!hasText (story))
      return null;
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("sectionType", (Object) "static");
    atts.addValue ("id", (Object) id);
    emitStartElementList ("section", atts);
    boolean suspended = suspendPagination;
    // Pagination is suspended while the story is written, so its text does not count toward the
    // page fill; the old flag is restored for nesting.
    suspendPagination = true;
    writeRange (story);
    suspendPagination = suspended;
    emitEndElementByName ("section");
    return id;
  }

  private void writeSection (Section section, int number) throws SAXException
  {
    String header = null, footer = null;
    // Text width in points: page 12240 with margins of 1440 gives 468; with two columns 720 apart,
    // (468 - 36) / 2 = 216 each.
    textWidth = (section.getPageWidth () - section.getMarginLeft () - section.getMarginRight ()) / 20f;
    if (section.getNumColumns () > 1)
      textWidth = (textWidth - section.getDistanceBetweenColumns () / 20f * (section.getNumColumns () - 1)) / section.getNumColumns ();
    try
    {
      // The stories are written before the chapter section starts, because the chapter names them
      // by id; only the odd header and footer are used.
      HeaderStories stories = new HeaderStories (document);
      // The section number in the id keeps the ids apart between sections.
      header = writeStatic (stories.getOddHeaderSubrange (), "header" + number);
      footer = writeStatic (stories.getOddFooterSubrange (), "footer" + number);
    }
    catch (RuntimeException e)
    {
      // no or damaged header stories: the section goes without them
    }
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("sectionType", (Object) "chapter");
    atts.addValue ("pageWidth", (Object) twips (section.getPageWidth ()));
    atts.addValue ("pageHeight", (Object) twips (section.getPageHeight ()));
    atts.addValue ("leftMargin", (Object) twips (section.getMarginLeft ()));
    atts.addValue ("rightMargin", (Object) twips (section.getMarginRight ()));
    atts.addValue ("topMargin", (Object) twips (section.getMarginTop ()));
    atts.addValue ("bottomMargin", (Object) twips (section.getMarginBottom ()));
    if (section.getNumColumns () > 1)
      atts.addValue ("columns", (Object) String.valueOf (section.getNumColumns ()));
    if (header != null)
      atts.addValue ("header", (Object) header);
    if (footer != null)
      atts.addValue ("footer", (Object) footer);
    emitStartElementList ("section", atts);
    // At least one column, even when the count is 0.
    int columns = Math.max (1, section.getNumColumns ());
    float gap = section.getDistanceBetweenColumns () / 20f;
    for (int c = 0; c < columns; c++)
    {
      SaxAttributes column = new SaxAttributes ();
      column.addValue ("index", (Object) String.valueOf (c));
      // E.g. left margin 72, width 216 and gap 36: column 1 starts at 72 + 252 = 324.
      column.addValue ("leftEdge", (Object) formatFloat (section.getMarginLeft () / 20f + c * (textWidth + gap)));
      column.addValue ("width", (Object) formatFloat (textWidth));
      emitStartElementList ("sectionColumn", column);
      emitEndElementByName ("sectionColumn");
    }
    if (keepFormatting)
    {
      // The page holds all columns in turn: text height 648 with two columns gives 1296.
      pageTextHeight = (section.getPageHeight () - section.getMarginTop () - section.getMarginBottom ()) / 20f * columns;
      pageUsed = 0f;
      pendingPageBreak = false;
    }
    writeRange (section);
    pageTextHeight = 0f;
    emitEndElementByName ("section");
  }

  /** Writes the paragraphs and tables of a range. */
  private void writeRange (org.apache.poi.hwpf.usermodel.Range range) throws SAXException
  {
    int count = range.numParagraphs ();
    for (int i = 0; i < count;)
    {
      Paragraph paragraph = range.getParagraph (i);
      if (paragraph.isInTable () && paragraph.getTableLevel () > 0)
      {
        Table table;
        try
        {
          table = range.getTable (paragraph);
        }
        catch (RuntimeException e)
        {
          // A table POI cannot build is written as plain paragraphs.
          table = null;
        }
        if (table != null)
        {
          writeTable (table);
          int skipped = table.numParagraphs ();
          // The whole table's paragraphs are skipped, at least one so the loop always advances.
          i += skipped > 0 ? skipped : 1;
          continue;
        }
      }
      writeParagraph (paragraph);
      i++;
    }
  }

  private void writeTable (Table table) throws SAXException
  {
    emitStartElementList ("table", (SaxAttributes) null);
    for (int r = 0; r < table.numRows (); r++)
    {
      TableRow row = table.getRow (r);
      float rowHeight = 0f;
      boolean suspended = suspendPagination;
      // Pagination is suspended across the row, so the cells written side by side do not each add
      // to the page; the row's height is added once after it.
      suspendPagination = true;
      emitStartElementList ("row", (SaxAttributes) null);
      for (int c = 0; c < row.numCells (); c++)
      {
        TableCell cell = row.getCell (c);
        emitStartElementList ("cell", (SaxAttributes) null);
        SaxAttributes cellAtts = new SaxAttributes ();
        cellAtts.addValue ("leftEdge", (Object) twips (cell.getLeftEdge ()));
        cellAtts.addValue ("width", (Object) twips (cell.getWidth ()));
        cellDescriptor (cell).writeAttributes (cellAtts, null, null);
        emitStartElementList ("cellAttributes", cellAtts);
        emitEndElementByName ("cellAttributes");
        float outerWidth = textWidth;
        float cellStart = measuredHeight;
        // The cell's text width is its width less a half gap on each side, e.g. 2880 with gap half
        // 108 gives 133.2; never below 0.
        textWidth = Math.max (0f, (cell.getWidth () - 2 * row.getGapHalf ()) / 20f);
        for (int p = 0; p < cell.numParagraphs (); p++)
          writeParagraph (cell.getParagraph (p));
        // Restored so the following cells and paragraphs use the outer width.
        textWidth = outerWidth;
        rowHeight = Math.max (rowHeight, measuredHeight - cellStart);
        emitEndElementByName ("cell");
      }
      emitEndElementByName ("row");
      suspendPagination = suspended;
      // The tallest cell counts unless the row's own height is larger; the sign of the row height
      // is ignored.
      addVerticalSpace (Math.max (rowHeight, Math.abs (row.getRowHeight ()) / 20f));
    }
    emitEndElementByName ("table");
  }

  /** The cell descriptor of a table cell: its borders (top, left, bottom, right) and vertical alignment. */
  private static CellDescriptor cellDescriptor (TableCell cell)
  {
    CellDescriptor descriptor = new CellDescriptor ();
    descriptor.cellContents[0] = new CellValue (cell.getBrcTop ().toInt ());
    descriptor.cellContents[1] = new CellValue (cell.getBrcLeft ().toInt ());
    descriptor.cellContents[2] = new CellValue (cell.getBrcBottom ().toInt ());
    descriptor.cellContents[3] = new CellValue (cell.getBrcRight ().toInt ());
    descriptor.yAlignment = cell.getVertAlign ();
    return descriptor;
  }

  private static String alignment (int justification)
  {
    // Unknown justification codes fall back to left.
    switch (justification)
    {
    case 1: return "center";
    case 2: return "right";
    case 3: return "justify";
    default: return "left";
    }
  }

  private void writeParagraph (Paragraph paragraph) throws SAXException
  {
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("alignment", (Object) alignment (paragraph.getJustification ()));
    if (paragraph.getIndentFromLeft () != 0)
      atts.addValue ("leftIndent", (Object) twips (paragraph.getIndentFromLeft ()));
    if (paragraph.getIndentFromRight () != 0)
      atts.addValue ("rightIndent", (Object) twips (paragraph.getIndentFromRight ()));
    if (paragraph.getFirstLineIndent () != 0)
      atts.addValue ("firstIndent", (Object) twips (paragraph.getFirstLineIndent ()));
    if (paragraph.getSpacingBefore () != 0)
      atts.addValue ("spaceBefore", (Object) twips (paragraph.getSpacingBefore ()));
    if (paragraph.getSpacingAfter () != 0)
      atts.addValue ("spaceAfter", (Object) twips (paragraph.getSpacingAfter ()));
    try
    {
      String name = styleName (document.getStyleSheet (), paragraph.getStyleIndex ());
      if (name != null)
        atts.addValue ("style", (Object) name);
    }
    catch (RuntimeException e)
    {
      // style not in the style sheet
    }
    if (paragraph.getLvl () >= 0 && paragraph.getLvl () < 9)
      atts.addValue ("outlineLevel", (Object) String.valueOf (paragraph.getLvl () + 1));
    String label = listLabel (paragraph);
    if (label != null && label.length () > 0)
      atts.addValue ("label", (Object) label);
    if (paragraph.pageBreakBefore ())
    {
      atts.addValue ("breakBefore", (Object) "page");
      // Inside header stories and table rows the break is only marked, not counted as a page
      // break.
      if (!suspendPagination)
        pendingPageBreak = true;
    }
    emitStartElementList ("p", atts);
    writeTabStops (paragraph);
    addVerticalSpace (paragraph.getSpacingBefore () / 20f);
    float left = paragraph.getIndentFromLeft () / 20f;
    float right = paragraph.getIndentFromRight () / 20f;
    // First-line start, e.g. left 36 and first indent -18 give 18; a negative result is treated as
    // 0.
    float first = left + paragraph.getFirstLineIndent () / 20f;
    // The first line and the following lines get their own widths.
    beginLines (textWidth - Math.max (first, 0f) - right, textWidth - left - right, 1f);
    for (int r = 0; r < paragraph.numCharacterRuns (); r++)
      writeRun (paragraph.getCharacterRun (r));
    addVerticalSpace (paragraph.getSpacingAfter () / 20f);
    emitEndElementByName ("p");
  }

  /**
   * The tab descriptors (TBD: alignment in bits 0-2, leader in bits 3-5)
   * that a paragraph's own sprmPChgTabsPapx adds, by position in twips. POI
   * reads the positions of the tab stops but takes their descriptors from
   * the wrong place in the operand.
   */
  private Map tabDescriptors (Paragraph paragraph)
  {
    Map descriptors = new HashMap ();
    // Every PAPX of the document is scanned; only those covering the paragraph's start offset
    // count.
    for (Iterator papxs = document.getParagraphTable ().getParagraphs ().iterator (); papxs.hasNext ();)
    {
      PAPX papx = (PAPX) papxs.next ();
      if (papx.getStart () > paragraph.getStartOffset () || papx.getEnd () <= paragraph.getStartOffset ())
        continue;
      // Starting at 2 skips the style index at the head of the PAPX grpprl.
      for (SprmIterator sprms = new SprmIterator (papx.getGrpprl (), 2); sprms.hasNext ();)
      {
        SprmOperation sprm = sprms.next ();
        if (sprm.getType () != SprmOperation.TYPE_PAP || sprm.getOperation () != 0x0d)
          continue;
        byte[] grpprl = sprm.getGrpprl ();
        int offset = sprm.getGrpprlOffset ();
        // Skips the count of deleted tabs and their 2-byte positions to reach the count of added
        // ones.
        offset += 1 + 2 * grpprl[offset];
        int added = grpprl[offset++];
        // Added positions are 2 bytes each, followed by one TBD byte each; e.g. 1 deleted and 2
        // added put the positions at 4 and 6 and the descriptors at 8 and 9 past the operand
        // offset.
        for (int i = 0; i < added; i++)
          descriptors.put (new Integer (LittleEndian.getShort (grpprl, offset + 2 * i)), new Byte (grpprl[offset + 2 * added + i]));
      }
    }
    return descriptors;
  }

  /** Writes the tab stops of a paragraph as a tabStopSet of tabStop elements. */
  private void writeTabStops (Paragraph paragraph) throws SAXException
  {
    int[] positions = paragraph.getTabStopsPositions ();
    // Paragraphs without tab stops write no tabStopSet.
    if (positions == null || positions.length == 0)
      return;
    Map descriptors = tabDescriptors (paragraph);
    TreeSet tabStops = new TreeSet ();
    for (int i = 0; i < positions.length; i++)
    {
      Byte descriptor = (Byte) descriptors.get (new Integer (positions[i]));
      // Positions without a descriptor get 0 for both alignment and leader.
      byte tbd = descriptor != null ? descriptor.byteValue () : 0;
      // E.g. TBD 0x0a gives alignment 2 and leader 1.
      tabStops.add (new ScaledMeasure (this, positions[i], (byte) (tbd & 0x07), (byte) ((tbd >> 3) & 0x07), false));
    }
    emitTabStopsBlock (tabStops, "tabStopSet", XMSW_NAMESPACE);
  }

  /**
   * The label of a list paragraph: the level's number text with the level
   * placeholders (characters 0 to 8) replaced by the formatted numbers.
   */
  private String listLabel (Paragraph paragraph)
  {
    HWPFList list;
    try
    {
      if (!paragraph.isInList ())
        return null;
      list = paragraph.getList ();
    }
    catch (RuntimeException e)
    {
      // Any failure reading the list means no label.
      return null;
    }
    if (list == null)
      return null;
    // Clamped to 0..8, matching the nine counters.
    int level = Math.max (0, Math.min (8, paragraph.getIlvl ()));
    String template = list.getNumberText ((char) level);
    if (template == null)
      return null;
    // Counters are kept per list id for the whole document, so numbering continues across
    // sections, tables and paragraphs in between.
    Integer key = new Integer (list.getLsid ());
    int[] counters = (int[]) listCounters.get (key);
    if (counters == null)
    {
      counters = new int[9];
      listCounters.put (key, counters);
    }
    // The first use of a level takes its start value, later ones count on; deeper levels are reset
    // so they restart under the new number.
    counters[level] = counters[level] == 0 ? list.getStartAt ((char) level) : counters[level] + 1;
    for (int l = level + 1; l < counters.length; l++)
      counters[l] = 0;
    StringBuffer label = new StringBuffer ();
    for (int i = 0; i < template.length (); i++)
    {
      // Symbol-font private-use characters and 0xB7 become the bullet U+2022.
      char ch = template.charAt (i);
      if (ch < 9)
      {
        // A level not yet counted shows its start value; e.g. after two level-0 items, the level-1
        // template placeholder 0, '.', placeholder 1 gives "2.1" with decimal formats and start 1.
        int number = counters[ch] != 0 ? counters[ch] : list.getStartAt (ch);
        label.append (NumberFormatter.getNumber (number, list.getNumberFormat (ch)));
      }
      else if ((ch >= 0xf000 && ch <= 0xf0ff) || ch == 0xb7)
        label.append ('\u2022');
      else
        label.append (ch);
    }
    return label.toString ();
  }

  private static String hexColor (int rgb)
  {
    // Color(int) takes only the low 24 bits.
    return toHexColor (new Color (rgb));
  }

  /** The attributes of a character run. */
  private SaxAttributes runAttributes (CharacterRun run) throws SAXException
  {
    SaxAttributes atts = new SaxAttributes ();
    String font = run.getFontName ();
    if (font != null)
    {
      atts.addValue ("font", (Object) font);
      fonts.add (font);
    }
    atts.addValue ("fontSize", (Object) formatFloat (run.getFontSize () / 2f));
    if (run.isBold ())
      atts.addValue ("bold", (Object) "true");
    if (run.isItalic ())
      atts.addValue ("italic", (Object) "true");
    // Underline code 3 is written as double, every other nonzero code as single.
    if (run.getUnderlineCode () != 0)
      atts.addValue ("underline", (Object) (run.getUnderlineCode () == 3 ? "double" : "single"));
    if (run.isStrikeThrough () || run.isDoubleStrikeThrough ())
      atts.addValue ("strike", (Object) "true");
    if (run.isSmallCaps ())
      atts.addValue ("smallCaps", (Object) "true");
    // Hidden text is flagged only when deleted regions are not marked.
    if (run.isVanished () && !markDeletedRegions)
      atts.addValue ("vanish", (Object) "true");
    if (run.isMarkedDeleted ())
      atts.addValue ("deleted", (Object) "true");
    if (run.isMarkedInserted ())
      atts.addValue ("inserted", (Object) "true");
    int ico = run.getColor ();
    // Index 0 and indexes past the table fall through to the 24-bit color.
    if (ico > 0 && ico < ICO_COLORS.length)
      atts.addValue ("textColor", (Object) hexColor (ICO_COLORS[ico]));
    else
    {
      int cr = run.getIco24 ();
      // The 24-bit color has red in the low byte; e.g. 0x000080FF gives RGB 0xFF8000. -1 and
      // values with a high byte set are skipped.
      if (cr != -1 && (cr & 0xff000000) == 0)
        atts.addValue ("textColor", (Object) hexColor (((cr & 0xff) << 16) | (cr & 0xff00) | ((cr >> 16) & 0xff)));
    }
    short script = run.getSubSuperScriptIndex ();
    // The shift is a third of the size in points: 24 half points give 4 for superscript, -4 for
    // subscript.
    if (script == 1)
      atts.addValue ("baselineShift", (Object) formatFloat (run.getFontSize () / 6f));
    else if (script == 2)
      atts.addValue ("baselineShift", (Object) formatFloat (-run.getFontSize () / 6f));
    return atts;
  }

  /** Whether text is being dropped because it is a field code (or a result replaced by embedded data). */
  private boolean inFieldCode ()
  {
    // Only the first 16 levels are checked; state 3 marks a result replaced by embedded data, so
    // its own text is dropped too.
    for (int i = 0; i < fieldDepth && i < fieldStates.length; i++)
      if (fieldStates[i] == 1 || fieldStates[i] == 3)
        return true;
    return false;
  }

  /**
   * The embedded data value of a MERGEFIELD field code, or null if the
   * code is no merge field or no value is given for its name.
   */
  private String mergeValue (StringBuffer code)
  {
    // Null without embedded data, so fields keep their own results.
    if (embeddedData == null || code == null)
      return null;
    String text = code.toString ().trim ();
    // The keyword is matched case-insensitively.
    if (!text.toUpperCase ().startsWith ("MERGEFIELD"))
      return null;
    text = text.substring ("MERGEFIELD".length ()).trim ();
    int end = 0;
    // E.g. ' MERGEFIELD "First Name" \* MERGEFORMAT ' gives "First Name" and 'MERGEFIELD City \*'
    // gives "City"; an unclosed quote takes the rest.
    if (text.startsWith ("\""))
    {
      end = text.indexOf ('"', 1);
      text = end > 0 ? text.substring (1, end) : text.substring (1);
    }
    else
    {
      while (end < text.length () && text.charAt (end) > ' ')
        end++;
      text = text.substring (0, end);
    }
    Object value = embeddedData.get (text);
    return value != null ? value.toString () : null;
  }

  /**
   * Writes a character run: its text, without the field codes, through
   * emitText, which writes the special characters of Word (tabs, breaks,
   * hyphens, and the field marks when their elements are asked for); the
   * paragraph and cell marks end the p and cell elements, the picture
   * anchors become image elements.
   */
  private void writeRun (CharacterRun run) throws SAXException
  {
    String text = run.text ();
    if (text == null || text.length () == 0)
      return;
    PicturesTable pictures = document.getPicturesTable ();
    SaxAttributes atts = null;
    StringBuffer buffer = new StringBuffer ();
    for (int i = 0; i < text.length (); i++)
    {
      char ch = text.charAt (i);
      if (ch == 0x13)
      {
        // Taken before the push: a field begun inside another field's code is dropped with it.
        boolean code = inFieldCode ();
        // Beyond 16 levels only the depth is counted.
        if (fieldDepth < fieldStates.length)
        {
          fieldStates[fieldDepth] = 1;
          fieldCodes[fieldDepth] = new StringBuffer ();
        }
        fieldDepth++;
        // The field marks themselves are kept as text only in MODE_FOUR.
        if (!code && lineBreakMode == MODE_FOUR)
        {
          if (atts == null)
            atts = runAttributes (run);
          buffer.append (ch);
        }
        continue;
      }
      if (ch == 0x14 || ch == 0x15)
      {
        int field = fieldDepth - 1;
        String value = null;
        // Only the first separator or end of a field still in its code state reads the merge
        // value, once the code is complete.
        if (field >= 0 && field < fieldStates.length && fieldStates[field] == 1)
        {
          fieldStates[field] = 2;
          value = mergeValue (fieldCodes[field]);
        }
        // Only the end mark closes the field; a separator switches it to its result.
        if (ch == 0x15 && fieldDepth > 0)
          fieldDepth--;
        if (!inFieldCode ())
        {
          if (atts == null)
            atts = runAttributes (run);
          if (lineBreakMode == MODE_FOUR)
            buffer.append (ch);
          // The merge value replaces the result, and state 3 drops the result text until the end
          // mark; a field without separator gets the value at its end mark.
          if (value != null)
          {
            buffer.append (value);
            fieldStates[field] = 3;
          }
        }
        continue;
      }
      // Code characters are collected before the skip, and only for the innermost field while it
      // is in its code.
      if (fieldDepth > 0 && fieldDepth <= fieldStates.length && fieldStates[fieldDepth - 1] == 1)
        fieldCodes[fieldDepth - 1].append (ch);
      if (inFieldCode ())
        continue;
      // Paragraph and cell marks give no text; the p and cell elements are ended by the paragraph
      // and table writers.
      if (ch == '\r' || ch == 0x07)
        continue;
      // Attributes are built lazily, so a run holding only field codes or marks writes nothing and
      // adds no font.
      if (atts == null)
        atts = runAttributes (run);
      if (ch == 0x01 || ch == 0x08)
      {
        // The text so far is written first so that it stays before the object or image.
        writeRunText (atts, buffer.toString ());
        buffer.setLength (0);
        // OLE objects become object elements only when enabled and formatting is not kept;
        // otherwise they fall through to the picture case.
        if (run.isSpecialCharacter () && run.isOle2 () && ch == 0x01 && isObjectElementEnabled () && !keepFormatting)
          writeObject (run);
        else if (run.isSpecialCharacter () && pictures.hasPicture (run))
          writePicture (atts, run, run.getStartOffset () + i);
        else if (run.isSpecialCharacter () && ch == 0x08)
          writeShape (atts, run.getStartOffset () + i);
        continue;
      }
      // Symbol-font characters are mapped back to their byte, e.g. 0xF0B7 to 0xB7.
      if (run.isSymbol () && ch >= 0xf000 && ch <= 0xf0ff)
        ch = (char) (ch & 0xff);
      buffer.append (ch);
    }
    if (atts != null)
      writeRunText (atts, buffer.toString ());
  }

  /**
   * Writes the OLE object of a run (its storage in the ObjectPool named
   * after the run's picture location) as an object element.
   */
  private void writeObject (CharacterRun run) throws SAXException
  {
    try
    {
      new OleObject (this, run.getPicOffset (), null).writeElement (null);
    }
    catch (IOException e)
    {
      // IO and runtime failures of one object are warned about, and the document goes on.
      warning ("DOCParser:Embedded object " + run.getPicOffset () + " failed:" + e);
    }
    catch (RuntimeException e)
    {
      warning ("DOCParser:Embedded object " + run.getPicOffset () + " failed:" + e);
    }
  }

  /**
   * Writes the inline picture of a run (its PICF in the data stream at the
   * run's picture location) in its shown size. A picture without data of
   * its own shows the picture of the shape anchored just before it: so
   * LibreOffice writes a picture anchored as a character.
   */
  private void writePicture (SaxAttributes runAttributes, CharacterRun run, int offset) throws SAXException
  {
    Picture picture = document.getPicturesTable ().extractPicture (run, false);
    if (picture == null)
      return;
    byte[] stream = document.getDataStream ();
    // The PICF is read from the run's picture offset up to the end of the data stream.
    RenderingSize size = new RenderingSize (this, stream, run.getPicOffset (), stream.length - run.getPicOffset ());
    byte[] data = picture.getContent ();
    if (data == null || data.length == 0)
    {
      // The drawing is looked up at the character just before the picture, where its anchor sits.
      OfficeDrawing drawing = document.getOfficeDrawingsMain ().getOfficeDrawingAt (offset - 1);
      data = drawing != null ? drawing.getPictureData () : null;
    }
    // Hidden pictures and pictures with no data anywhere are not written.
    if (data == null || data.length == 0 || size.isHidden ())
      return;
    writeImage (runAttributes, pictureId (picture), data, size.getWidth (), size.getHeight ());
  }

  /** Whether the character at a text offset is an inline picture without data of its own. */
  private boolean isEmptyPictureAt (int offset)
  {
    // A one-character range at the offset gives the run of that character.
    CharacterRun run = new org.apache.poi.hwpf.usermodel.Range (offset, offset + 1, document).getCharacterRun (0);
    PicturesTable pictures = document.getPicturesTable ();
    if (!pictures.hasPicture (run))
      return false;
    byte[] data = pictures.extractPicture (run, false).getContent ();
    return data == null || data.length == 0;
  }

  /**
   * Writes the picture of a floating shape (anchored at a drawn object
   * character) at its anchor, in the size of the shape, unless the inline
   * picture after the anchor shows it.
   */
  private void writeShape (SaxAttributes runAttributes, int offset) throws SAXException
  {
    OffsetShape anchor = new OffsetShape (this, offset, offset + 1, null);
    OfficeDrawing drawing = document.getOfficeDrawingsMain ().getOfficeDrawingAt ((int) anchor.getStartOffset ());
    byte[] data = drawing != null ? drawing.getPictureData () : null;
    // Skipped when the next character is an inline picture without data, since writePicture shows
    // this drawing there; so it is never written twice.
    if (data == null || data.length == 0 || anchor.isHidden () || isEmptyPictureAt ((int) anchor.getEndOffset ()))
      return;
    // The size comes from the shape's rectangle in twips, e.g. 2880 wide gives 144.
    writeImage (runAttributes, "shape" + drawing.getShapeId (), data,
      (drawing.getRectangleRight () - drawing.getRectangleLeft ()) / 20f, (drawing.getRectangleBottom () - drawing.getRectangleTop ()) / 20f);
  }

  /**
   * Writes a picture as an image element: its component id (the writers
   * add the file suffix), MIME type, size in points and data.
   */
  private void writeImage (SaxAttributes runAttributes, String id, final byte[] data, float width, float height) throws SAXException
  {
    // Counted per image written, shapes included.
    pictureCount++;
    String mime = PictureType.findMatchingType (data).getMime ();
    // The component is registered again with the data actually shown, which for an empty inline
    // picture is the drawing's.
    addComponent (new Component (id, mime)
      {
        public byte[] getData () throws IOException
        {
          return data;
        }
      });
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("id", (Object) id);
    atts.addValue ("mime", (Object) mime);
    atts.addValue ("width", (Object) formatFloat (width));
    atts.addValue ("height", (Object) formatFloat (height));
    addPicture (atts, id, mime, data);
    // The image sits in a c element carrying the run's attributes.
    emitStartElementList ("c", runAttributes);
    emitStartElementList ("image", atts);
    emitEndElementByName ("image");
    emitEndElementByName ("c");
  }

  /** Nesting depth of the shapes being written; 0 outside any shape. */
  private transient int shapeLevel;

  /** Whether the shape last begun is anchored to a paragraph (else to a character). */
  private transient boolean paragraphShape;

  /** Sets the shape nesting depth (used by {@link ShapeBase}). */
  static void accessSetShapeLevel (DOCParser parser, int level)
  {
    parser.shapeLevel = level;
  }

  /** Begins a shape anchored to a paragraph (used by {@link ShapeBase}). */
  static void accessBeginParagraphShape (DOCParser parser)
  {
    parser.paragraphShape = true;
    // paragraphShape reflects only the last shape begun; the level counts nesting.
    parser.shapeLevel++;
  }

  /** Begins a shape anchored to a character (used by {@link ShapeBase}). */
  static void accessBeginCharacterShape (DOCParser parser)
  {
    parser.paragraphShape = false;
    parser.shapeLevel++;
  }
}
