package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.net.URLParameters;

import java.awt.RenderingHints;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
 * areas. The package parts are read with java.util.zip and the JDK's DOM.
 */
public class PPTXParser extends MSOLEParser
{
  public static final String XMSP_NAMESPACE = "http://www.nortatix.com/offisor/5.1/xmsp";
  public static final String P_NS = "http://schemas.openxmlformats.org/presentationml/2006/main";
  public static final String A_NS = "http://schemas.openxmlformats.org/drawingml/2006/main";
  public static final String R_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
  public static final String REL_NS = "http://schemas.openxmlformats.org/package/2006/relationships";

  /** English Metric Units per point. */
  public static final float EMU_PER_POINT = 12700f;


  /** Dynamic data to be embedded into the document (field values by name). */
  public Map dynamicData;

  /** Parts of the package being parsed, by name. */
  private transient Map parts;
  /** Parsed XML parts, by name. */
  private transient Map documents;
  /** The master text style (title, body or other) of the text being written. */
  private transient Element textStyle;
  /** The default run properties of the paragraph level being written. */
  private transient Element defaultRunProperties;

  /** Ids of the written masters and layouts, by part name. */
  private transient Map sheetIds;

  public PPTXParser (boolean quiet, URLParameters urlParameters, byte embeddedMode, byte symbolMode, boolean highlightChanges, boolean lineBreaks, boolean lineCoordinates, boolean retainFragments, boolean retainPrivates, boolean showHidden, boolean normalizeOrientation, String outputDirectory, String externalFileDirectory, String externalFilePrefix, Number contentBegin, Number contentEnd, PageConfiguration canvasConfiguration, FontConfiguration fontConfiguration, RenderingHints renderingHints)
  {
    super (quiet, urlParameters, embeddedMode, symbolMode, highlightChanges, lineBreaks, lineCoordinates, retainFragments, retainPrivates, showHidden, normalizeOrientation, outputDirectory, externalFileDirectory, externalFilePrefix, contentBegin, contentEnd, canvasConfiguration, fontConfiguration, renderingHints, null);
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
      if (input.getByteStream () != in)
        in.close ();
    }
    documents = new HashMap ();
    sheetIds = new HashMap ();
    components.clear ();
    registerMedia ();

    beginDocument ();
    try
    {
      Element presentation = part ("ppt/presentation.xml").getDocumentElement ();
      SaxAttributes root = new SaxAttributes ();
      root.addValue ("xmlns", (Object) XMSP_NAMESPACE);
      if (getSystemId () != null)
        root.addValue ("system", (Object) getSystemId ());
      addPrefixMapping ("", XMSP_NAMESPACE);
      emitStartElementList ("xmsp", root);

      SaxAttributes body = new SaxAttributes ();
      Element size = child (presentation, P_NS, "sldSz");
      if (size != null)
      {
        body.addValue ("pageWidth", (Object) emu (size.getAttribute ("cx")));
        body.addValue ("pageHeight", (Object) emu (size.getAttribute ("cy")));
      }
      emitStartElementList ("body", body);

      Map rels = relations ("ppt/presentation.xml");
      List slides = children (child (presentation, P_NS, "sldIdLst"), P_NS, "sldId");
      int first = -1, last = -1, count = 0;
      for (int i = 0; i < slides.size (); i++)
      {
        int number = i + 1;
        if (!inContentRange (number))
          continue;
        Element slideId = (Element) slides.get (i);
        String slidePart = (String) rels.get (slideId.getAttributeNS (R_NS, "id"));
        if (slidePart == null || !parts.containsKey (slidePart))
          continue;
        if (first < 0)
          first = number;
        last = number;
        count++;
        writeSlide (slidePart, "s" + slideId.getAttribute ("id"), number);
      }
      emitEndElementByName ("body");
      emitEndElementByName ("xmsp");
      removePrefixMapping ("");
      setStatus (components.size (), count, first, last, slides.size ());
    }
    catch (RuntimeException e)
    {
      throw new ContentHandlerException ("PPTXParser:parse", e);
    }
    finally
    {
      parts = null;
      documents = null;
      finishDocument ();
    }
  }

  /** Reads all parts of the zip package. */
  private static Map readPackage (InputStream in) throws IOException
  {
    Map map = new HashMap ();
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

  private static String mimeOf (String name)
  {
    String lower = name.toLowerCase ();
    if (lower.endsWith (".png")) return "image/png";
    if (lower.endsWith (".jpg") || lower.endsWith (".jpeg")) return "image/jpeg";
    if (lower.endsWith (".gif")) return "image/gif";
    if (lower.endsWith (".bmp")) return "image/bmp";
    if (lower.endsWith (".wmf")) return "image/x-wmf";
    if (lower.endsWith (".emf")) return "image/x-emf";
    if (lower.endsWith (".svg")) return "image/svg+xml";
    if (lower.endsWith (".tif") || lower.endsWith (".tiff")) return "image/tiff";
    return "application/octet-stream";
  }

  private static String baseName (String name)
  {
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
    Document document = (Document) documents.get (name);
    if (document == null)
    {
      byte[] bytes = (byte[]) parts.get (name);
      if (bytes == null)
        throw new IOException ("PPTXParser:part:No such part:" + name);
      try
      {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();
        factory.setNamespaceAware (true);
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

  /** Resolves a relative target against the folder of a part. */
  private static String resolve (String partName, String target)
  {
    if (target.startsWith ("/"))
      return target.substring (1);
    String folder = partName.substring (0, partName.lastIndexOf ('/') + 1);
    String path = folder + target;
    // remove "dir/../" segments
    int up;
    while ((up = path.indexOf ("/../")) > 0)
    {
      int start = path.lastIndexOf ('/', up - 1);
      path = path.substring (0, start + 1) + path.substring (up + 4);
    }
    return path;
  }

  /** The relations of a part: target part names by relation id. */
  private Map relations (String partName) throws IOException, SAXException
  {
    Map map = new HashMap ();
    String relsName = partName.substring (0, partName.lastIndexOf ('/') + 1) + "_rels/" + baseName (partName) + ".rels";
    if (!parts.containsKey (relsName))
      return map;
    List list = children (part (relsName).getDocumentElement (), REL_NS, "Relationship");
    for (int i = 0; i < list.size (); i++)
    {
      Element rel = (Element) list.get (i);
      if ("External".equals (rel.getAttribute ("TargetMode")))
        continue;
      map.put (rel.getAttribute ("Id"), resolve (partName, rel.getAttribute ("Target")));
    }
    return map;
  }

  /** The target of the first relation of a part whose type ends with the given name. */
  private String relatedPart (String partName, String type) throws IOException, SAXException
  {
    String relsName = partName.substring (0, partName.lastIndexOf ('/') + 1) + "_rels/" + baseName (partName) + ".rels";
    if (!parts.containsKey (relsName))
      return null;
    List list = children (part (relsName).getDocumentElement (), REL_NS, "Relationship");
    for (int i = 0; i < list.size (); i++)
    {
      Element rel = (Element) list.get (i);
      if (rel.getAttribute ("Type").endsWith ("/" + type))
        return resolve (partName, rel.getAttribute ("Target"));
    }
    return null;
  }

  private static Element child (Element parent, String ns, String name)
  {
    if (parent == null)
      return null;
    for (Node node = parent.getFirstChild (); node != null; node = node.getNextSibling ())
      if (node instanceof Element && name.equals (node.getLocalName ()) && ns.equals (node.getNamespaceURI ()))
        return (Element) node;
    return null;
  }

  private static Element path (Element parent, String ns1, String name1, String ns2, String name2)
  {
    return child (child (parent, ns1, name1), ns2, name2);
  }

  private static List children (Element parent, String ns, String name)
  {
    List list = new ArrayList ();
    if (parent != null)
      for (Node node = parent.getFirstChild (); node != null; node = node.getNextSibling ())
        if (node instanceof Element && name.equals (node.getLocalName ()) && ns.equals (node.getNamespaceURI ()))
          list.add (node);
    return list;
  }

  private static String emu (String value)
  {
    return formatFloat (emuPoints (value));
  }

  private static float emuPoints (String value)
  {
    if (value == null || value.length () == 0)
      return 0f;
    return Long.parseLong (value) / EMU_PER_POINT;
  }

  /** A shape's bounds in points, mapped through the enclosing group transforms. */
  private static class Bounds
  {
    float x, y, width, height;
  }

  /** The transform of enclosing groups: child space to slide space. */
  private static class GroupTransform
  {
    float offX, offY, scaleX = 1f, scaleY = 1f, chOffX, chOffY;

    Bounds map (Bounds b)
    {
      Bounds r = new Bounds ();
      r.x = offX + (b.x - chOffX) * scaleX;
      r.y = offY + (b.y - chOffY) * scaleY;
      r.width = b.width * scaleX;
      r.height = b.height * scaleY;
      return r;
    }
  }

  private static Bounds bounds (Element xfrm)
  {
    if (xfrm == null)
      return null;
    Element off = child (xfrm, A_NS, "off");
    Element ext = child (xfrm, A_NS, "ext");
    if (off == null || ext == null)
      return null;
    Bounds b = new Bounds ();
    b.x = emuPoints (off.getAttribute ("x"));
    b.y = emuPoints (off.getAttribute ("y"));
    b.width = emuPoints (ext.getAttribute ("cx"));
    b.height = emuPoints (ext.getAttribute ("cy"));
    return b;
  }

  private void addBounds (SaxAttributes atts, Bounds b) throws SAXException
  {
    if (b == null)
      return;
    atts.addValue ("x", (Object) formatFloat (b.x));
    atts.addValue ("y", (Object) formatFloat (b.y));
    atts.addValue ("width", (Object) formatFloat (b.width));
    atts.addValue ("height", (Object) formatFloat (b.height));
  }

  /** The placeholder (p:ph) of a shape, or null. */
  private static Element placeholder (Element shape)
  {
    Element nv = child (shape, P_NS, "nvSpPr");
    if (nv == null)
      nv = child (shape, P_NS, "nvPicPr");
    if (nv == null)
      nv = child (shape, P_NS, "nvGraphicFramePr");
    return path (nv, P_NS, "nvPr", P_NS, "ph");
  }

  private static String placeholderType (Element ph)
  {
    String type = ph.getAttribute ("type");
    return type.length () == 0 ? "body" : type;
  }

  /** The template name of a placeholder type, as used by the binary parser. */
  private static String templateName (String type)
  {
    if ("title".equals (type)) return "title";
    if ("ctrTitle".equals (type)) return "centeredTitle";
    if ("subTitle".equals (type)) return "subtitle";
    if ("body".equals (type) || "obj".equals (type)) return "body";
    return type;
  }

  /** Finds the bounds of the matching placeholder in a layout or master. */
  private Bounds inheritedBounds (String sheetPart, Element ph) throws IOException, SAXException
  {
    if (sheetPart == null || ph == null)
      return null;
    Element tree = path (part (sheetPart).getDocumentElement (), P_NS, "cSld", P_NS, "spTree");
    String type = placeholderType (ph);
    String idx = ph.getAttribute ("idx");
    Bounds byType = null;
    List shapes = children (tree, P_NS, "sp");
    for (int i = 0; i < shapes.size (); i++)
    {
      Element shape = (Element) shapes.get (i);
      Element other = placeholder (shape);
      if (other == null)
        continue;
      Bounds b = bounds (path (shape, P_NS, "spPr", A_NS, "xfrm"));
      if (b == null)
        continue;
      if (idx.length () > 0 && idx.equals (other.getAttribute ("idx")))
        return b;
      String otherType = placeholderType (other);
      if (byType == null && (otherType.equals (type) || ("ctrTitle".equals (type) && "title".equals (otherType)) || ("subTitle".equals (type) && "body".equals (otherType))))
        byType = b;
    }
    return byType;
  }

  /**
   * The text style of the master for a shape of the given sheet: the title
   * style for title placeholders, the body style for other placeholders and
   * the other style for plain text shapes.
   */
  private Element masterTextStyle (String sheetPart, Element ph) throws IOException, SAXException
  {
    String masterPart = sheetPart;
    if (sheetPart.indexOf ("slideMaster") < 0)
    {
      String layoutPart = sheetPart.indexOf ("slideLayout") >= 0 ? sheetPart : relatedPart (sheetPart, "slideLayout");
      masterPart = layoutPart != null ? relatedPart (layoutPart, "slideMaster") : null;
    }
    if (masterPart == null || !parts.containsKey (masterPart))
      return null;
    Element styles = child (part (masterPart).getDocumentElement (), P_NS, "txStyles");
    if (ph == null)
      return child (styles, P_NS, "otherStyle");
    String type = placeholderType (ph);
    if ("title".equals (type) || "ctrTitle".equals (type))
      return child (styles, P_NS, "titleStyle");
    return child (styles, P_NS, "bodyStyle");
  }

  /** Writes a master or layout once and returns its id. */
  private String writeSheet (String sheetPart) throws IOException, SAXException
  {
    if (sheetPart == null || !parts.containsKey (sheetPart))
      return null;
    String id = (String) sheetIds.get (sheetPart);
    if (id != null)
      return id;
    boolean layout = sheetPart.indexOf ("slideLayout") >= 0;
    String masterId = null;
    if (layout)
      masterId = writeSheet (relatedPart (sheetPart, "slideMaster"));
    id = (layout ? "l" : "m") + (sheetIds.size () + 1);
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
    writeShapes (path (root, P_NS, "cSld", P_NS, "spTree"), sheetPart, null, true, new GroupTransform ());
    emitEndElementByName ("slide");
    return id;
  }

  private static String layoutName (String type)
  {
    if ("title".equals (type)) return "titleSlide";
    if ("obj".equals (type) || "tx".equals (type)) return "titleBody";
    if ("titleOnly".equals (type)) return "titleOnly";
    if ("twoObj".equals (type) || "twoColTx".equals (type)) return "twoColumnText";
    return type;
  }

  private void writeSlide (String slidePart, String id, int number) throws IOException, SAXException
  {
    String layoutPart = relatedPart (slidePart, "slideLayout");
    String layoutId = writeSheet (layoutPart);
    Element root = part (slidePart).getDocumentElement ();
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("id", (Object) id);
    if (layoutId != null)
      atts.addValue ("master", (Object) layoutId);
    atts.addValue ("slideNumber", (Object) String.valueOf (number));
    if (layoutPart != null)
    {
      String type = part (layoutPart).getDocumentElement ().getAttribute ("type");
      if (type.length () > 0)
        atts.addValue ("layout", (Object) layoutName (type));
    }
    if ("0".equals (root.getAttribute ("showMasterSp")))
      atts.addValue ("omitMasterGraphics", (Object) "true");
    emitStartElementList ("slide", atts);
    writeShapes (path (root, P_NS, "cSld", P_NS, "spTree"), slidePart, layoutPart, false, new GroupTransform ());
    emitEndElementByName ("slide");
  }

  /**
   * Writes the shapes of a shape tree. On masters and layouts, placeholders
   * are written disabled and without their prompt text.
   */
  private void writeShapes (Element tree, String sheetPart, String layoutPart, boolean master, GroupTransform transform) throws IOException, SAXException
  {
    if (tree == null)
      return;
    for (Node node = tree.getFirstChild (); node != null; node = node.getNextSibling ())
    {
      if (!(node instanceof Element) || !P_NS.equals (node.getNamespaceURI ()))
        continue;
      Element shape = (Element) node;
      String name = shape.getLocalName ();
      if ("sp".equals (name))
        writeTextShape (shape, sheetPart, layoutPart, master, transform);
      else if ("pic".equals (name))
        writePicture (shape, sheetPart, transform);
      else if ("graphicFrame".equals (name))
        writeGraphicFrame (shape, transform);
      else if ("grpSp".equals (name))
      {
        Element xfrm = path (shape, P_NS, "grpSpPr", A_NS, "xfrm");
        GroupTransform inner = transform;
        Bounds outer = bounds (xfrm);
        Element chOff = child (xfrm, A_NS, "chOff");
        Element chExt = child (xfrm, A_NS, "chExt");
        if (outer != null && chOff != null && chExt != null)
        {
          Bounds mapped = transform.map (outer);
          inner = new GroupTransform ();
          float chWidth = emuPoints (chExt.getAttribute ("cx"));
          float chHeight = emuPoints (chExt.getAttribute ("cy"));
          inner.offX = mapped.x;
          inner.offY = mapped.y;
          inner.scaleX = chWidth > 0 ? mapped.width / chWidth : 1f;
          inner.scaleY = chHeight > 0 ? mapped.height / chHeight : 1f;
          inner.chOffX = emuPoints (chOff.getAttribute ("x"));
          inner.chOffY = emuPoints (chOff.getAttribute ("y"));
        }
        writeShapes (shape, sheetPart, layoutPart, master, inner);
      }
    }
  }

  private void writeTextShape (Element shape, String sheetPart, String layoutPart, boolean master, GroupTransform transform) throws IOException, SAXException
  {
    Element ph = placeholder (shape);
    Bounds b = bounds (path (shape, P_NS, "spPr", A_NS, "xfrm"));
    if (b == null && ph != null && layoutPart != null)
    {
      b = inheritedBounds (layoutPart, ph);
      if (b == null)
        b = inheritedBounds (relatedPart (layoutPart, "slideMaster"), ph);
    }
    else if (b == null && ph != null && sheetPart.indexOf ("slideLayout") >= 0)
      b = inheritedBounds (relatedPart (sheetPart, "slideMaster"), ph);
    Element txBody = child (shape, P_NS, "txBody");
    SaxAttributes atts = new SaxAttributes ();
    addBounds (atts, b != null ? transform.map (b) : null);
    boolean disabled = master && ph != null;
    if (txBody == null && !disabled)
    {
      emitStartElementList ("shapeArea", atts);
      emitEndElementByName ("shapeArea");
      return;
    }
    String template = ph != null ? templateName (placeholderType (ph)) : null;
    atts.addValue ("areaType", (Object) (template != null ? template : "text"));
    if (template != null)
      atts.addValue ("template", (Object) template);
    if (ph != null && ph.getAttribute ("idx").length () > 0)
      atts.addValue ("index", (Object) ph.getAttribute ("idx"));
    if (disabled)
      atts.addValue ("disabled", (Object) "true");
    Element xfrm = path (shape, P_NS, "spPr", A_NS, "xfrm");
    if (xfrm != null && xfrm.getAttribute ("rot").length () > 0)
      atts.addValue ("rotateArea", (Object) formatFloat (Long.parseLong (xfrm.getAttribute ("rot")) / 60000f));
    emitStartElementList ("textArea", atts);
    textStyle = masterTextStyle (sheetPart, ph);
    if (!disabled)
      writeParagraphs (txBody, b != null ? transform.map (b).width - insets (child (txBody, A_NS, "bodyPr")) : 0f);
    textStyle = null;
    emitEndElementByName ("textArea");
  }

  private void writePicture (Element shape, String sheetPart, GroupTransform transform) throws IOException, SAXException
  {
    Element blip = path (shape, P_NS, "blipFill", A_NS, "blip");
    if (blip == null)
      return;
    String target = (String) relations (sheetPart).get (blip.getAttributeNS (R_NS, "embed"));
    if (target == null)
      return;
    Bounds b = bounds (path (shape, P_NS, "spPr", A_NS, "xfrm"));
    SaxAttributes atts = new SaxAttributes ();
    addBounds (atts, b != null ? transform.map (b) : null);
    atts.addValue ("id", (Object) baseName (target));
    atts.addValue ("mime", (Object) mimeOf (target));
    emitStartElementList ("imageArea", atts);
    emitEndElementByName ("imageArea");
  }

  /** Writes the cells of a table frame as text areas at their grid positions. */
  private void writeGraphicFrame (Element frame, GroupTransform transform) throws SAXException
  {
    Element table = path (path (frame, A_NS, "graphic", A_NS, "graphicData"), A_NS, "tbl", A_NS, "tblGrid");
    Element tbl = table != null ? (Element) table.getParentNode () : null;
    Bounds frameBounds = bounds (child (frame, P_NS, "xfrm"));
    if (tbl == null || frameBounds == null)
      return;
    List columns = children (table, A_NS, "gridCol");
    float[] widths = new float[columns.size ()];
    for (int i = 0; i < widths.length; i++)
      widths[i] = emuPoints (((Element) columns.get (i)).getAttribute ("w"));
    List rows = children (tbl, A_NS, "tr");
    float y = frameBounds.y;
    for (int r = 0; r < rows.size (); r++)
    {
      Element row = (Element) rows.get (r);
      float height = emuPoints (row.getAttribute ("h"));
      List cells = children (row, A_NS, "tc");
      float x = frameBounds.x;
      for (int c = 0; c < cells.size (); c++)
      {
        Element cell = (Element) cells.get (c);
        float width = c < widths.length ? widths[c] : 0f;
        int span = cell.getAttribute ("gridSpan").length () > 0 ? Integer.parseInt (cell.getAttribute ("gridSpan")) : 1;
        for (int s = 1; s < span && c + s < widths.length; s++)
          width += widths[c + s];
        if (!"1".equals (cell.getAttribute ("hMerge")) && !"1".equals (cell.getAttribute ("vMerge")))
        {
          Bounds b = new Bounds ();
          b.x = x;
          b.y = y;
          b.width = width;
          b.height = height;
          SaxAttributes atts = new SaxAttributes ();
          addBounds (atts, transform.map (b));
          atts.addValue ("areaType", (Object) "tableCell");
          emitStartElementList ("textArea", atts);
          writeParagraphs (child (cell, A_NS, "txBody"), width - 14.4f);
          emitEndElementByName ("textArea");
        }
        x += c < widths.length ? widths[c] : 0f;
      }
      y += height;
    }
  }

  /** The left and right insets of a text body, 7.2pt each by default. */
  private static float insets (Element bodyPr)
  {
    float left = 7.2f, right = 7.2f;
    if (bodyPr != null && bodyPr.getAttribute ("lIns").length () > 0)
      left = emuPoints (bodyPr.getAttribute ("lIns"));
    if (bodyPr != null && bodyPr.getAttribute ("rIns").length () > 0)
      right = emuPoints (bodyPr.getAttribute ("rIns"));
    return left + right;
  }

  private static String alignment (String algn)
  {
    if ("ctr".equals (algn)) return "center";
    if ("r".equals (algn)) return "right";
    if ("just".equals (algn) || "dist".equals (algn)) return "justify";
    return "left";
  }

  private void writeParagraphs (Element txBody, float areaWidth) throws SAXException
  {
    List paragraphs = children (txBody, A_NS, "p");
    for (int i = 0; i < paragraphs.size (); i++)
      writeParagraph ((Element) paragraphs.get (i), areaWidth);
  }

  private void writeParagraph (Element paragraph, float areaWidth) throws SAXException
  {
    Element pPr = child (paragraph, A_NS, "pPr");
    int level = pPr != null && pPr.getAttribute ("lvl").length () > 0 ? Integer.parseInt (pPr.getAttribute ("lvl")) : 0;
    Element levelStyle = child (textStyle, A_NS, "lvl" + (level + 1) + "pPr");
    defaultRunProperties = child (levelStyle, A_NS, "defRPr");
    String algn = pPr != null ? pPr.getAttribute ("algn") : "";
    if (algn.length () == 0 && levelStyle != null)
      algn = levelStyle.getAttribute ("algn");
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("alignment", (Object) alignment (algn));
    boolean hasText = child (paragraph, A_NS, "r") != null || child (paragraph, A_NS, "fld") != null;
    if (pPr != null)
    {
      if (pPr.getAttribute ("lvl").length () > 0)
        atts.addValue ("level", (Object) pPr.getAttribute ("lvl"));
      if (pPr.getAttribute ("marL").length () > 0)
        atts.addValue ("leftIndent", (Object) emu (pPr.getAttribute ("marL")));
      if (pPr.getAttribute ("indent").length () > 0)
        atts.addValue ("firstIndent", (Object) emu (pPr.getAttribute ("indent")));
      Element buChar = child (pPr, A_NS, "buChar");
      if (buChar != null && hasText)
      {
        String bullet = buChar.getAttribute ("char");
        if (bullet.length () == 1 && bullet.charAt (0) >= 0xe000 && bullet.charAt (0) <= 0xf8ff)
          bullet = "\u2022";
        atts.addValue ("label", (Object) bullet);
        Element buFont = child (pPr, A_NS, "buFont");
        if (buFont != null && buFont.getAttribute ("typeface").length () > 0)
          atts.addValue ("labelFont", (Object) buFont.getAttribute ("typeface"));
        Element buColor = path (pPr, A_NS, "buClr", A_NS, "srgbClr");
        if (buColor != null)
          atts.addValue ("labelColor", (Object) ("#" + buColor.getAttribute ("val")));
        // the bullet size is a percentage of the size of the paragraph's first run
        Element firstRun = child (paragraph, A_NS, "r");
        String size = runValue (firstRun != null ? child (firstRun, A_NS, "rPr") : null, "sz");
        if (size != null)
        {
          Element percent = child (pPr, A_NS, "buSzPct");
          float scale = percent != null && percent.getAttribute ("val").length () > 0 ? Integer.parseInt (percent.getAttribute ("val")) / 100000f : 1f;
          atts.addValue ("labelSize", (Object) formatFloat (Integer.parseInt (size) / 100f * scale));
        }
      }
    }
    emitStartElementList ("p", atts);
    SaxAttributes spacing = new SaxAttributes ();
    if (!hasText)
      spacing.addValue ("empty", (Object) "true");
    Element before = path (pPr, A_NS, "spcBef", A_NS, "spcPts");
    if (before != null)
      spacing.addValue ("spaceBefore", (Object) formatFloat (Integer.parseInt (before.getAttribute ("val")) / 100f));
    Element after = path (pPr, A_NS, "spcAft", A_NS, "spcPts");
    if (after != null)
      spacing.addValue ("spaceAfter", (Object) formatFloat (Integer.parseInt (after.getAttribute ("val")) / 100f));
    if (spacing.getLength () > 0)
    {
      emitStartElementList ("pAttributes", spacing);
      emitEndElementByName ("pAttributes");
    }
    float left = pPr != null ? emuPoints (pPr.getAttribute ("marL")) : 0f;
    float first = left + (pPr != null ? emuPoints (pPr.getAttribute ("indent")) : 0f);
    if (atts.getValue ("label") != null)
      first = left;
    float lineSpacing = 1f;
    Element percent = path (pPr, A_NS, "lnSpc", A_NS, "spcPct");
    if (percent != null && percent.getAttribute ("val").length () > 0)
      lineSpacing = Integer.parseInt (percent.getAttribute ("val")) / 100000f;
    beginLines (areaWidth - Math.max (first, 0f), areaWidth - left, lineSpacing);
    for (Node node = paragraph.getFirstChild (); node != null; node = node.getNextSibling ())
    {
      if (!(node instanceof Element) || !A_NS.equals (node.getNamespaceURI ()))
        continue;
      Element run = (Element) node;
      String name = run.getLocalName ();
      if ("r".equals (name) || "fld".equals (name))
        writeRun (run);
      else if ("br".equals (name))
        writeRunText (runAttributes (child (run, A_NS, "rPr")), "\u000b");
    }
    emitEndElementByName ("p");
  }

  /** The attributes of a character run from its run properties. */
  /** A run property: the value in the run's properties, else in the level's default run properties. */
  private String runValue (Element rPr, String name)
  {
    if (rPr != null && rPr.getAttribute (name).length () > 0)
      return rPr.getAttribute (name);
    if (defaultRunProperties != null && defaultRunProperties.getAttribute (name).length () > 0)
      return defaultRunProperties.getAttribute (name);
    return null;
  }

  /** A child of the run's properties, else of the level's default run properties. */
  private Element runChild (Element rPr, String name)
  {
    Element found = child (rPr, A_NS, name);
    return found != null ? found : child (defaultRunProperties, A_NS, name);
  }

  /** The attributes of a character run from its run properties and the inherited defaults. */
  private SaxAttributes runAttributes (Element rPr) throws SAXException
  {
    SaxAttributes atts = new SaxAttributes ();
    Element latin = runChild (rPr, "latin");
    if (latin != null && latin.getAttribute ("typeface").length () > 0 && !latin.getAttribute ("typeface").startsWith ("+"))
      atts.addValue ("font", (Object) latin.getAttribute ("typeface"));
    String size = runValue (rPr, "sz");
    if (size != null)
      atts.addValue ("fontSize", (Object) formatFloat (Integer.parseInt (size) / 100f));
    String bold = runValue (rPr, "b");
    if ("1".equals (bold) || "true".equals (bold))
      atts.addValue ("bold", (Object) "true");
    String italic = runValue (rPr, "i");
    if ("1".equals (italic) || "true".equals (italic))
      atts.addValue ("italic", (Object) "true");
    String underline = runValue (rPr, "u");
    if (underline != null && !"none".equals (underline))
      atts.addValue ("underline", (Object) ("sng".equals (underline) ? "single" : underline));
    String strike = runValue (rPr, "strike");
    if (strike != null && !"noStrike".equals (strike))
      atts.addValue ("strike", (Object) "true");
    Element color = child (runChild (rPr, "solidFill"), A_NS, "srgbClr");
    if (color != null)
      atts.addValue ("textColor", (Object) ("#" + color.getAttribute ("val")));
    String baseline = runValue (rPr, "baseline");
    if (baseline != null && size != null)
      atts.addValue ("baselineShift", (Object) formatFloat (Integer.parseInt (baseline) / 100000f * Integer.parseInt (size) / 100f));
    return atts;
  }


  private void writeRun (Element run) throws SAXException
  {
    Element t = child (run, A_NS, "t");
    writeRunText (runAttributes (child (run, A_NS, "rPr")), t != null ? t.getTextContent () : "");
  }

}
