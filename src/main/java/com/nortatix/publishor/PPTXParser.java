package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.net.URLParameters;

import java.awt.RenderingHints;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parser that reads a PowerPoint 2007 (Office Open XML, .pptx) presentation
 * and emits it as XMSP content events, like PPTParser does for the binary
 * format: the masters and layouts with their placeholder areas, the slides
 * with their text areas (paragraphs and styled runs), tables and image
 * areas, and the speaker notes. The package parts are read with
 * java.util.zip and the JDK's DOM; their elements are read by the handlers
 * of {@link PptxParser}, the relationships between parts by
 * {@link LabelMapHandler}. This class keeps the order of the parts: each
 * slide after its layout and master, and its notes after it.
 */
public class PPTXParser extends PptxParser
{
  public static final String XMSP_NAMESPACE = "http://www.nortatix.com/offisor/5.1/xmsp";
  public static final String R_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

  /** Dynamic data to be embedded into the document (field values by name). */
  public Map dynamicData;

  /** Parts of the package being parsed, by name. */
  private transient Map parts;
  /** Parsed XML parts, by name. */
  private transient Map documents;

  /** Ids of the written masters and layouts, by part name. */
  private transient Map sheetIds;

  /** Themes of the masters read, by master part. */
  private transient Map themes;

  /** Whether the notes master has been written. */
  private transient boolean notesMasterWritten;

  public PPTXParser (boolean quiet, URLParameters urlParameters, byte embeddedMode, byte symbolMode, boolean highlightChanges, boolean lineBreaks, boolean lineCoordinates, boolean retainFragments, boolean retainPrivates, boolean showHidden, boolean normalizeOrientation, String outputDirectory, String externalFileDirectory, String externalFilePrefix, Number contentBegin, Number contentEnd, PageConfiguration canvasConfiguration, FontConfiguration fontConfiguration, RenderingHints renderingHints)
  {
    super (quiet, urlParameters, embeddedMode, symbolMode, highlightChanges, lineBreaks, lineCoordinates, retainFragments, retainPrivates, showHidden, normalizeOrientation, outputDirectory, externalFileDirectory, externalFilePrefix, contentBegin, contentEnd, canvasConfiguration, fontConfiguration, renderingHints);
    // Set after the super constructor so it replaces the base default for this format.
    this.defaultFontSize = 18f;
  }

  public String getFormatName () {return "XMSP";}

  public void setDynamicData (Map dynamicData) {this.dynamicData = dynamicData;}

  /** Returns the component (media part) with the given id, e.g. "image1.png". */
  public Component selectComponent (String id) throws IOException, SAXException
  {
    return findComponent (id);
  }

  public void parse (InputSource input) throws IOException, SAXException
  {
    super.parse (input);
    InputStream in = openInput (input);
    try
    {
      parts = readPackage (in);
    }
    finally
    {
      // Only a stream made by openInput is closed; the caller's own byte stream stays open.
      if (input.getByteStream () != in)
        in.close ();
    }
    // State of an earlier parse is reset here, so ids, themes and components do not carry over.
    documents = new HashMap ();
    sheetIds = new HashMap ();
    themes = new HashMap ();
    notesMasterWritten = false;
    // Components are cleared before the media of this package are added.
    components.clear ();
    registerMedia ();

    beginDocument ();
    setCurrent (true);
    try
    {
      Element presentation = part ("ppt/presentation.xml").getDocumentElement ();
      SaxAttributes root = new SaxAttributes ();
      root.addValue ("xmlns", (Object) XMSP_NAMESPACE);
      if (getSystemId () != null)
        root.addValue ("system", (Object) getSystemId ());
      addPrefixMapping ("", XMSP_NAMESPACE);
      emitStartElementList ("xmsp", root);

      Presentation properties = new Presentation ();
      getState ().setPresentation (properties);
      // The presentation element fills the Presentation object; the page size is written only when
      // both width and height were read.
      parse (presentation, PptxConstants.OBJECT_CODE.byteValue ());
      SaxAttributes body = new SaxAttributes ();
      if (properties.getWidth () != null && properties.getHeight () != null)
      {
        body.addValue ("pageWidth", (Object) formatNumber (properties.getWidth ()));
        body.addValue ("pageHeight", (Object) formatNumber (properties.getHeight ()));
      }
      emitStartElementList ("body", body);

      LabelMapHandler rels = readRelationships ("ppt/presentation.xml");
      Element list = null;
      for (Node node = presentation.getFirstChild (); node != null; node = node.getNextSibling ())
        if ("sldIdLst".equals (node.getLocalName ()))
          list = (Element) node;
      int first = -1, last = -1, count = 0, total = 0;
      for (Node node = list != null ? list.getFirstChild () : null; node != null; node = node.getNextSibling ())
      {
        if (!"sldId".equals (node.getLocalName ()))
          continue;
        // Every sldId counts toward the number and the total, including slides outside the range
        // or without a part. For example, if only numbers 2 and 3 of five slides are in range, the
        // status gets count 2, first 2, last 3 and total 5.
        int number = ++total;
        if (!inContentRange (number))
          continue;
        Element slideId = (Element) node;
        String target = rels.getLabel (slideId.getAttributeNS (R_NS, "id"));
        String slidePart = target != null ? resolvePart ("ppt/presentation.xml", target) : null;
        if (slidePart == null || !parts.containsKey (slidePart))
          continue;
        // With no slide written, first and last stay -1.
        if (first < 0)
          first = number;
        last = number;
        count++;
        writeSlide (slidePart, slideId.getAttribute ("id"), number);
      }
      emitEndElementByName ("body");
      emitEndElementByName ("xmsp");
      removePrefixMapping ("");
      setStatus (components.size (), count, first, last, total);
    }
    catch (RuntimeException e)
    {
      throw new ContentHandlerException ("PPTXParser:parse", e);
    }
    catch (AbortedException e)
    {
      throw new ContentHandlerException ("PPTXParser:parse", e);
    }
    finally
    {
      setCurrent (false);
      // Package bytes and parsed parts are dropped after each parse, so getPart returns null
      // outside parse.
      parts = null;
      documents = null;
      finishDocument ();
    }
  }

  /** The bytes of a part of the package being parsed, or null. */
  public byte[] getPart (String name)
  {
    return parts != null ? (byte[]) parts.get (name) : null;
  }

  /** Reads all parts of the zip package. */
  private static Map readPackage (InputStream in) throws IOException
  {
    Map map = new HashMap ();
    // The whole package is read into memory; for a repeated entry name the later entry wins.
    ZipInputStream zip = new ZipInputStream (in);
    byte[] buffer = new byte[8192];
    for (ZipEntry entry = zip.getNextEntry (); entry != null; entry = zip.getNextEntry ())
    {
      if (entry.isDirectory ())
        continue;
      ByteArrayOutputStream out = new ByteArrayOutputStream ();
      for (int n = zip.read (buffer); n > 0; n = zip.read (buffer))
        out.write (buffer, 0, n);
      map.put (entry.getName (), out.toByteArray ());
    }
    if (!map.containsKey ("ppt/presentation.xml"))
      throw new IOException ("PPTXParser:readPackage:Not a presentation package (no ppt/presentation.xml)");
    return map;
  }

  private static String baseName (String name)
  {
    // For example "ppt/media/image1.png" gives "image1.png"; a name without a slash is returned
    // whole.
    return name.substring (name.lastIndexOf ('/') + 1);
  }

  /** Makes each media part available as a component named by its file name. */
  private void registerMedia ()
  {
    for (Iterator it = parts.keySet ().iterator (); it.hasNext ();)
    {
      String name = (String) it.next ();
      if (!name.startsWith ("ppt/media/"))
        continue;
      // The bytes are captured for the anonymous component, which returns them on every getData
      // call.
      final byte[] data = (byte[]) parts.get (name);
      addComponent (new Component (baseName (name), mimeOf (name))
        {
          public byte[] getData () {return data;}
        });
    }
  }

  /** The parsed XML of a part. */
  private Document part (String name) throws IOException, SAXException
  {
    // Each part is parsed once per parse and then served from the cache.
    Document document = (Document) documents.get (name);
    if (document == null)
    {
      byte[] bytes = (byte[]) parts.get (name);
      if (bytes == null)
        throw new IOException ("PPTXParser:part:No such part:" + name);
      try
      {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();
        // Namespace awareness is needed for getLocalName and getAttributeNS to see the OOXML
        // names.
        factory.setNamespaceAware (true);
        // A part with a DOCTYPE declaration fails to parse.
        factory.setFeature ("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder ();
        document = builder.parse (new ByteArrayInputStream (bytes));
      }
      catch (ParserConfigurationException e)
      {
        throw new ContentHandlerException ("PPTXParser:part", e);
      }
      documents.put (name, document);
    }
    return document;
  }

  /** The part of the first relationship of a part whose type ends with the given name, or null. */
  private String relatedPart (String partName, String type) throws IOException, SAXException
  {
    LabelMapHandler rels = readRelationships (partName);
    for (Iterator it = rels.getDescriptions ().entrySet ().iterator (); it.hasNext ();)
    {
      Map.Entry entry = (Map.Entry) it.next ();
      String relationType = (String) entry.getValue ();
      // For example a type ending in "/slideMaster" matches "slideMaster". The first match in the
      // map's order is taken.
      if (relationType != null && relationType.endsWith ("/" + type))
        return resolvePart (partName, rels.getLabel ((String) entry.getKey ()));
    }
    return null;
  }

  /** Reads the shapes of a part through the handlers, with the part as the current page. */
  private void writeShapes (String partName, boolean master, boolean notes) throws AbortedException, IOException, SAXException
  {
    ParserState state = getState ();
    Page previous = state.getCurrentPage ();
    state.setCurrentPage (new Page (partName));
    // the part, then its layout and master: placeholders and text styles come from them
    readParts.clear ();
    for (String inherited = partName; inherited != null && parts.containsKey (inherited) && !readParts.contains (inherited);)
    {
      readParts.add (inherited);
      if (inherited.indexOf ("slideMaster") >= 0)
        break;
      inherited = relatedPart (inherited, inherited.indexOf ("slideLayout") >= 0 ? "slideMaster" : "slideLayout");
    }
    // The part itself must exist, or the chain is empty and this get fails; every caller checks
    // this first.
    String masterName = (String) readParts.get (readParts.size () - 1);
    // Notes use the theme of their notes master. Other parts get a theme only when the chain
    // reached a slide master.
    state.setCurrentTheme (theme (notes ? relatedPart (partName, "notesMaster") : masterName.indexOf ("slideMaster") >= 0 ? masterName : null));
    masterPart = master;
    notesPart = notes;
    ObjectSourceBase source = master ? (ObjectSourceBase) new MasterObjectSource (this) : new ObjectSource (this);
    state.setCurrentSource (source);
    // The code is unboxed, so the source must give one.
    parse (part (partName).getDocumentElement (), source.getCode ().byteValue ());
    masterPart = false;
    notesPart = false;
    // The previous page is restored, so a nested write leaves the caller's page current.
    state.setCurrentPage (previous);
  }

  /**
   * The theme of a master (slide or notes master), read once through the
   * handlers: the theme part its relationships name, then its color map.
   */
  private Theme theme (String masterPart) throws AbortedException, IOException, SAXException
  {
    Theme theme = (Theme) themes.get (masterPart);
    if (theme != null || masterPart == null || !parts.containsKey (masterPart))
      return theme;
    theme = new Theme ();
    // The theme is stored before it is read, so each master's theme is read only once.
    themes.put (masterPart, theme);
    ParserState state = getState ();
    state.setCurrentTheme (theme);
    // The theme owns the font lists read from the theme part, so font scheme handlers give their
    // fonts to it. The owner is cleared afterwards.
    state.setFontListOwner (theme);
    String themePart = relatedPart (masterPart, "theme");
    if (themePart != null && parts.containsKey (themePart))
      parse (part (themePart).getDocumentElement (), PptxConstants.SECONDARY_OBJECT_CODE.byteValue ());
    state.setFontListOwner (null);
    // The color map is read from the master itself, after the theme part.
    for (Node node = part (masterPart).getDocumentElement ().getFirstChild (); node != null; node = node.getNextSibling ())
      if ("clrMap".equals (node.getLocalName ()))
        parse ((Element) node, PptxConstants.SECONDARY_OBJECT_CODE.byteValue ());
    return theme;
  }

  /** Writes a master or layout once and returns its id. */
  private String writeSheet (String sheetPart) throws AbortedException, IOException, SAXException
  {
    if (sheetPart == null || !parts.containsKey (sheetPart))
      return null;
    String id = (String) sheetIds.get (sheetPart);
    if (id != null)
      return id;
    boolean layout = sheetPart.indexOf ("slideLayout") >= 0;
    String masterId = null;
    // The master is written first so its id exists before the layout refers to it.
    if (layout)
      masterId = writeSheet (relatedPart (sheetPart, "slideMaster"));
    // Masters and layouts share one counter. For example the first layout writes its master as
    // "m1" and then itself as "l2".
    id = (layout ? "l" : "m") + (sheetIds.size () + 1);
    // The id is stored before the shapes are written, so later slides reuse it without writing the
    // sheet again.
    sheetIds.put (sheetPart, id);

    Element root = part (sheetPart).getDocumentElement ();
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("slideType", (Object) (layout ? "slideLayout" : "mainMaster"));
    atts.addValue ("id", (Object) id);
    if (masterId != null)
      atts.addValue ("master", (Object) masterId);
    if (layout && root.getAttribute ("type").length () > 0)
      atts.addValue ("layout", (Object) layoutName (root.getAttribute ("type")));
    emitStartElementList ("slide", atts);
    writeShapes (sheetPart, true, false);
    emitEndElementByName ("slide");
    return id;
  }

  private static String layoutName (String type)
  {
    if ("title".equals (type)) return "titleSlide";
    if ("obj".equals (type) || "tx".equals (type)) return "titleBody";
    if ("titleOnly".equals (type)) return "titleOnly";
    if ("twoObj".equals (type) || "twoColTx".equals (type)) return "twoColumnText";
    // Types without an XMSP name pass through unchanged.
    return type;
  }

  /** Writes a slide after its layout and master, and then its notes. */
  private void writeSlide (String slidePart, String slideId, int number) throws AbortedException, IOException, SAXException
  {
    String layoutPart = relatedPart (slidePart, "slideLayout");
    // The layout and master are written before this slide's start element, so they are not nested
    // inside it.
    String layoutId = writeSheet (layoutPart);
    Element root = part (slidePart).getDocumentElement ();
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("id", (Object) ("s" + slideId));
    if (layoutId != null)
      atts.addValue ("master", (Object) layoutId);
    atts.addValue ("slideNumber", (Object) String.valueOf (number));
    if (layoutPart != null)
    {
      String type = part (layoutPart).getDocumentElement ().getAttribute ("type");
      if (type.length () > 0)
        atts.addValue ("layout", (Object) layoutName (type));
    }
    // A value of "0" means the slide hides the master's shapes.
    if ("0".equals (root.getAttribute ("showMasterSp")))
      atts.addValue ("omitMasterGraphics", (Object) "true");
    emitStartElementList ("slide", atts);
    writeShapes (slidePart, false, false);
    emitEndElementByName ("slide");

    String notesPart = relatedPart (slidePart, "notesSlide");
    if (notesPart == null || !parts.containsKey (notesPart))
      return;
    // The notes master is an empty element, written once before the first notes.
    if (!notesMasterWritten)
    {
      SaxAttributes master = new SaxAttributes ();
      master.addValue ("slideType", (Object) "notesMaster");
      master.addValue ("id", (Object) "notesMaster");
      emitStartElementList ("notes", master);
      emitEndElementByName ("notes");
      notesMasterWritten = true;
    }
    SaxAttributes notes = new SaxAttributes ();
    // Notes ids are derived from the slide id, so "ref" points back to the slide's "s" id.
    notes.addValue ("id", (Object) ("n" + slideId));
    notes.addValue ("ref", (Object) ("s" + slideId));
    notes.addValue ("master", (Object) "notesMaster");
    emitStartElementList ("notes", notes);
    writeShapes (notesPart, false, true);
    emitEndElementByName ("notes");
  }

}
