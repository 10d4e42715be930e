package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.ms.doc.DOCParser;
import com.nortatix.net.URLParameters;

import java.awt.RenderingHints;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a Word 2007 (DOCX, WordprocessingML) document and emits it as XMSW
 * content events, in the vocabulary the DOC parser writes: the styles in the
 * head, the body as a section with its page geometry and columns, holding
 * paragraphs with their character runs and tables, and the fonts of the font
 * table in the tail. The package is a zip: its parts (word/document.xml,
 * styles.xml, numbering.xml, fontTable.xml and the theme) are read into DOM
 * trees, and each node is given to the handler registered for its element
 * name. The handlers share the properties being collected in one
 * ConversionState.
 */
public class DocumentConverter extends MSOLEParser
{
  //##################################################################
  // Constants
  //##################################################################

  /** The namespace of the XMSW elements. */
  public static final String XMSW_NAMESPACE = DOCParser.XMSW_NAMESPACE;

  /** Key under which the handler of text nodes is registered. */
  public static final String TEXT_NODE = "#text";

  /**
   * The order gives the indices that index returns: column 0, page 1, textWrapping 2.
   */
  private static final Lookup BREAK_TYPES = new Lookup(new String[] {"column", "page", "textWrapping"});

  /**
   * The order gives the indices that index returns: nil 0, dxa 1, auto 2, pct 3.
   */
  private static final Lookup UNITS = new Lookup(new String[] {"nil", "dxa", "auto", "pct"});

  /**
   * Slot 0 is null so that style type codes start at 1; the loops over this array start at 1 and
   * never compare against the null.
   */
  private static final String[] STYLE_TYPES = {null, "paragraph", "character", "table", "numbering"};

  private static boolean debug = false;

  //##################################################################
  // Public Data
  //##################################################################


  //##################################################################
  // Private Data
  //##################################################################

  /** Handlers by the qualified name of the element they handle. */
  private transient Map handlers = new HashMap();
  /** Properties collected by the handlers. */
  private transient ConversionState state = new ConversionState();
  /** Text of the w:t element being read. */
  private transient StringBuffer textBuffer = new StringBuffer();
  /**
   * The mode is set again by each parse.
   */
  private transient TextSpec textSpec = new TextSpec();
  /** Fonts of the font table by family name. */
  private transient Map fontMap = new TreeMap();
  /** The w:col elements of the section being read. */
  private transient ColumnNodeList columnNodes;
  /** Style names by style id. */
  private transient Map styleNames = new HashMap();
  /** Theme colors (#rrggbb) by scheme name, theme fonts by name. */
  private transient Map themeColors = new HashMap();
  /**
   * Keys are group/script, e.g. minor/latin or major/ea.
   */
  private transient Map themeFonts = new HashMap();
  /** Levels (w:lvl elements by level) of the lists, by numId. */
  private transient Map listLevels = new HashMap();
  /** Current numbers of the list levels, by numId. */
  private transient Map listCounters = new HashMap();
  /**
   * Numbers the static sections (headers and footers) of a document; reset by each parse, so ids
   * start again at 1.
   */
  private transient int staticSections;
  /** Relationships of the main part: targets by id. */
  private transient Map relations = new HashMap();

  //##################################################################
  // Constructor
  //##################################################################

  /**
   * Constructs a DocumentConverter with the export settings of the
   * transformer and registers the handlers of the WordprocessingML elements.
   */
  public DocumentConverter(boolean quiet, URLParameters urlParameters,
    byte embeddedMode, byte symbolMode, Boolean highlightChanges,
    Boolean lineBreaks, Boolean lineCoordinates, boolean retainFragments,
    boolean retainPrivates, Boolean showHidden, boolean normalizeOrientation,
    String outputDirectory, String externalFileDirectory,
    String externalFilePrefix, Number contentBegin, Number contentEnd,
    PageConfiguration canvasConfiguration, FontConfiguration fontConfiguration,
    RenderingHints renderingHints)
  {
    // Null Booleans count as false.
    super(quiet, urlParameters, embeddedMode, symbolMode,
      highlightChanges != null && highlightChanges.booleanValue(), lineBreaks != null && lineBreaks.booleanValue(),
      lineCoordinates != null && lineCoordinates.booleanValue(), retainFragments, retainPrivates,
      showHidden != null && showHidden.booleanValue(), normalizeOrientation,
      outputDirectory, externalFileDirectory, externalFilePrefix, contentBegin, contentEnd,
      canvasConfiguration, fontConfiguration, renderingHints, null);
    // The handlers are registered once per converter; parse resets the collected data but keeps
    // them.
    registerHandlers();
  }

  public String getFormatName() {return "XMSW";}

  /** Registers the handlers of the elements of the document parts. */
  private void registerHandlers()
  {
    // paragraphs and runs
    register("w:p", new ParagraphHandler(this));
    register("w:pPr", new WordParagraphPropertiesHandler(this));
    register("w:pStyle", new ParagraphStyleRefHandler(this));
    register("w:jc", new AlignmentHandler(this));
    register("w:spacing", new SpacingHandler(this));
    register("w:numPr", new ListNumberingHandler(this));
    register("w:shd", new ShadingHandler(this));
    register("w:ind", new IndentHandler());
    register("w:r", new RunHandler(this));
    register("w:rPr", new ResetListHandler(this));
    register("w:t", new WordTextHandler(this));
    // Field instructions are read with the handler of w:t, so field codes arrive as text.
    register("w:instrText", new WordTextHandler(this));
    register(TEXT_NODE, new TextNodeHandler(this));
    register("w:tab", new RunElementHandler("tab"));
    register("w:br", new BreakHandler(this));
    register("w:drawing", new DrawingHandler());
    register("w:b", new BoldHandler(this));
    register("w:bCs", new BoldBidiHandler(this));
    register("w:i", new ItalicHandler(this));
    register("w:u", new UnderlineHandler());
    register("w:sz", new FontSizeHandler(this));
    register("w:szCs", new BidiFontSizeHandler(this));
    register("w:rFonts", new FontFamilyHandler(this));
    register("w:color", new TextColorHandler(this));
    register("w:lang", new LanguageHandler(this));
    register("w:bookmarkStart", new BookmarkStartHandler(this));
    register("w:bookmarkEnd", new BookmarkEndHandler(this));
    register("w:hyperlink", new PassThroughHandler(this));
    register("w:smartTag", new PassThroughHandler(this));
    register("w:sdt", new PassThroughHandler(this));
    register("w:sdtContent", new SimpleHandler(this));
    register("w:ins", new WrapperHandler(this));
    register("w:fldSimple", new WrapperHandler(this));
    register("w:fldChar", new FieldHandler(this));
    // tables
    register("w:tbl", new TableHandler(this));
    register("w:tr", new TableRowHandler(this));
    register("w:tc", new TableCellHandler(this));
    register("w:tcW", new WidthHandler(this));
    // sections, headers and footers
    register("w:pgSz", new PageSizeHandler(this));
    register("w:pgMar", new PageMarginsHandler(this));
    register("w:cols", new ColumnsHandler(this));
    // The w:col handler is also called by writeBody for the collected or made up columns of the
    // section.
    register("w:col", new SectionColumnsHandler(this));
    register("w:hdr", new HeaderHandler(this));
    register("w:ftr", new FooterHandler(this));
    // styles and fonts
    register("w:style", new StyleDefinitionHandler(this));
    register("w:name", new StyleNameHandler(this));
    register("w:basedOn", new ParentStyleHandler(this));
    register("w:next", new NextStyleHandler(this));
    register("w:font", new CharacterStyleHandler(this));
    register("w:charset", new ColorHandler(this));
  }

  //##################################################################
  // Public Methods
  //##################################################################

  /** Registers the handler of the elements of the given qualified name. */
  public void register(String name, ElementHandler handler)
  {
    // A second registration for the same name replaces the first.
    handlers.put(name, handler);
  }

  /** Sets the input read by a component transform. */
  public void setInput(InputSource input) throws IOException
  {
    setInputSource(input);
  }

  /** Emits the start of an XMSW element (in the XMSW namespace). */
  public void startElement(String uri, String localName, String qName,
    SaxAttributes attributes) throws SAXException
  {
    emitStartElementList(localName, attributes);
  }

  /** Emits the end of an XMSW element. */
  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    emitEndElementByName(localName);
  }

  /**
   * Gives a node to the handler registered for its name; nodes without a
   * handler are skipped with their content.
   */
  public void dispatch(Node node) throws AbortedException, SAXException
  {
    if(node == null)
      return;
    // Handlers are found by the qualified name as written in the part, so a part that uses another
    // prefix for the same namespace finds no handlers.
    String name;
    switch(node.getNodeType()) {
    case Node.ELEMENT_NODE:
      name = node.getNodeName();
      break;
    case Node.TEXT_NODE:
    case Node.CDATA_SECTION_NODE:
      name = TEXT_NODE;
      break;
    // Comments, processing instructions and other node types are skipped.
    default:
      return;
    }
    ElementHandler handler = (ElementHandler) handlers.get(name);
    if(handler == null)
      return;
    // Only a table saves and restores the cell list and edges; any other element runs with the
    // shared state as it is.
    if(!name.equals("w:tbl")) {
      handler.process(node);
      return;
    }
    // A table in a cell has its own cells: those of the outer row are kept.
    List cells = state.cellNodes;
    float left = state.leftEdge, right = state.rightEdge;
    state.cellNodes = new ArrayList();
    try {
      handler.process(node);
    } finally {
      state.cellNodes = cells;
      state.leftEdge = left;
      state.rightEdge = right;
    }
  }

  /**
   * Reads the DOCX package of the input and emits the document.
   */
  public void parse(InputSource input) throws IOException, SAXException
  {
    super.parse(input);
    Map parts = readPackage(input);
    // The main part is required; every other part may be missing and is then skipped.
    byte[] main = (byte[]) parts.get("word/document.xml");
    if(main == null)
      throw new IOException("DocumentConverter:parse:No word/document.xml in the package");
    // Pictures of an earlier document are dropped before this package's media are registered.
    components.clear();
    registerMedia(parts);
    // All per-document data is reset here, so one converter can parse several documents.
    state = new ConversionState();
    textBuffer.setLength(0);
    fontMap.clear();
    styleNames.clear();
    themeColors.clear();
    themeFonts.clear();
    listLevels.clear();
    listCounters.clear();
    columnNodes = null;
    staticSections = 0;
    // Mode 1 selects the content range when either bound is given; otherwise all text is taken.
    textSpec.mode = (byte) ((startPage != null || endPage != null) ? 1 : 0);

    try {
      DocumentBuilder builder = newBuilder();
      Document document = readPart(builder, main);
      Document styles = readPart(builder, (byte[]) parts.get("word/styles.xml"));
      Document numbering = readPart(builder, (byte[]) parts.get("word/numbering.xml"));
      Document fonts = readPart(builder, (byte[]) parts.get("word/fontTable.xml"));
      Document theme = readPart(builder, (byte[]) parts.get("word/theme/theme1.xml"));
      // The theme and numbering are read before the body is written, since colors, fonts and list
      // labels are looked up from them.
      readTheme(theme);
      readNumbering(numbering);
      relations = readRelations((byte[]) parts.get("word/_rels/document.xml.rels")).getLabels();

      beginDocument();
      SaxAttributes root = new SaxAttributes();
      root.addValue("xmlns", (Object) XMSW_NAMESPACE);
      // The system attribute is written only when a system id is known.
      if(getSystemId() != null)
        root.addValue("system", (Object) getSystemId());
      addPrefixMapping("", XMSW_NAMESPACE);
      emitStartElementList("xmsw", root);

      // The font table is read first: the styles and runs refer to it.
      if(fonts != null)
        handleChildren(fonts.getDocumentElement());
      emitStartElementList("head", (SaxAttributes) null);
      if(styles != null) {
        NodeList list = styles.getDocumentElement().getElementsByTagName("w:style");
        // The first pass fills the style names before any style is handled, so references to
        // styles defined later already resolve to names.
        for(int i = 0; i<list.getLength(); i++) {
          Element style = (Element) list.item(i);
          NodeList names = style.getElementsByTagName("w:name");
          // A style without a name, or with an empty one, is named by its id.
          String name = names.getLength() > 0 ? ((Element) names.item(0)).getAttribute("w:val") : "";
          styleNames.put(style.getAttribute("w:styleId"), name.length() > 0 ? name : style.getAttribute("w:styleId"));
        }
        for(int i = 0; i<list.getLength(); i++)
          dispatch(list.item(i));
        // Run properties of the body no longer describe a style.
        state.currentStyle = null;
        state.textStyle = null;
      }
      emitEndElementByName("head");

      emitStartElementList("body", (SaxAttributes) null);
      NodeList bodies = document.getDocumentElement().getElementsByTagName("w:body");
      if(bodies.getLength() > 0)
        writeBody((Element) bodies.item(0), builder, parts, relations);
      emitEndElementByName("body");

      emitStartElementList("tail", (SaxAttributes) null);
      // The font map is a TreeMap, so the tail lists the fonts sorted by family name.
      for(Iterator it = fontMap.keySet().iterator(); it.hasNext();) {
        emitStartElementList("font", (SaxAttributes) null);
        appendText((String) it.next());
        emitEndElementByName("font");
      }
      emitEndElementByName("tail");
      emitEndElementByName("xmsw");
      removePrefixMapping("");
      setStatus(components.size(), 1, 1, 1, 1);
    } catch(AbortedException e) {
      // Aborts, parser configuration failures and runtime exceptions are wrapped; IOException and
      // SAXException pass through as they are.
      throw new ContentHandlerException("DocumentConverter:parse", e);
    } catch(ParserConfigurationException e) {
      throw new ContentHandlerException("DocumentConverter:parse", e);
    } catch(RuntimeException e) {
      throw new ContentHandlerException("DocumentConverter:parse", e);
    } finally {
      // The document is finished even when reading fails.
      finishDocument();
    }
  }

  //##################################################################
  // Accessors used by the handlers
  //##################################################################

  /** The state shared by the handlers; the style being defined is the target of the text style setters. */
  private static ConversionState state(DocumentConverter converter)
  {
    // Every accessor goes through here and sets textStyle to the style being defined, which is
    // null outside the styles part.
    ConversionState state = converter.state;
    state.textStyle = state.currentStyle;
    return state;
  }

  /**
   * All these accessors return the same shared state; they differ only in name.
   */
  public static ConversionContext getContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getBidiContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getBidiSizeContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getBoldContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getCellContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getCellPropsContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getColumnContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getColumnsContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getFontContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getLangContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getListContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getNameContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getParagraphContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getRowContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getRowPropsContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getStyleDefContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getStyleNameContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getStyleRefContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getTextColorContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getTextContext(DocumentConverter converter) {return state(converter);}
  public static ConversionContext getWidthContext(DocumentConverter converter) {return state(converter);}

  /**
   * All these accessors return the same shared state; they differ only in name.
   */
  public static ConversionState getState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getAlignmentState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getBoldState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getBreakState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getColorState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getFontSizeState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getFontSizeTarget(DocumentConverter converter) {return state(converter);}
  public static ConversionState getFontState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getItalicState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getListState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getNextStyleState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getNextStyleTarget(DocumentConverter converter) {return state(converter);}
  public static ConversionState getParagraphState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getParagraphTarget(DocumentConverter converter) {return state(converter);}
  public static ConversionState getParentStyleState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getParentStyleTarget(DocumentConverter converter) {return state(converter);}
  public static ConversionState getRunState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getSpacingState(DocumentConverter converter) {return state(converter);}
  public static ConversionState getTableState(DocumentConverter converter) {return state(converter);}

  /** The fonts of the font table by family name. */
  public static Map getFontMap(DocumentConverter converter) {return converter.fontMap;}

  /** The text of the w:t element being read. */
  public static StringBuffer getTextBuffer(DocumentConverter converter) {return converter.textBuffer;}

  /** How text is selected: 0 all, 1 the content range, 2 none. */
  public static TextSpec getTextSpec(DocumentConverter converter) {return converter.textSpec;}

  /** The start of the content range, or null. */
  public static Number getStartMarker(DocumentConverter converter) {return converter.startPage;}

  /** The end of the content range, or null. */
  public static Number getEndMarker(DocumentConverter converter) {return converter.endPage;}

  /** The first character offset of the content range. */
  public static Long getStartValue(DocumentConverter converter)
  {
    // -1 when no start is given.
    return new Long(converter.startPage != null ? converter.startPage.longValue() : -1L);
  }

  /** The character offset after the content range. */
  public static Long getEndValue(DocumentConverter converter)
  {
    // -1 when no end is given.
    return new Long(converter.endPage != null ? converter.endPage.longValue() : -1L);
  }

  public static boolean isDebug() {return debug;}

  /** Emits text of a run and advances the character offset. */
  public static void emitChars(DocumentConverter converter, char[] chars,
    int start, int length) throws SAXException
  {
    // An empty or negative length writes nothing and leaves the offset unchanged.
    if(length <= 0)
      return;
    converter.appendText(new String(chars, start, length));
    // The offset counts characters written; nextId returns it, so element ids are character
    // offsets.
    converter.state.offset += length;
  }

  /** The w:col elements of the section being read, or null. */
  public static ColumnNodeList getColumnNodes(DocumentConverter converter) {return converter.columnNodes;}

  public static void setColumnList(DocumentConverter converter, ColumnNodeList columns) {converter.columnNodes = columns;}

  /** Collects the w:col elements among the given nodes as the columns of the section. */
  public static void collectColumnNodes(DocumentConverter converter, NodeList nodes)
  {
    ColumnNodeList columns = new ColumnNodeList();
    for(int i = 0; i<nodes.getLength(); i++)
      if("w:col".equals(nodes.item(i).getNodeName()))
        columns.add(nodes.item(i));
    // The list replaces the previous one; a section without w:col gets an empty list, not null, so
    // writeBody makes up no default column for it.
    converter.columnNodes = columns;
  }

  /** The types of w:br elements. */
  public static Lookup breakTypeLookup() {return BREAK_TYPES;}

  /** The units of w:type attributes of widths. */
  public static Lookup unitLookup() {return UNITS;}

  /** The code of a style type (w:type of w:style). */
  public static short styleTypeCode(String type)
  {
    // Null and unknown types give 1, the paragraph type.
    for(short i = 1; i<STYLE_TYPES.length; i++)
      if(STYLE_TYPES[i].equals(type))
        return i;
    return 1;
  }

  /** The XMSW name of a style type code. */
  public static String styleTypeName(short code)
  {
    // Codes out of range give the paragraph type.
    return (code > 0 && code < STYLE_TYPES.length) ? STYLE_TYPES[code] : STYLE_TYPES[1];
  }

  /** The name of the style with the given id, or the id if there is none. */
  public static String styleName(DocumentConverter converter, String id)
  {
    String name = (String) converter.styleNames.get(id);
    return name != null ? name : id;
  }

  /** The XMSW alignment of a w:jc value. */
  public static String resolveAlignment(String justification)
  {
    if("center".equals(justification))
      return "center";
    if("right".equals(justification) || "end".equals(justification))
      return "right";
    if("both".equals(justification) || "distribute".equals(justification))
      return "justify";
    // Anything else, including null, left and start, is left aligned.
    return "left";
  }

  /** The XMSW line spacing mode of a w:lineRule value. */
  public static String toLineSpacingMode(String rule)
  {
    if("exact".equals(rule))
      return "exactly";
    if("atLeast".equals(rule))
      return "atLeast";
    // Auto, null and unknown rules give scale.
    return "scale";
  }

  /** A color value (RRGGBB) as #rrggbb; null for auto. */
  public static String resolveColor(DocumentConverter converter, String value)
  {
    // Only exactly six hex digits are a color, e.g. FF0000 gives #ff0000; auto and malformed
    // values give null.
    if(value == null || value.length() != 6)
      return null;
    for(int i = 0; i<6; i++)
      if(Character.digit(value.charAt(i), 16) < 0)
        return null;
    return "#" + value.toLowerCase();
  }

  /** The color (#rrggbb) of a theme color name, or null if the theme has none. */
  public static String resolveThemeColor(DocumentConverter converter, String name)
  {
    if(name == null)
      return null;
    String key = name;
    // Names used by w:themeColor are mapped to the element names of the theme's color scheme;
    // other names, such as accent1, are used as they are.
    if(name.equals("dark1") || name.equals("text1"))
      key = "dk1";
    else if(name.equals("light1") || name.equals("background1"))
      key = "lt1";
    else if(name.equals("dark2") || name.equals("text2"))
      key = "dk2";
    else if(name.equals("light2") || name.equals("background2"))
      key = "lt2";
    else if(name.equals("hyperlink"))
      key = "hlink";
    else if(name.equals("followedHyperlink"))
      key = "folHlink";
    return (String) converter.themeColors.get(key);
  }

  /** The typeface of a theme font name (majorAscii, minorEastAsia, ...), or null. */
  public static String resolveThemeFont(DocumentConverter converter, String name)
  {
    if(name == null)
      return null;
    // Any name that does not start with major is a minor font, and the script is latin unless the
    // name ends in EastAsia or Bidi: majorEastAsia gives major/ea, minorHAnsi gives minor/latin.
    String group = name.startsWith("major") ? "major" : "minor";
    String script = "latin";
    if(name.endsWith("EastAsia"))
      script = "ea";
    else if(name.endsWith("Bidi"))
      script = "cs";
    return (String) converter.themeFonts.get(group + "/" + script);
  }

  /** The font of the font table with the given name, a new one if it has none; null for null. */
  public static FontInfo fontNameOrNull(DocumentConverter converter, String name)
  {
    if(name == null)
      return null;
    FontInfo font = (FontInfo) converter.fontMap.get(name);
    // A font made up here is not added to the map, so it is not listed in the tail.
    return font != null ? font : new FontInfo(name);
  }

  /**
   * The Windows language id of a language tag (en-US), or null; a bare
   * language (en) takes the lowest id of its countries, its default one.
   */
  public static Short resolveLanguage(DocumentConverter converter, String tag)
  {
    if(tag == null)
      return null;
    // A tag with a country (a hyphen after the first character) is converted directly.
    if(tag.indexOf('-') > 0)
      return LanguageLocaleHelper.toLanguageCode(tag);
    Short code = null;
    Locale[] locales = Locale.getAvailableLocales();
    for(int i = 0; i<locales.length; i++) {
      // Only locales with a two-letter country count; null is returned if no locale matches the
      // language.
      Short id = locales[i].getLanguage().equals(tag) && locales[i].getCountry().length() == 2
        ? LanguageLocaleHelper.toLanguageCode(locales[i].toString()) : null;
      if(id != null && (code == null || id.shortValue() < code.shortValue()))
        code = id;
    }
    return code;
  }

  /**
   * Processes the paragraph properties (w:pPr) of a paragraph; a list
   * paragraph gets its list style, level and label.
   */
  public static void resolveThemeColorNode(DocumentConverter converter, Node properties)
    throws AbortedException, SAXException
  {
    ConversionState state = converter.state;
    converter.dispatch(properties);
    // The list style value is listStyle followed by the numId, e.g. listStyle3 gives 3.
    String list = state.listProps.getValue("listStyle");
    if(list == null)
      return;
    int numId = Integer.parseInt(list.substring("listStyle".length()));
    if(numId == 0) {
      // numId 0 removes the numbering of the paragraph
      state.listProps.clear();
      return;
    }
    // The list properties are copied into the paragraph properties, so the paragraph carries its
    // list style and level.
    state.paragraphProps.setAll(state.listProps);
    // listLevel is w:ilvl + 1, so 1 is subtracted to get the index of the level; listLevel 0 gives
    // -1, for which listLabel returns null.
    String label = converter.listLabel(numId, state.listLevel - 1);
    if(label != null && label.length() > 0)
      state.paragraphProps.setValue("label", (Object) label);
  }

  /** Processes the run properties (w:rPr) of a run. */
  public static void applyRunProperties(DocumentConverter converter, Node properties)
    throws AbortedException, SAXException
  {
    converter.dispatch(properties);
  }

  /** Reads the width, alignment and indent of a table (w:tblPr) into the table attributes. */
  public static void applyTableProperties(DocumentConverter converter, Node properties)
    throws SAXException
  {
    SaxAttributes table = converter.state.tableAttributes;
    NodeList children = properties.getChildNodes();
    for(int i = 0; i<children.getLength(); i++) {
      if(!(children.item(i) instanceof Element))
        continue;
      Element child = (Element) children.item(i);
      String name = child.getNodeName();
      String type = child.getAttribute("w:type");
      // Widths carry their value in w:w, the other properties in w:val.
      String value = child.hasAttribute("w:val") ? child.getAttribute("w:val") : child.getAttribute("w:w");
      try {
        // A width with type dxa or without a type is in twips, e.g. 4320 twips give 216 points.
        if(name.equals("w:tblW") && (type.equals("dxa") || type.length() == 0) && value.length() > 0)
          table.setValue("width", (Object) formatFloat(UnitConverter.twipsToPoints(Float.parseFloat(value))));
        else if(name.equals("w:tblW") && type.equals("pct") && value.length() > 0)
          table.setValue("width", (Object) (value.endsWith("%") ? value : formatFloat(Float.parseFloat(value) / 50f) + "%"));
        else if(name.equals("w:jc"))
          table.setValue("alignment", (Object) resolveAlignment(value));
        else if(name.equals("w:tblInd") && value.length() > 0)
          table.setValue("leftIndent", (Object) formatFloat(UnitConverter.twipsToPoints(Float.parseFloat(value))));
      } catch(NumberFormatException e) {
        // a malformed value is left out
      }
    }
  }

  //##################################################################
  // Private Methods
  //##################################################################

  /** Gives the children of a node to their handlers. */
  private void handleChildren(Node node) throws AbortedException, SAXException
  {
    NodeList children = node.getChildNodes();
    for(int i = 0; i<children.getLength(); i++)
      dispatch(children.item(i));
  }

  /**
   * Writes the body as a section: its properties (the last w:sectPr)
   * give the page geometry and columns.
   */
  private void writeBody(Element body, DocumentBuilder builder, Map parts, Map relations)
    throws AbortedException, SAXException, IOException
  {
    Element properties = null;
    // The body's own section properties are its last w:sectPr child; w:sectPr elements inside
    // paragraphs are not looked at.
    for(Node child = body.getLastChild(); child != null; child = child.getPreviousSibling())
      if("w:sectPr".equals(child.getNodeName())) {
        properties = (Element) child;
        break;
      }
    // Section properties and columns of an earlier section must not leak into this one.
    state.sectionProps.clear();
    columnNodes = null;
    String header = null, footer = null;
    if(properties != null) {
      // The section properties are handled first, so page size, margins and columns are collected
      // before the section element is written.
      handleChildren(properties);
      // Header and footer are written as static sections before the section element is opened, and
      // the section refers to them by id.
      header = writeStatic(properties, "w:headerReference", builder, parts, relations);
      footer = writeStatic(properties, "w:footerReference", builder, parts, relations);
    }
    SaxAttributes atts = new SaxAttributes();
    atts.setValue("sectionType", (Object) "chapter");
    // Section properties are set after the type and can replace it.
    atts.setAll(state.sectionProps);
    if(header != null)
      atts.setValue("header", (Object) header);
    if(footer != null)
      atts.setValue("footer", (Object) footer);
    emitStartElementList("section", atts);
    // Without columns, one column is made up over the width between the margins, with no space.
    if(columnNodes == null && properties != null) {
      // A single column over the width between the margins.
      Element column = properties.getOwnerDocument().createElement("w:col");
      column.setAttribute("w:w", Integer.toString(textWidth(properties)));
      column.setAttribute("w:space", "0");
      columnNodes = new ColumnNodeList();
      columnNodes.add(column);
    }
    if(columnNodes != null)
      for(int i = 0; i<columnNodes.getLength(); i++)
        ((ElementHandler) handlers.get("w:col")).process(columnNodes.item(i));
    NodeList children = body.getChildNodes();
    for(int i = 0; i<children.getLength(); i++)
      if(children.item(i) != properties)
        dispatch(children.item(i));
    emitEndElementByName("section");
  }

  /** The width in twips between the page margins of a section. */
  private static int textWidth(Element properties)
  {
    NodeList sizes = properties.getElementsByTagName("w:pgSz");
    NodeList margins = properties.getElementsByTagName("w:pgMar");
    // 12240 twips is the width used when w:pgSz has no w:w; margins of 1440 each leave 12240 -
    // 1440 - 1440 = 9360 twips.
    int width = 12240;
    if(sizes.getLength() > 0 && ((Element) sizes.item(0)).hasAttribute("w:w"))
      width = Integer.parseInt(((Element) sizes.item(0)).getAttribute("w:w"));
    if(margins.getLength() > 0) {
      Element margin = (Element) margins.item(0);
      if(margin.hasAttribute("w:left"))
        width -= Integer.parseInt(margin.getAttribute("w:left"));
      if(margin.hasAttribute("w:right"))
        width -= Integer.parseInt(margin.getAttribute("w:right"));
    }
    return width;
  }

  /**
   * Writes the default header or footer part referred to by a section as a
   * static section; returns its id, or null if there is none.
   */
  private String writeStatic(Element properties, String reference, DocumentBuilder builder,
    Map parts, Map relations) throws AbortedException, SAXException, IOException
  {
    NodeList references = properties.getElementsByTagName(reference);
    for(int i = 0; i<references.getLength(); i++) {
      Element element = (Element) references.item(i);
      String type = element.getAttribute("w:type");
      // Only the default reference (or one without a type) is written; first page and even page
      // references are skipped.
      if(type.length() > 0 && !type.equals("default"))
        continue;
      String target = (String) relations.get(element.getAttribute("r:id"));
      // Targets are relative to word/, e.g. header1.xml is the part word/header1.xml; a missing
      // relation or part is skipped.
      byte[] bytes = target != null ? (byte[]) parts.get("word/" + target) : null;
      Document part = readPart(builder, bytes);
      if(part == null)
        continue;
      ElementHandler handler = (ElementHandler) handlers.get(part.getDocumentElement().getNodeName());
      // Only a part whose root element has a NamedHandler (a header or footer) is written.
      if(!(handler instanceof NamedHandler))
        continue;
      handler.process(part.getDocumentElement());
      // The first part written gives the id; later references are not looked at.
      return ((NamedHandler) handler).lastId;
    }
    return null;
  }

  /** Reads the entries of the zip package of the input, by name. */
  private Map readPackage(InputSource input) throws IOException
  {
    InputStream in = openInput(input);
    Map parts = new HashMap();
    try {
      ZipInputStream zip = new ZipInputStream(in);
      byte[] buffer = new byte[8192];
      // Every entry is held in memory, keyed by its name in the package.
      for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        if(entry.isDirectory())
          continue;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // read returns -1 at the end of an entry, which ends the copy.
        for(int count = zip.read(buffer); count > 0; count = zip.read(buffer))
          bytes.write(buffer, 0, count);
        parts.put(entry.getName(), bytes.toByteArray());
      }
    } finally {
      // Only a stream opened here is closed; the caller's own byte stream is left open.
      if(input.getByteStream() != in)
        in.close();
    }
    // A stream that is not a zip yields no entries, so an empty package is taken as input that is
    // no DOCX.
    if(parts.isEmpty())
      throw new IOException("DocumentConverter:readPackage:The input is no DOCX (zip) package");
    return parts;
  }

  /** Makes each picture of word/media available as a component. */
  private void registerMedia(Map parts)
  {
    for(Iterator it = parts.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      String name = (String) entry.getKey();
      // Only files under word/media are pictures; their ids are the rest of the name, e.g.
      // word/media/image1.png gives image1.png.
      if(!name.startsWith("word/media/"))
        continue;
      final byte[] data = (byte[]) entry.getValue();
      String id = name.substring("word/media/".length());
      // The type is guessed from the file extension; unknown extensions give
      // application/octet-stream.
      String mime = URLConnection.guessContentTypeFromName(id);
      addComponent(new Component(id, mime != null ? mime : "application/octet-stream")
        {
          public byte[] getData()
          {
            return data;
          }
        });
    }
  }

  private static DocumentBuilder newBuilder() throws ParserConfigurationException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setExpandEntityReferences(false);
    // Parts with a document type declaration are rejected; a parser factory that does not know
    // this feature fails with a ParserConfigurationException.
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    return factory.newDocumentBuilder();
  }

  /** Parses a part of the package into a DOM tree, without the blanks between elements; null for a missing part. */
  private Document readPart(DocumentBuilder builder, byte[] bytes) throws IOException, SAXException
  {
    if(bytes == null)
      return null;
    Document document = builder.parse(new ByteArrayInputStream(bytes));
    removeBlanks(document.getDocumentElement());
    return document;
  }

  /** Removes the text between elements, which only text elements (w:t) hold. */
  private static void removeBlanks(Node node)
  {
    String name = node.getNodeName();
    // Text elements keep all their text, so spaces in runs are kept.
    if(name.equals("w:t") || name.equals("w:instrText") || name.equals("w:delText"))
      return;
    for(Node child = node.getFirstChild(); child != null;) {
      // The next sibling is taken before removal, since a removed node no longer links to its
      // siblings.
      Node next = child.getNextSibling();
      // Only whitespace-only text outside the text elements is removed; other text stays.
      if(child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
        node.removeChild(child);
      else if(child.getNodeType() == Node.ELEMENT_NODE)
        removeBlanks(child);
      child = next;
    }
  }

  /** Reads the color scheme and the fonts of the theme. */
  private void readTheme(Document theme)
  {
    if(theme == null)
      return;
    // Only the first color scheme is read; each of its children (dk1, lt1, accent1, ...) holds the
    // color in its first child element.
    NodeList schemes = theme.getElementsByTagNameNS("*", "clrScheme");
    if(schemes.getLength() > 0) {
      for(Node color = schemes.item(0).getFirstChild(); color != null; color = color.getNextSibling()) {
        Node value = color.getFirstChild();
        if(!(value instanceof Element))
          continue;
        String rgb = ((Element) value).getAttribute("val");
        // lastClr, when present, is used instead of val.
        if(((Element) value).hasAttribute("lastClr"))
          rgb = ((Element) value).getAttribute("lastClr");
        String hex = resolveColor(this, rgb);
        if(hex != null)
          themeColors.put(color.getLocalName(), hex);
      }
    }
    String[] groups = {"major", "minor"};
    for(int g = 0; g<groups.length; g++) {
      NodeList fonts = theme.getElementsByTagNameNS("*", groups[g] + "Font");
      if(fonts.getLength() == 0)
        continue;
      for(Node font = fonts.item(0).getFirstChild(); font != null; font = font.getNextSibling())
        if(font instanceof Element && ((Element) font).getAttribute("typeface").length() > 0)
          themeFonts.put(groups[g] + "/" + font.getLocalName(), ((Element) font).getAttribute("typeface"));
    }
  }

  /** Reads the levels of the lists (w:num and their w:abstractNum) of the numbering part. */
  private void readNumbering(Document numbering)
  {
    if(numbering == null)
      return;
    Map abstracts = new HashMap();
    NodeList list = numbering.getElementsByTagName("w:abstractNum");
    for(int i = 0; i<list.getLength(); i++) {
      Element element = (Element) list.item(i);
      // A list has nine levels, 0 to 8; w:lvl elements with an ilvl outside this range are
      // ignored.
      Element[] levels = new Element[9];
      NodeList lvls = element.getElementsByTagName("w:lvl");
      for(int j = 0; j<lvls.getLength(); j++) {
        Element lvl = (Element) lvls.item(j);
        int level = Integer.parseInt(lvl.getAttribute("w:ilvl"));
        if(level >= 0 && level < levels.length)
          levels[level] = lvl;
      }
      // An abstract list with the same id as an earlier one replaces it.
      abstracts.put(element.getAttribute("w:abstractNumId"), levels);
    }
    list = numbering.getElementsByTagName("w:num");
    for(int i = 0; i<list.getLength(); i++) {
      Element num = (Element) list.item(i);
      NodeList ids = num.getElementsByTagName("w:abstractNumId");
      if(ids.getLength() == 0)
        continue;
      Object levels = abstracts.get(((Element) ids.item(0)).getAttribute("w:val"));
      if(levels != null)
        listLevels.put(new Integer(num.getAttribute("w:numId")), levels);
    }
  }

  /** The value of the w:val attribute of the first child of the given name, or null. */
  private static String childValue(Element element, String name)
  {
    // Searches all descendants, not only the children, and takes the first in document order; an
    // absent w:val gives the empty string.
    NodeList list = element.getElementsByTagName(name);
    return list.getLength() > 0 ? ((Element) list.item(0)).getAttribute("w:val") : null;
  }

  /**
   * The label of a list paragraph: the level text with the level
   * placeholders (%1 to %9) replaced by the formatted numbers, a bullet for
   * bullet levels.
   */
  private String listLabel(int numId, int level)
  {
    Element[] levels = (Element[]) listLevels.get(new Integer(numId));
    // Unknown lists and levels without a w:lvl give no label.
    if(levels == null || level < 0 || level >= levels.length || levels[level] == null)
      return null;
    Integer key = new Integer(numId);
    // Counters are kept per numId, so two lists sharing an abstract list count separately.
    int[] counters = (int[]) listCounters.get(key);
    if(counters == null) {
      counters = new int[9];
      listCounters.put(key, counters);
    }
    // A level counts from its w:start on its first use and by one after that.
    counters[level] = counters[level] == 0 ? start(levels[level]) : counters[level]+1;
    // Deeper levels restart, so the next item below this one begins again at its start.
    for(int l = level+1; l<counters.length; l++)
      counters[l] = 0;
    String format = childValue(levels[level], "w:numFmt");
    // Bullet levels still advance their counter.
    if("bullet".equals(format))
      return "\u2022";
    String text = childValue(levels[level], "w:lvlText");
    if(text == null)
      return null;
    StringBuffer label = new StringBuffer();
    for(int i = 0; i<text.length(); i++) {
      char ch = text.charAt(i);
      // %1 to %9 refer to levels 0 to 8, e.g. %1.%2. with counters 3 and 2 gives 3.2.
      if(ch == '%' && i+1 < text.length() && text.charAt(i+1) >= '1' && text.charAt(i+1) <= '9') {
        int l = text.charAt(++i) - '1';
        if(levels[l] != null) {
          // A level that has not been counted yet shows its start value.
          int number = counters[l] != 0 ? counters[l] : start(levels[l]);
          label.append(formatNumber(number, childValue(levels[l], "w:numFmt")));
        }
      }
      else
        label.append(ch);
    }
    return label.toString();
  }

  /**
   * The start number of a level: 1 if w:start is missing or malformed.
   */
  private static int start(Element level)
  {
    String start = childValue(level, "w:start");
    try {
      return start != null ? Integer.parseInt(start) : 1;
    } catch(NumberFormatException e) {
      return 1;
    }
  }

  /** A list number in the given w:numFmt. */
  private static String formatNumber(int number, String format)
  {
    if("lowerLetter".equals(format) || "upperLetter".equals(format))
      return LetterNumber.toLetters(number, format.startsWith("lower"));
    if("lowerRoman".equals(format) || "upperRoman".equals(format))
      return RomanNumber.toRomanCase(number, format.startsWith("lower"));
    if("none".equals(format))
      return "";
    // Decimal and all other formats not handled above are written as decimal digits.
    return Integer.toString(number);
  }

  //##################################################################
  // Inner Classes: state
  //##################################################################

  /**
   * The properties collected while reading: of the run, paragraph, table
   * row and cell, list and section being read, and the style being defined.
   */
  public static class ConversionContext
  {
    public SaxAttributes runProps = new SaxAttributes();
    public SaxAttributes paragraphProps = new SaxAttributes();
    public SaxAttributes rowProps = new SaxAttributes();
    public SaxAttributes cellProps = new SaxAttributes();
    public SaxAttributes listProps = new SaxAttributes();
    public SaxAttributes sectionProps = new SaxAttributes();
    /** The style being defined, null outside the styles. */
    public StyleDefinition currentStyle;
    /** The font of the font table being read. */
    public FontInfo currentFont;
    /** Where text nodes go; text is dropped when null. */
    public AbstractParser textSink;
    /** The properties (w:tcPr, or null) of the cells of the row being read. */
    public List cellNodes = new ArrayList();
    /** Edges of the cell being measured, in points. */
    public float leftEdge;
    /**
     * rightEdge is kept together with leftEdge and restored by dispatch after a nested table.
     */
    public float rightEdge;
    /** Number of characters written. */
    public long offset;
    /** List level of the paragraph: 0 outside lists, else w:ilvl + 1. */
    public byte listLevel;

    /** The id of the next element: the offset of the next character written. */
    public long nextId()
    {
      return offset;
    }

    /** Sets the list level of the paragraph being read. */
    public void setListLevel(byte level) throws SAXException
    {
      listLevel = level;
      // E.g. w:ilvl 0 is stored as level 1.
      listProps.setValue("listLevel", (Object) Byte.toString(level));
    }
  }

  /**
   * The ConversionContext under the names of the attribute setting
   * handlers: run and paragraph attributes are the run and paragraph
   * properties.
   */
  public static class ConversionState extends ConversionContext
  {
    /**
     * These are the same objects as runProps and paragraphProps, so setting one sets the other.
     */
    public SaxAttributes runAttributes = runProps;
    public SaxAttributes paragraphAttributes = paragraphProps;
    public SaxAttributes breakAttributes = new SaxAttributes();
    public SaxAttributes tableAttributes = new SaxAttributes();
    /** Character set of the font being read. */
    public ShortValue charset = new ShortValue();
    /** The style being defined, the target of font and size settings. */
    public StyleDefinition textStyle;
    /** The field whose code is being read, or null. */
    public FieldContainer fieldNode;
    public byte tableMode;

    public long currentOffset()
    {
      return offset;
    }

    public void setTableMode(byte mode)
    {
      tableMode = mode;
    }
  }

  /** A short value that handlers set. */
  public static class ShortValue
  {
    public short value;
  }

  /** How the text of w:t elements is selected. */
  public static class TextSpec
  {
    /** 0 all text, 1 the content range, 2 no text. */
    public byte mode;
  }

  /** A field whose code is read from the text. */
  public interface FieldContainer
  {
    /** Whether the field code is complete. */
    boolean isComplete();

    /** Sets the field code. */
    void setName(String name);
  }

  /** A names to index table. */
  public static class Lookup
  {
    private final String[] names;

    public Lookup(String[] names)
    {
      this.names = names;
    }

    /** The index of the name, or the fallback if it is not listed. */
    public int index(String name, int fallback)
    {
      // The first equal name counts; a null name gives the fallback.
      for(int i = 0; i<names.length; i++)
        if(names[i].equals(name))
          return i;
      return fallback;
    }
  }

  /** The properties of a style definition (w:style). */
  public static class StyleDefinition
  {
    public final short type;
    public final String id;
    public String name;
    public String parentStyle;
    public String nextStyle;
    public FontInfo font;
    public FontInfo asianFont;
    public FontInfo bidiFont;
    public Number fontSize;
    public Number bidiFontSize;
    public Short lang;
    public Short asianLang;
    public Short bidiLang;

    public StyleDefinition(short type, String id)
    {
      this.type = type;
      this.id = id;
      // The name is the id until a w:name sets it.
      this.name = id;
    }

    public void setName(String name) {this.name = name;}
    public void setParentStyle(String style) {parentStyle = style;}
    public void setNextStyle(String style) {nextStyle = style;}
    public void setFontName(FontInfo font) {this.font = font;}
    public void setAsianFont(FontInfo font) {asianFont = font;}
    public void setBidiFont(FontInfo font) {bidiFont = font;}
    public void setFontSize(Number size) {fontSize = size;}
    public void setBidiFontSize(Number size) {bidiFontSize = size;}
    public void setLang(Short lang) {this.lang = lang;}
    public void setAsianLang(Short lang) {asianLang = lang;}
    public void setBidiLang(Short lang) {bidiLang = lang;}
  }

  //##################################################################
  // Inner Classes: handlers
  //##################################################################

  /**
   * Handles an element: process is called with the node; by default it
   * calls handle, which does nothing.
   */
  public class ElementHandler
  {
    public void process(Node node) throws AbortedException, SAXException
    {
      handle(node);
    }

    public void handle(Node node) throws AbortedException, SAXException
    {
    }
  }

  /** Handles an element by giving its children to their handlers. */
  public class ContainerHandler extends ElementHandler
  {
    public void handle(Node node) throws AbortedException, SAXException
    {
      handleChildren(node, 0);
    }

    /** Processes the children from the given index on. */
    public void process(Node node, int first) throws AbortedException, SAXException
    {
      // Children before the given index are skipped.
      handleChildren(node, first);
    }

    /** Gives the children from the given index on to their handlers; nothing for null. */
    public void handleChildren(Node node, int first) throws AbortedException, SAXException
    {
      if(node == null)
        return;
      NodeList children = node.getChildNodes();
      for(int i = first; i<children.getLength(); i++)
        dispatch(children.item(i));
    }
  }

  /** Handles a header or footer part: a static section with the id name()+number. */
  public abstract class NamedHandler extends ContainerHandler
  {
    /** Id of the section written last. */
    public String lastId;

    /** The name of the sections, e.g. Header. */
    public abstract String name();

    public void process(Node node) throws AbortedException, SAXException
    {
      // The counter is shared by headers and footers: a header and then a footer get the ids
      // header1 and footer2.
      lastId = name().toLowerCase() + (++staticSections);
      SaxAttributes atts = new SaxAttributes();
      atts.setValue("sectionType", (Object) "static");
      atts.setValue("id", (Object) lastId);
      emitStartElementList("section", atts);
      try {
        handle(node);
      } finally {
        // The section is closed even if handling its content fails.
        emitEndElementByName("section");
      }
    }
  }

  /** Copies a string attribute, converted, into attributes. */
  public class StringHandler extends ElementHandler
  {
    /** Converts a value; the value itself by default. */
    public String convert(String value)
    {
      return value;
    }

    /** Converts a name; the name itself by default. */
    public String transformName(String name)
    {
      return name;
    }

    /** Copies the converted attribute into the target under saxName (if both are given). */
    public void handleAttribute(Node node, String wordName, String saxName,
      SaxAttributes target) throws SAXException
    {
      Attr attr = (Attr) node.getAttributes().getNamedItem(wordName);
      if(attr == null)
        return;
      String value = convert(attr.getNodeValue());
      // A null from convert leaves the attribute out, as underline none does.
      if(value != null && saxName != null && target != null)
        target.setValue(saxName, (Object) value);
    }

    /** Copies the attribute, transformed as a name, into the target. */
    public void copyAttribute(Node node, String wordName, String saxName,
      SaxAttributes target) throws SAXException
    {
      Attr attr = (Attr) node.getAttributes().getNamedItem(wordName);
      if(attr == null)
        return;
      String value = transformName(attr.getNodeValue());
      if(value != null && saxName != null && target != null)
        target.setValue(saxName, (Object) value);
    }
  }

  /**
   * Copies an on/off property (w:b, w:i, ...): an element without value is
   * on; false, 0 and off turn it off.
   */
  public class BooleanAttributeHandler extends ElementHandler
  {
    public void handleAttribute(Node node, String wordName, String saxName,
      SaxAttributes target) throws SAXException
    {
      Attr attr = (Attr) node.getAttributes().getNamedItem(wordName);
      String value = attr != null ? attr.getNodeValue() : null;
      // An element without a value is on, as is any value other than false, 0 and off: <w:b/>
      // gives true, <w:b w:val="0"/> gives false.
      boolean on = value == null || !(value.equals("false") || value.equals("0") || value.equals("off"));
      // The attribute is always written, so the target must not be null.
      target.setValue(saxName, (Object) (on ? "true" : "false"));
    }

    public void copyBooleanAttribute(Node node, String wordName, String saxName,
      SaxAttributes target) throws SAXException
    {
      handleAttribute(node, wordName, saxName, target);
    }
  }

  /** Copies a size in half points as points. */
  public class DoubleHandler extends ElementHandler
  {
    /** Converts a value of handleAttribute: half points to points. */
    public double convert(double value)
    {
      // E.g. w:sz 24 half points give 12 points.
      return value / 2.0;
    }

    /** Scales a value of copyDoubleAttribute: half points to points. */
    public double scale(double value)
    {
      return value / 2.0;
    }

    public void handleAttribute(Node node, String wordName, String saxName,
      SaxAttributes target) throws SAXException
    {
      Attr attr = (Attr) node.getAttributes().getNamedItem(wordName);
      if(attr != null)
        target.setValue(saxName, (Object) formatDouble(convert(Double.parseDouble(attr.getNodeValue()))));
    }

    public void copyDoubleAttribute(Node node, String wordName, String saxName,
      SaxAttributes target) throws SAXException
    {
      Attr attr = (Attr) node.getAttributes().getNamedItem(wordName);
      if(attr != null)
        target.setValue(saxName, (Object) formatDouble(scale(Double.parseDouble(attr.getNodeValue()))));
    }
  }

  /** Copies measures in twips as points, by default into the section properties. */
  public class AttributeCopyHandler extends ElementHandler
  {
    public void copyAttribute(String saxName, Attr attr) throws SAXException
    {
      // Section properties are the default target, as for page size and margins.
      copyAttribute(saxName, attr, state.sectionProps);
    }

    public void copyAttribute(String saxName, Attr attr, SaxAttributes target)
      throws SAXException
    {
      if(attr == null)
        return;
      try {
        target.setValue(saxName, (Object) formatFloat(UnitConverter.twipsToPoints(Float.parseFloat(attr.getNodeValue()))));
      } catch(NumberFormatException e) {
        // a malformed measure is left out
      }
    }
  }

  /** Writes an empty element, with the w:id of the node as id. */
  public class ElementWithAttributesHandler extends ElementHandler
  {
    public void addElement(Node node, String name, SaxAttributes attributes)
      throws SAXException
    {
      // The w:id of the node replaces any id already in the attributes.
      Attr id = (Attr) node.getAttributes().getNamedItem("w:id");
      if(id != null)
        attributes.setValue("id", (Object) id.getNodeValue());
      emitStartElementList(name, attributes);
      emitEndElementByName(name);
    }

    public void handleElement(Node node, String name, SaxAttributes attributes)
      throws SAXException
    {
      addElement(node, name, attributes);
    }
  }

  /** Writes an empty element of a run, e.g. tab. */
  private class RunElementHandler extends ElementWithAttributesHandler
  {
    private final String name;

    RunElementHandler(String name)
    {
      this.name = name;
    }

    public void process(Node node) throws SAXException
    {
      handleElement(node, name, new SaxAttributes());
    }
  }

  /**
   * Writes the picture of a drawing (w:drawing) as an image element: the
   * component id of its blip and its extent in points.
   */
  private class DrawingHandler extends ElementHandler
  {
    public void process(Node node) throws SAXException
    {
      Element drawing = (Element) node;
      NodeList blips = drawing.getElementsByTagNameNS("*", "blip");
      if(blips.getLength() == 0)
        return;
      Element blip = (Element) blips.item(0);
      // The picture is found by the r:embed relationship of the first blip; a drawing without a
      // blip or relation writes nothing.
      String target = (String) relations.get(blip.getAttributeNS(
        "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "embed"));
      if(target == null)
        return;
      // The last path segment of the target, e.g. media/image1.png gives image1.png, matches the
      // component ids made by registerMedia.
      String id = target.substring(target.lastIndexOf('/') + 1);
      Component component = (Component) components.get(id);
      SaxAttributes atts = new SaxAttributes();
      atts.setValue("id", (Object) id);
      // The type is written only if the package holds the picture.
      if(component != null)
        atts.setValue("mime", (Object) component.mimeType);
      NodeList extents = drawing.getElementsByTagNameNS("*", "extent");
      if(extents.getLength() > 0) {
        Element extent = (Element) extents.item(0);
        try {
          // EMU: 12700 to the point
          atts.setValue("width", (Object) formatFloat(Long.parseLong(extent.getAttribute("cx")) / 12700f));
          atts.setValue("height", (Object) formatFloat(Long.parseLong(extent.getAttribute("cy")) / 12700f));
        } catch(NumberFormatException e) {
          // no size
        }
      }
      emitStartElementList("image", atts);
      emitEndElementByName("image");
    }
  }

  /** Reads the indents of a paragraph (w:ind). */
  private class IndentHandler extends AttributeCopyHandler
  {
    public void process(Node node) throws SAXException
    {
      NamedNodeMap attributes = node.getAttributes();
      Attr left = (Attr) attributes.getNamedItem("w:left");
      Attr right = (Attr) attributes.getNamedItem("w:right");
      // w:start and w:end are read when w:left and w:right are missing.
      if(left == null)
        left = (Attr) attributes.getNamedItem("w:start");
      if(right == null)
        right = (Attr) attributes.getNamedItem("w:end");
      copyAttribute("leftIndent", left, state.paragraphAttributes);
      copyAttribute("rightIndent", right, state.paragraphAttributes);
      copyAttribute("firstIndent", (Attr) attributes.getNamedItem("w:firstLine"), state.paragraphAttributes);
      Attr hanging = (Attr) attributes.getNamedItem("w:hanging");
      // A hanging indent replaces w:firstLine and is negated, e.g. 360 twips give a first indent
      // of -18 points.
      if(hanging != null)
        state.paragraphAttributes.setValue("firstIndent", (Object) formatFloat(-UnitConverter.twipsToPoints(Float.parseFloat(hanging.getNodeValue()))));
    }
  }

  /** Reads the underline of a run (w:u): single, double or none. */
  private class UnderlineHandler extends StringHandler
  {
    public void process(Node node) throws SAXException
    {
      handleAttribute(node, "w:val", "underline", state.runAttributes);
    }

    public String convert(String value)
    {
      // none leaves the underline out; double and its variants give double, all other styles give
      // single.
      if(value.equals("none"))
        return null;
      return value.startsWith("double") ? "double" : "single";
    }
  }
}
