package com.nortatix.ms.ppt;

import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.ContentHandlerException;
import com.nortatix.publishor.LetterNumber;
import com.nortatix.publishor.ObjectLookup;
import com.nortatix.publishor.RandomAccessByteArrayInputStream;
import com.nortatix.publishor.RandomAccessSource;
import com.nortatix.publishor.RomanNumber;
import com.nortatix.publishor.SaxAttributes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ddf.EscherTextboxRecord;
import org.apache.poi.hslf.model.MasterSheet;
import org.apache.poi.hslf.model.Notes;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.Shape;
import org.apache.poi.hslf.model.ShapeGroup;
import org.apache.poi.hslf.model.Sheet;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.SlideMaster;
import org.apache.poi.hslf.model.Table;
import org.apache.poi.hslf.model.TextRun;
import org.apache.poi.hslf.model.TextShape;
import org.apache.poi.hslf.model.TitleMaster;
import org.apache.poi.hslf.model.textproperties.TextPFException9;
import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hslf.record.EscherTextboxWrapper;
import org.apache.poi.hslf.record.OEPlaceholderAtom;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.SlideAtom;
import org.apache.poi.hslf.record.StyleTextProp9Atom;
import org.apache.poi.hslf.record.StyleTextPropAtom;
import org.apache.poi.hslf.record.TextBytesAtom;
import org.apache.poi.hslf.record.TextCharsAtom;
import org.apache.poi.hslf.record.TextHeaderAtom;
import org.apache.poi.hslf.usermodel.PictureData;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parser that reads a Microsoft PowerPoint (97-2003) presentation and emits
 * its slides as XMSP content events: the masters, the slides with their text
 * areas (paragraphs and styled character runs), image areas and notes pages.
 * The binary records are read with POI's HSLF.
 */
public class PPTParser extends MSOLEParser implements PPTParserMarker
{
  public static final String XMSP_NAMESPACE = "http://www.nortatix.com/offisor/5.1/xmsp";

  /** Dynamic data to be embedded into the document (field values by name). */
  public Map dynamicData;

  /** Numbers of the masters written for the current document. */
  private transient Set writtenMasters;

  /** The presentation being parsed. */
  private transient SlideShow slideShow;

  /**
   * The character formatting of a run of text. Unset values are null (or -1
   * for the size), so that two styles can be merged.
   */
  public class TextStyle
  {
    /** The text type (TextHeaderAtom type) whose master style the run derives from. */
    public Byte code;
    public String font;
    public int fontSize = -1;
    public Boolean bold;
    public Boolean italic;
    public Boolean underline;
    public Boolean strike;
    public Color color;
    public int superscript;

    public TextStyle (Byte code)
    {
      this.code = code;
    }

    /** Merges two styles; the values set in the second win. */
    public TextStyle (TextStyle first, TextStyle second)
    {
      if (first != null)
        copy (first);
      if (second != null)
      {
        if (second.code != null) code = second.code;
        if (second.font != null) font = second.font;
        if (second.fontSize >= 0) fontSize = second.fontSize;
        if (second.bold != null) bold = second.bold;
        if (second.italic != null) italic = second.italic;
        if (second.underline != null) underline = second.underline;
        if (second.strike != null) strike = second.strike;
        if (second.color != null) color = second.color;
        if (second.superscript != 0) superscript = second.superscript;
      }
    }

    private void copy (TextStyle other)
    {
      code = other.code;
      font = other.font;
      fontSize = other.fontSize;
      bold = other.bold;
      italic = other.italic;
      underline = other.underline;
      strike = other.strike;
      color = other.color;
      superscript = other.superscript;
    }

    public Byte getCode () {return code;}

    /** Writes the formatting as attributes of a character run ("c") element. */
    public SaxAttributes toAttributes (SaxAttributes attributes) throws SAXException
    {
      if (font != null)
        attributes.addValue ("font", (Object) font);
      if (fontSize >= 0)
        attributes.addValue ("fontSize", (Object) formatFloat ((float) fontSize));
      if (bold != null && bold.booleanValue ())
        attributes.addValue ("bold", (Object) "true");
      if (italic != null && italic.booleanValue ())
        attributes.addValue ("italic", (Object) "true");
      if (underline != null && underline.booleanValue ())
        attributes.addValue ("underline", (Object) "single");
      if (strike != null && strike.booleanValue ())
        attributes.addValue ("strike", (Object) "true");
      if (color != null)
        attributes.addValue ("textColor", (Object) toHexColor (color));
      if (superscript != 0)
        attributes.addValue ("baselineShift", (Object) formatFloat (superscript * (fontSize > 0 ? fontSize : 18) / 100f));
      return attributes;
    }
  }

  /**
   * A run of text of one paragraph style: p is the first character, c the
   * number of characters, style1 the indent level and style2 the alignment;
   * the characters are read as UTF-16LE from the text range.
   */
  public class TextStyleRun
  {
    public final int p;
    public final int c;
    public final short style1;
    public final short style2;
    public final String text;

    public TextStyleRun (int p, int c, short style1, short style2, RandomAccessSource textRange) throws IOException
    {
      this.p = p;
      this.c = c;
      this.style1 = style1;
      this.style2 = style2;
      if (textRange != null)
      {
        byte[] bytes = new byte[c * 2];
        textRange.seek ((long) p * 2);
        textRange.readFully (bytes);
        this.text = new String (bytes, "UTF-16LE");
      }
      else
        this.text = null;
    }

    public int getLevel () {return style1;}

    public String getAlignment ()
    {
      switch (style2)
      {
      case TextShape.AlignCenter: return "center";
      case TextShape.AlignRight: return "right";
      case TextShape.AlignJustify: return "justify";
      default: return "left";
      }
    }
  }

  /**
   * A font of the presentation's font collection, as referred to by the
   * font index of a run or a bullet.
   */
  public static class Font
  {
    public final String name;
    public final int charset;

    public Font (String name, int charset)
    {
      this.name = name;
      this.charset = charset;
    }

    /** Whether the font's characters are symbols (mapped through the F0xx range). */
    public boolean isSymbol () {return charset == 2;}
  }

  /**
   * The automatic numbering of a paragraph's bullet: the numbering scheme
   * (a TextAutoNumberSchemeEnum name such as ANM_ArabicPeriod) and the
   * number of the first paragraph.
   */
  public static class NumberingStyle
  {
    public final String scheme;
    public final int startAt;

    public NumberingStyle (String scheme, int startAt)
    {
      this.scheme = scheme;
      this.startAt = startAt;
    }

    /** The label of the paragraph with the given number (the first has startAt). */
    public String format (int number)
    {
      String text;
      if (scheme.indexOf ("Roman") >= 0)
        text = RomanNumber.toRomanCase (number, scheme.indexOf ("Uc") < 0);
      else if (scheme.indexOf ("Alpha") >= 0 && scheme.indexOf ("Thai") < 0 && scheme.indexOf ("Hindi") < 0)
        text = LetterNumber.toLetters (number, scheme.indexOf ("Uc") < 0);
      else
        text = String.valueOf (number);
      if (scheme.endsWith ("ParenBoth"))
        return "(" + text + ")";
      if (scheme.endsWith ("ParenRight"))
        return text + ")";
      if (scheme.endsWith ("Period"))
        return text + ".";
      if (scheme.endsWith ("Minus"))
        return text + " -";
      return text;
    }
  }

  /** The font of the presentation's font collection with the given index, or null. */
  public Font getFont (int index)
  {
    if (slideShow == null || index < 0 || index >= slideShow.getNumberOfFonts ())
      return null;
    org.apache.poi.hslf.model.PPFont font = slideShow.getFont (index);
    return new Font (font.getFontName (), font.getCharSet ());
  }

  /** The numbering of the paragraph style runs of a text, by paragraph run; null where there is none. */
  private static NumberingStyle[] numberingStyles (TextRun run)
  {
    StyleTextProp9Atom atom = run.getStyleTextProp9Atom ();
    if (atom == null)
      return new NumberingStyle[0];
    TextPFException9[] types = atom.getAutoNumberTypes ();
    NumberingStyle[] styles = new NumberingStyle[types.length];
    for (int i = 0; i < types.length; i++)
    {
      Short has = types[i].getfBulletHasAutoNumber ();
      if (has != null && has.shortValue () == 1 && types[i].getAutoNumberScheme () != null)
      {
        Short start = types[i].getAutoNumberStartNumber ();
        styles[i] = new NumberingStyle (types[i].getAutoNumberScheme ().name (), start != null ? start.intValue () : 1);
      }
    }
    return styles;
  }

  public PPTParser (boolean quiet, URLParameters urlParameters, byte embeddedMode, byte symbolMode, boolean lineBreaks, boolean lineCoordinates, boolean retainPrivates, boolean normalizeOrientation, String outputDirectory, String externalFileDirectory, String externalFilePrefix, Number contentBegin, Number contentEnd, PageConfiguration canvasConfiguration, FontConfiguration fontConfiguration, RenderingHints renderingHints, ObjectLookup paintableRegistry, File workDirectory, Number cacheTimeout)
  {
    super (quiet, urlParameters, embeddedMode, symbolMode, false, lineBreaks, lineCoordinates, false, retainPrivates, false, normalizeOrientation, outputDirectory, externalFileDirectory, externalFilePrefix, contentBegin, contentEnd, canvasConfiguration, fontConfiguration, renderingHints, null);
    this.defaultFontSize = 18f;
    this.paintableRegistry = paintableRegistry;
    this.workDirectory = workDirectory;
    this.cacheTimeout = cacheTimeout;
  }

  public String getFormatName () {return "XMSP";}

  public void setEmbeddedExportMode (byte embeddedMode) {setEmbeddedMode (embeddedMode);}

  public void setSymbolExportMode (byte symbolMode) {setSymbolMode (symbolMode);}

  public void setDynamicData (Map dynamicData) {this.dynamicData = dynamicData;}

  /** Returns the component (picture) with the given id, e.g. "image2.png". */
  public Component selectComponent (String id) throws IOException, SAXException
  {
    return findComponent (id);
  }

  public void parse (InputSource input) throws IOException, SAXException
  {
    super.parse (input);
    InputStream in = openInput (input);
    SlideShow show;
    try
    {
      show = new SlideShow (in);
    }
    finally
    {
      if (input.getByteStream () != in)
        in.close ();
    }
    components.clear ();
    writtenMasters = new HashSet ();
    slideShow = show;
    registerPictures (show);

    beginDocument ();
    try
    {
      SaxAttributes root = new SaxAttributes ();
      root.addValue ("xmlns", (Object) XMSP_NAMESPACE);
      if (getSystemId () != null)
        root.addValue ("system", (Object) getSystemId ());
      addPrefixMapping ("", XMSP_NAMESPACE);
      emitStartElementList ("xmsp", root);

      Dimension size = show.getPageSize ();
      SaxAttributes body = new SaxAttributes ();
      body.addValue ("pageWidth", (Object) formatFloat ((float) size.getWidth ()));
      body.addValue ("pageHeight", (Object) formatFloat ((float) size.getHeight ()));
      emitStartElementList ("body", body);

      Slide[] slides = show.getSlides ();
      int first = -1, last = -1, count = 0;
      boolean notesMasterWritten = false;
      for (int i = 0; i < slides.length; i++)
      {
        Slide slide = slides[i];
        int number = slide.getSlideNumber ();
        if (!inContentRange (number))
          continue;
        if (first < 0)
          first = number;
        last = number;
        count++;
        writeMaster (slide.getMasterSheet ());
        writeSlide (slide);
        Notes notes = slide.getNotesSheet ();
        if (notes != null && hasText (notes))
        {
          if (!notesMasterWritten)
          {
            SaxAttributes atts = new SaxAttributes ();
            atts.addValue ("slideType", (Object) "notesMaster");
            atts.addValue ("id", (Object) "notesMaster");
            emitStartElementList ("notes", atts);
            emitEndElementByName ("notes");
            notesMasterWritten = true;
          }
          writeNotes (slide, notes);
        }
      }
      emitEndElementByName ("body");
      emitEndElementByName ("xmsp");
      removePrefixMapping ("");
      setStatus (components.size (), count, first, last, slides.length);
    }
    catch (RuntimeException e)
    {
      throw new ContentHandlerException ("PPTParser:parse", e);
    }
    finally
    {
      slideShow = null;
      finishDocument ();
    }
  }

  /** Makes each picture of the presentation available as a component. */
  private void registerPictures (SlideShow show)
  {
    PictureData[] pictures = show.getPictureData ();
    for (int i = 0; pictures != null && i < pictures.length; i++)
    {
      final PictureData picture = pictures[i];
      addComponent (new Component (pictureId (i + 1), pictureMime (picture.getType ()))
        {
          public byte[] getData () throws IOException
          {
            return picture.getData ();
          }
        });
    }
  }

  /** The component id of a picture: its number, without a file suffix (the writers add it from the MIME type). */
  private static String pictureId (int index)
  {
    return "image" + index;
  }

  private static String pictureMime (int type)
  {
    switch (type)
    {
    case Picture.EMF: return "image/x-emf";
    case Picture.WMF: return "image/x-wmf";
    case Picture.PICT: return "image/x-pict";
    case Picture.JPEG: return "image/jpeg";
    case Picture.PNG: return "image/png";
    case Picture.DIB: return "image/bmp";
    default: return "application/octet-stream";
    }
  }

  private static boolean hasText (Sheet sheet)
  {
    TextRun[] runs = sheet.getTextRuns ();
    for (int i = 0; runs != null && i < runs.length; i++)
      if (runs[i].getText ().trim ().length () > 0)
        return true;
    return false;
  }

  private static String masterId (MasterSheet master)
  {
    return "m" + master._getSheetRefId ();
  }

  /** Writes a slide master (or title master, as a layout of its slide master) once. */
  private void writeMaster (MasterSheet master) throws SAXException
  {
    if (master == null)
      return;
    Integer key = new Integer (master._getSheetRefId ());
    if (writtenMasters.contains (key))
      return;
    MasterSheet parent = null;
    if (master instanceof TitleMaster)
    {
      parent = master.getMasterSheet ();
      writeMaster (parent);
    }
    writtenMasters.add (key);

    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("slideType", (Object) (master instanceof SlideMaster ? "mainMaster" : "slideLayout"));
    atts.addValue ("id", (Object) masterId (master));
    if (parent != null)
      atts.addValue ("master", (Object) masterId (parent));
    emitStartElementList ("slide", atts);
    writeShapes (master.getShapes (), true);
    emitEndElementByName ("slide");
  }

  private static String layoutName (int geometry)
  {
    switch (geometry)
    {
    case SlideAtom.SSlideLayoutAtom.TITLE_SLIDE: return "titleSlide";
    case SlideAtom.SSlideLayoutAtom.TITLE_BODY_SLIDE: return "titleBody";
    case SlideAtom.SSlideLayoutAtom.TITLE_ONLY: return "titleOnly";
    case SlideAtom.SSlideLayoutAtom.TITLE_2_COLUMN_BODY: return "twoColumnText";
    case SlideAtom.SSlideLayoutAtom.BLANK_SLIDE: return "blank";
    case SlideAtom.SSlideLayoutAtom.BIG_OBJECT: return "object";
    case SlideAtom.SSlideLayoutAtom.FOUR_OBJECTS: return "fourObjects";
    default: return "layout" + geometry;
    }
  }

  private void writeSlide (Slide slide) throws SAXException
  {
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("id", (Object) ("s" + slide._getSheetNumber ()));
    MasterSheet master = slide.getMasterSheet ();
    if (master != null)
      atts.addValue ("master", (Object) masterId (master));
    atts.addValue ("slideNumber", (Object) String.valueOf (slide.getSlideNumber ()));
    try
    {
      atts.addValue ("layout", (Object) layoutName (slide.getSlideRecord ().getSlideAtom ().getSSlideLayoutAtom ().getGeometryType ()));
    }
    catch (RuntimeException e)
    {
      // no layout atom: leave the layout out
    }
    if (!slide.getFollowMasterObjects ())
      atts.addValue ("omitMasterGraphics", (Object) "true");
    String title = slide.getTitle ();
    if (title != null)
      atts.addValue ("title", (Object) title.replace ('\u000b', ' ').replace ('\r', ' ').replace ('\n', ' ').trim ());
    emitStartElementList ("slide", atts);
    writeShapes (slide.getShapes (), false);
    emitEndElementByName ("slide");
  }

  /**
   * Gives the notes text that has no colour of its own the colour of the
   * notes text style of the masters: HSLF gives a notes page no master
   * and reads the missing colour as white.
   */
  private static void takeNotesColor (Notes notes, MasterSheet master)
  {
    TextRun[] runs = notes.getTextRuns ();
    for (int i = 0; master != null && runs != null && i < runs.length; i++)
    {
      RichTextRun[] riches = runs[i].getRichTextRuns ();
      for (int j = 0; j < riches.length; j++)
      {
        TextPropCollection style = riches[j]._getRawCharacterStyle ();
        TextProp color = master.getStyleAttribute (TextHeaderAtom.NOTES_TYPE, riches[j].getIndentLevel (), "font.color", true);
        if ((style == null || style.findByName ("font.color") == null) && color != null)
          riches[j].setFontColor (color.getValue ());
      }
    }
  }

  private void writeNotes (Slide slide, Notes notes) throws SAXException
  {
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("id", (Object) ("n" + notes._getSheetNumber ()));
    atts.addValue ("ref", (Object) ("s" + slide._getSheetNumber ()));
    atts.addValue ("master", (Object) "notesMaster");
    emitStartElementList ("notes", atts);
    takeNotesColor (notes, slide.getMasterSheet ());
    Shape[] shapes = notes.getShapes ();
    boolean written = false;
    for (int i = 0; shapes != null && i < shapes.length; i++)
    {
      if (shapes[i] instanceof TextShape)
      {
        TextRun run = ((TextShape) shapes[i]).getTextRun ();
        if (run != null && run.getRunType () == TextHeaderAtom.NOTES_TYPE)
        {
          writeTextArea ((TextShape) shapes[i], "notes", false);
          written = true;
        }
      }
    }
    if (!written)
    {
      // notes text not held by a shape: write the runs in one area
      TextRun[] runs = notes.getTextRuns ();
      SaxAttributes area = new SaxAttributes ();
      area.addValue ("areaType", (Object) "notes");
      emitStartElementList ("textArea", area);
      for (int i = 0; runs != null && i < runs.length; i++)
        writeParagraphs (runs[i], 0f);
      emitEndElementByName ("textArea");
    }
    emitEndElementByName ("notes");
  }

  private void writeShapes (Shape[] shapes, boolean master) throws SAXException
  {
    for (int i = 0; shapes != null && i < shapes.length; i++)
    {
      Shape shape = shapes[i];
      if (shape instanceof Table)
      {
        Table table = (Table) shape;
        for (int r = 0; r < table.getNumberOfRows (); r++)
          for (int c = 0; c < table.getNumberOfColumns (); c++)
          {
            TextShape cell = table.getCell (r, c);
            if (cell != null)
              writeTextArea (cell, cellTextRun (cell), "tableCell", false);
          }
      }
      else if (shape instanceof ShapeGroup)
        writeShapes (((ShapeGroup) shape).getShapes (), master);
      else if (shape instanceof Picture)
        writePicture ((Picture) shape);
      else if (shape instanceof TextShape)
      {
        TextShape text = (TextShape) shape;
        boolean placeholder = MasterSheet.isPlaceholder (shape);
        if (text.getTextRun () != null)
          writeTextArea (text, null, master && placeholder);
        else if (!master)
          writeShapeArea (shape);
      }
      else if (!master)
        writeShapeArea (shape);
    }
  }

  private void addBounds (SaxAttributes atts, Shape shape) throws SAXException
  {
    Rectangle2D anchor = shape.getAnchor2D ();
    if (anchor != null)
    {
      atts.addValue ("x", (Object) formatDouble (anchor.getX ()));
      atts.addValue ("y", (Object) formatDouble (anchor.getY ()));
      atts.addValue ("width", (Object) formatDouble (anchor.getWidth ()));
      atts.addValue ("height", (Object) formatDouble (anchor.getHeight ()));
    }
  }

  private void writePicture (Picture picture) throws SAXException
  {
    PictureData data = picture.getPictureData ();
    if (data == null)
      return;
    String id = pictureId (picture.getPictureIndex ());
    String mime = pictureMime (data.getType ());
    SaxAttributes atts = new SaxAttributes ();
    addBounds (atts, picture);
    atts.addValue ("id", (Object) id);
    atts.addValue ("mime", (Object) mime);
    String name = picture.getPictureName ();
    if (name != null)
      atts.addValue ("name", (Object) name);
    addPicture (atts, id, mime, data.getData ());
    emitStartElementList ("imageArea", atts);
    emitEndElementByName ("imageArea");
  }

  /** Pixels per point of the rendered shape images (96 dpi). */
  public static final float SHAPE_IMAGE_SCALE = 96f / 72f;

  /** Renders a drawn shape (with HSLF's painter) into PNG bytes. */
  private static byte[] renderShape (Shape shape) throws IOException
  {
    Rectangle2D anchor = shape.getAnchor2D ();
    int width = Math.max (1, (int) Math.ceil (anchor.getWidth () * SHAPE_IMAGE_SCALE));
    int height = Math.max (1, (int) Math.ceil (anchor.getHeight () * SHAPE_IMAGE_SCALE));
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage (width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
    java.awt.Graphics2D graphics = image.createGraphics ();
    try
    {
      graphics.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      graphics.scale (SHAPE_IMAGE_SCALE, SHAPE_IMAGE_SCALE);
      graphics.translate (-anchor.getX (), -anchor.getY ());
      shape.draw (graphics);
    }
    finally
    {
      graphics.dispose ();
    }
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream ();
    javax.imageio.ImageIO.write (image, "png", out);
    return out.toByteArray ();
  }

  /**
   * Writes a drawn shape as a shape area whose image is the component
   * "shape[sheet]_[shape id].png", rendered when it is asked for.
   */
  private void writeShapeArea (final Shape shape) throws SAXException
  {
    SaxAttributes atts = new SaxAttributes ();
    addBounds (atts, shape);
    String id = "shape" + shape.getSheet ()._getSheetNumber () + "_" + shape.getShapeId () + ".png";
    addComponent (new Component (id, "image/png")
      {
        public byte[] getData () throws IOException
        {
          return renderShape (shape);
        }
      });
    atts.addValue ("id", (Object) id);
    atts.addValue ("mime", (Object) "image/png");
    atts.addValue ("shapeType", (Object) String.valueOf (shape.getShapeType ()));
    String name = shape.getShapeName ();
    if (name != null)
      atts.addValue ("name", (Object) name);
    emitStartElementList ("shapeArea", atts);
    emitEndElementByName ("shapeArea");
  }

  /** The template (master style) of a text type. */
  private static String templateName (int runType)
  {
    switch (runType)
    {
    case TextHeaderAtom.TITLE_TYPE: return "title";
    case TextHeaderAtom.CENTER_TITLE_TYPE: return "centeredTitle";
    case TextHeaderAtom.BODY_TYPE: return "body";
    case TextHeaderAtom.CENTRE_BODY_TYPE: return "subtitle";
    case TextHeaderAtom.HALF_BODY_TYPE: return "halfBody";
    case TextHeaderAtom.QUARTER_BODY_TYPE: return "quarterBody";
    case TextHeaderAtom.NOTES_TYPE: return "notes";
    default: return null;
    }
  }

  /**
   * Writes a text area. A master's placeholder is written without its
   * prompt text, disabled, so that it only gives the position and style.
   */
  private void writeTextArea (TextShape shape, String areaType, boolean disabled) throws SAXException
  {
    writeTextArea (shape, shape.getTextRun (), areaType, disabled);
  }

  /**
   * The text of a table cell. HSLF lists only the text boxes of a sheet's
   * top shapes among its text runs, so the text that a cell shape holds in
   * its own text box is read from there.
   */
  private TextRun cellTextRun (TextShape cell)
  {
    TextRun run = cell.getTextRun ();
    EscherTextboxRecord box = (EscherTextboxRecord) cell.getSpContainer ().getChildById (EscherTextboxRecord.RECORD_ID);
    if (run != null || box == null)
      return run;
    Record[] records = new EscherTextboxWrapper (box).getChildRecords ();
    TextHeaderAtom header = null;
    StyleTextPropAtom style = null;
    for (int i = 0; i < records.length; i++)
    {
      if (records[i] instanceof TextHeaderAtom)
        header = (TextHeaderAtom) records[i];
      else if (records[i] instanceof StyleTextPropAtom)
        style = (StyleTextPropAtom) records[i];
    }
    for (int i = 0; header != null && run == null && i < records.length; i++)
    {
      if (records[i] instanceof TextCharsAtom)
        run = new TextRun (header, (TextCharsAtom) records[i], style);
      else if (records[i] instanceof TextBytesAtom)
        run = new TextRun (header, (TextBytesAtom) records[i], style);
    }
    if (run != null)
    {
      run.setSheet (cell.getSheet ());
      run.supplySlideShow (slideShow);
    }
    return run;
  }

  private void writeTextArea (TextShape shape, TextRun run, String areaType, boolean disabled) throws SAXException
  {
    SaxAttributes atts = new SaxAttributes ();
    addBounds (atts, shape);
    String template = run != null ? templateName (run.getRunType ()) : null;
    if (areaType == null)
      areaType = template != null ? template : "text";
    atts.addValue ("areaType", (Object) areaType);
    if (template != null)
      atts.addValue ("template", (Object) template);
    OEPlaceholderAtom placeholder = shape.getPlaceholderAtom ();
    if (placeholder != null && placeholder.getPlacementId () >= 0)
      atts.addValue ("index", (Object) String.valueOf (placeholder.getPlacementId ()));
    if (disabled)
      atts.addValue ("disabled", (Object) "true");
    int rotation = shape.getRotation ();
    if (rotation != 0)
      atts.addValue ("rotateArea", (Object) String.valueOf (rotation));
    emitStartElementList ("textArea", atts);
    lineInset = shape.getMarginLeft ();
    if (run != null && !disabled)
      writeParagraphs (run, (float) shape.getAnchor2D ().getWidth () - shape.getMarginLeft () - shape.getMarginRight ());
    lineInset = 0f;
    emitEndElementByName ("textArea");
  }

  /** The style of a character run as read by HSLF (resolved against the masters). */
  private TextStyle characterStyle (RichTextRun rich, Byte code)
  {
    TextStyle style = new TextStyle (code);
    style.font = rich.getFontName ();
    int size = rich.getFontSize ();
    if (size > 0)
      style.fontSize = size;
    style.bold = Boolean.valueOf (rich.isBold ());
    style.italic = Boolean.valueOf (rich.isItalic ());
    style.underline = Boolean.valueOf (rich.isUnderlined ());
    style.strike = Boolean.valueOf (rich.isStrikethrough ());
    style.color = rich.getFontColor ();
    style.superscript = rich.getSuperscript ();
    return style;
  }

  /**
   * Splits the text of a run into paragraphs (ended by CR) and writes each
   * paragraph with the character runs that fall into it.
   */
  private void writeParagraphs (TextRun run, float areaWidth) throws SAXException
  {
    String text = run.getRawText ();
    if (text == null)
      return;
    RichTextRun[] riches = run.getRichTextRuns ();
    Byte code = new Byte ((byte) run.getRunType ());
    List ranges = new ArrayList ();
    for (int i = 0; riches != null && i < riches.length; i++)
    {
      int start = Math.min (riches[i].getStartIndex (), text.length ());
      int end = Math.min (riches[i].getEndIndex (), text.length ());
      ranges.add (new StyleRunRange (this, start, end, characterStyle (riches[i], code)));
    }
    RandomAccessSource source;
    try
    {
      source = new RandomAccessByteArrayInputStream (text.getBytes ("UTF-16LE"));
    }
    catch (IOException e)
    {
      throw new ContentHandlerException ("PPTParser:writeParagraphs", e);
    }
    NumberingStyle[] numbering = numberingStyles (run);
    List paragraphRuns = run.getStyleTextPropAtom () != null ? run.getStyleTextPropAtom ().getParagraphStyles () : null;
    for (int i = 0; paragraphRuns != null && i < paragraphRuns.size (); i++)
      readInFileOrder ((TextPropCollection) paragraphRuns.get (i));
    NumberingStyle lastNumbering = null;
    int number = 0;
    int start = 0;
    while (start <= text.length ())
    {
      int end = text.indexOf ('\r', start);
      if (end < 0)
        end = text.length ();
      if (end == text.length () && start == end && start > 0)
        break;
      RichTextRun rich = run.getRichTextRunAt (start);
      if (rich == null && riches != null && riches.length > 0)
        rich = riches[riches.length - 1];
      try
      {
        ParagraphStyleRun paragraph = new ParagraphStyleRun (this, start, end - start,
          (short) (rich != null ? rich.getIndentLevel () : 0),
          (short) (rich != null ? rich.getAlignment () : 0), source);
        NumberingStyle style = null;
        int index = paragraphRunIndex (paragraphRuns, start);
        if (index >= 0 && index < numbering.length)
          style = numbering[index];
        if (style == null)
          lastNumbering = null;
        else
        {
          number = lastNumbering != null && lastNumbering.scheme.equals (style.scheme) ? number + 1 : style.startAt;
          lastNumbering = style;
        }
        writeParagraph (paragraph, rich, ranges, areaWidth, style != null ? style.format (number) : null);
      }
      catch (IOException e)
      {
        throw new ContentHandlerException ("PPTParser:writeParagraphs", e);
      }
      start = end + 1;
    }
  }

  /** The paragraph properties of a style run in the order POI 3.9 reads them. */
  private static final String[] READ_ORDER = {"text.offset", "bullet.offset", "linespacing", "spacebefore", "spaceafter"};

  /** The same properties in the order the file stores them: line spacing, space before and after, left margin, indent. */
  private static final String[] FILE_ORDER = {"linespacing", "spacebefore", "spaceafter", "text.offset", "bullet.offset"};

  /**
   * Gives the properties of a paragraph style run the values the file holds
   * for them. POI 3.9 reads the left margin and the indent before the
   * spacings, which the file stores first: the values read belong, one
   * after the other, to the properties set, in the file's order.
   */
  private static void readInFileOrder (TextPropCollection style)
  {
    List values = new ArrayList ();
    for (int i = 0; i < READ_ORDER.length; i++)
      if (style.findByName (READ_ORDER[i]) != null)
        values.add (new Integer (style.findByName (READ_ORDER[i]).getValue ()));
    for (int i = 0, n = 0; i < FILE_ORDER.length; i++)
    {
      TextProp prop = style.findByName (FILE_ORDER[i]);
      if (prop != null)
        prop.setValue (((Integer) values.get (n++)).intValue ());
    }
  }

  /** Converts a paragraph spacing value: negative values are master units, positive ones hundredths of a line. */
  private static float spacingPoints (int value, int fontSize)
  {
    if (value < 0)
      return -value * 72f / 576f;
    return value * (fontSize > 0 ? fontSize : 18) / 100f;
  }

  /** The Unicode character of a bullet; symbol font codes (F0xx) are mapped to their Windows-1252 equivalents. */
  private static String bulletText (char bullet)
  {
    if (bullet >= 0xf000 && bullet <= 0xf0ff)
      bullet = (char) (bullet & 0xff);
    if (bullet == 0xb7 || bullet == 0xa7 || bullet == 0x6c || bullet == 0x6e)
      return "\u2022";
    if (bullet >= 0x80 && bullet <= 0x9f)
    {
      try
      {
        return new String (new byte[] {(byte) bullet}, "windows-1252");
      }
      catch (java.io.UnsupportedEncodingException e)
      {
        return "\u2022";
      }
    }
    if (bullet < 0x20 || bullet == 0xffff)
      return "\u2022";
    return String.valueOf (bullet);
  }

  /** The index of the paragraph style run that covers a text position, or -1. */
  private static int paragraphRunIndex (List paragraphRuns, int position)
  {
    if (paragraphRuns == null)
      return -1;
    int covered = 0;
    for (int i = 0; i < paragraphRuns.size (); i++)
    {
      covered += ((org.apache.poi.hslf.model.textproperties.TextPropCollection) paragraphRuns.get (i)).getCharactersCovered ();
      if (position < covered)
        return i;
    }
    return -1;
  }

  private void writeParagraph (ParagraphStyleRun paragraph, RichTextRun rich, List ranges, float areaWidth, String numberLabel) throws SAXException
  {
    SaxAttributes atts = new SaxAttributes ();
    atts.addValue ("alignment", (Object) paragraph.getAlignment ());
    if (paragraph.getLevel () > 0)
      atts.addValue ("level", (Object) String.valueOf (paragraph.getLevel ()));
    if (rich != null && (rich.getTextOffset () > 0 || rich.getBulletOffset () > 0))
    {
      atts.addValue ("leftIndent", (Object) formatFloat ((float) rich.getTextOffset ()));
      atts.addValue ("firstIndent", (Object) formatFloat ((float) (rich.getBulletOffset () - rich.getTextOffset ())));
    }
    if (rich != null && rich.isBullet () && paragraph.c > 0)
    {
      Font font = getFont (rich.getBulletFont ());
      String label = numberLabel != null ? numberLabel : bulletText (rich.getBulletChar ());
      atts.addValue ("label", (Object) label);
      if (font != null && (numberLabel == null || !font.isSymbol ()))
        atts.addValue ("labelFont", (Object) font.name);
      int size = rich.getFontSize ();
      if (rich.getBulletSize () > 0 && size > 0)
        atts.addValue ("labelSize", (Object) formatFloat (size * rich.getBulletSize () / 100f));
      Color color = rich.getBulletColor ();
      if (color != null)
        atts.addValue ("labelColor", (Object) toHexColor (color));
    }
    emitStartElementList ("p", atts);
    if (rich != null || paragraph.c == 0)
    {
      SaxAttributes spacing = new SaxAttributes ();
      if (paragraph.c == 0)
        spacing.addValue ("empty", (Object) "true");
      if (rich != null && rich.getSpaceBefore () != 0)
        spacing.addValue ("spaceBefore", (Object) formatFloat (spacingPoints (rich.getSpaceBefore (), rich.getFontSize ())));
      if (rich != null && rich.getSpaceAfter () != 0)
        spacing.addValue ("spaceAfter", (Object) formatFloat (spacingPoints (rich.getSpaceAfter (), rich.getFontSize ())));
      if (spacing.getLength () > 0)
      {
        emitStartElementList ("pAttributes", spacing);
        emitEndElementByName ("pAttributes");
      }
    }

    float indent = rich != null ? rich.getTextOffset () : 0f;
    float first = rich != null ? Math.max (indent, rich.getBulletOffset ()) : 0f;
    if (rich != null && rich.isBullet ())
      first = indent;
    float spacing = rich != null && rich.getLineSpacing () > 0 ? rich.getLineSpacing () / 100f : 1f;
    beginLines (areaWidth - first, areaWidth - indent, spacing);
    StyleRunRange whole = new StyleRunRange (this, paragraph.p, paragraph.p + paragraph.c, null);
    for (int i = 0; i < ranges.size (); i++)
    {
      StyleRunRange part = whole.intersect ((StyleRunRange) ranges.get (i));
      if (part == null || part.end <= part.start)
        continue;
      String piece = paragraph.text.substring ((int) (part.start - paragraph.p), (int) (part.end - paragraph.p));
      writeRun (piece, part.getStyle ());
    }
    emitEndElementByName ("p");
  }

  /** Writes a character run; emitText makes vertical tabs line breaks and tabs tab elements. */
  private void writeRun (String text, TextStyle style) throws SAXException
  {
    SaxAttributes atts = new SaxAttributes ();
    if (style != null)
      style.toAttributes (atts);
    writeRunText (atts, text);
  }

}
