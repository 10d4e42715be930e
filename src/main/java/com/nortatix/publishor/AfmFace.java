package com.nortatix.publishor;

import com.nortatix.core.Index;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class implements the font methods for an AFM (Adobe Font Metrics)
 * object.
 */
public class AfmFace extends AbstractFont implements CharConstants {

  /** The leading as a fraction of the span between ascent and descent. */
  public static float leadingFactor = 0.27f;

  public static final String formatName = "afm";

  /**
   * The typographic ascent.
   */
  private float ascender;
 /**
  * The maximum height for uppercase letters.
  */
 private float capHeight;
 /**
  * Compared with <code>charMetricCount</code> at the EndCharMetrics command.
  * The parser does not assign it.
  */
 private int declaredCharMetrics;

 /**
  * Bounds for the last completed composite entry.
  */
 private short[] compositeBounds;

 /**
  * A list of bounding boxes for the incomplete parts of a composite entry.
  */
 private ArrayList pendingParts = new ArrayList();

 /**
  * The number of composite commands (CC and PCC) parsed so far.
  */
 private int compositeCount;

 /**
  * The typographic descent (as a negative value).
  */
 private float descender;
 /**
  * The encoding table used in this document.
  */
 private Map encodingMap;
 /**
  * The name of the font encoding scheme represented by the AFM document.
  */
 private String encodingScheme;
 /**
  * The family name of this font.
  */
 private String familyName;
 /**
  * The lowest character code in this font.
  */
 private int minCode;

 /**
  * The PostScript name of this font.
  */
 private String fontName;

 /**
  * The full name of the font (i.e. its official name, including weight);
  */
 private String fullName;

 /**
  * The effective bounding box of the font.
  */
 private short[] fontBBox;

 /**
  * The total number of glyphs in this face.
  * This count includes the regular characters and the composites.
  */
 private int glyphCount;
 /**
  * Indicates if this font has a fixed (i.e. monospaced) horizontal advance.
  */
 private boolean fixedPitch;
 /**
  * The angle in degrees a character is slanted, as
  * measured clockwise from horizontal.
  */
 private float italicAngle;

 /** The kerning values of the parsed KPX commands.*/
 private ArrayList kernValues = new ArrayList();
 /** The keyword and the two glyph names of each parsed KPX command.*/
 private ArrayList kernPairs = new ArrayList();
 /**
  * The number of KPX commands parsed so far.
  */
 private int kernPairCount;
 /**
  * The highest character code in this font.
  */
 private int maxCode;
 /**
  * The amount of leading used when creating the <code>lineHeight</code> value.
  */
 private float leading;
 /**
  * For the current ligature command, the name of the resulting glyph.
  */
 private String ligatureSecond;

 /**
  * The total height of each line of a text: the sum of the ascent, the descent
  * and the leading.
  */
 private float lineHeight;

 /**
  * The right parameter of the currently parsed character's bounding box. A zero value
  * indicates unknown.
  */
 private short charBboxRight;

 /**
  	* The top parameter of the currently parsed character's bounding box. A zero value
  	indicates "unknown".
 	*/
 private short charBboxTop;

 /**
  * The left parameter of the currently parsed character's bounding box. A zero value
  * indicates unknown.
  */
 private short charBboxLeft;

 /**
  * The bottom parameter of the currently parsed character's bounding box. A zero value
  * indicates unknown.
  */
 private short charBboxBottom;

 /**
  * Maps a character name to its entry descriptor.
  */
 private HashMap charsByName = new HashMap();

 /**
  * Maps the character name to its corresponding Character.
  */
 private HashMap unicodeByName = new HashMap();

  /**
   * A notice string in the AFM document.
   */
  private String notice;

  /**
   * The number of parts seen in the currently parsed composite entry.
   */
  private int partCount;

  /**
   * Maps the character codes of the font to their entry descriptors.
   */
  private HashMap glyphsByCode = new HashMap();

 /**
  * The number of kerning pairs declared by the StartKernPairs command.
  * It is checked against the number of KPX commands when the EndKernPairs
  * command is encountered.
  */
 private int declaredKernPairs;
 /**
  * Compared with <code>declaredCharMetrics</code> at the EndCharMetrics command
  * and added into <code>glyphCount</code>. It counts the parsed character metric lines.
  */
 private int charMetricCount;

 /**
  * The total number of composite commands declared by the
  * <code>StartComposites N</code> command.
  */
 private int declaredComposites;

 /**
  * The first argument of the most recently parsed ligature command.
  */
 private String ligatureFirst;

 /** Store the underline position. */
 private float underlinePosition;
 /**
  * The thickness of an underline. Contains the value of the Underline thickness command.
  */
 private float underlineThickness;

 /**
  * The glyph information indexed by Unicode character.
  */
 private HashMap glyphsByChar = new HashMap();

 /**
  * The version number of this AFM document.
  */
 private String version;

 /**
  * The identifier of the weight of the characters that make up this font.
  */
 private String weight;

 /**
  * The xHeight declared in the AFM document.
  */
 private float xHeight;

 /**
  * The name of the composite glyph currently being parsed.
  */
 private transient String compositeName;

 /**
  * Holds the number of parts in the Composite entry currently being parsed
  * as declared in the second argument of the CC line.
  */
 private transient int declaredPartCount;

 /**
  * The integer code assigned to the character named by the
  * first argument of the most recently parsed C command.
  */
 private transient int charCode;

 /**
  * The Unicode character that maps to the most recently parsed C command.
  */
 private transient Character currentChar;

 /**
  * The name of the character named by the first argument in the
  * most recently parsed N command.
  */
 private transient String charName;

 /**
  * The character advance along the direction of the baseline.
  * The advance is obtained from the most recently parsed WX command.
  */
 private transient short charWidth;

  /** Flag to indicate the ascender command was encountered. */
  private transient boolean seenAscender;

  /** Flag to indicate the charBBox command was encountered. */
  private transient boolean seenCharBBox;

  /** Flag to indicate the charCode command was encountered. */
  private transient boolean seenCharCode;

  /** Flag to indicate the capHeight command was encountered. */
  private transient boolean seenCapHeight;

  /** Flag to indicate the Composites command was encountered. */
  private transient boolean seenComposite;

  /** Flag to indicate the descender command was encountered. */
  private transient boolean seenDescender;

  /** Flag to indicate the encodingScheme command was encountered. */
  private transient boolean seenEncodingScheme;

  /** Flag to indicate the endCharMetrics command was encountered. */
  private transient boolean seenEndCharMetrics;

  /** Flag to indicate the endComposites command was encountered. */
  private transient boolean seenEndComposites;

  /** Flag to indicate the endFontMetrics command was encountered. */
  private transient boolean seenEndFontMetrics;

  /** Flag to indicate the endKernData command was encountered. */
  private transient boolean seenEndKernData;

  /** Checked together with the section flags; the parser never sets it. */
  private transient boolean seenKernDataEnd;

  /** Flag to indicate the familyName command was found. */
  private transient boolean seenFamilyName;

  /** Flag to indicate the fontBBox command was seen. */
  private transient boolean seenFontBBox;

  /** Flag to indicate the fontName command was seen. */
  private transient boolean seenFontName;

  /** Flag to indicate the fullName command was seen. */
  private transient boolean seenFullName;

  /** Flag to indicate the isFixedPitch command was seen. */
  private transient boolean seenIsFixedPitch;

  /** Flag to indicate the italicAngle command was seen. */
  private transient boolean seenItalicAngle;

  /** Flag to indicate the kern pair command was seen. */
  private transient boolean seenKernPair;

  /** Flag to indicate the ligature command was found. */
  private transient boolean seenLigature;

  /** Flag to indicate the character name command was found. */
  private transient boolean seenCharName;

  /** Flag to indicate the notice command was found. */
  private transient boolean seenNotice;

  /**
   * Flag to indicate the part composite command was seen.
   */
  private transient boolean seenPartComposite;

  /** Flag to indicate the startCharMetrics command was seen. */
  private transient boolean seenStartCharMetrics;

  /** Flag to indicate the startComposites command was seen. */
  private transient boolean seenStartComposites;

  /** Flag to indicate the startFontMetrics command was seen. */
  private transient boolean seenStartFontMetrics;

  /** Flag to indicate the startKernData command was seen. */
  private transient boolean seenStartKernData;

 /**
  * Flag to indicate the startKernPairs command was seen.
  */
 private transient boolean seenStartKernPairs;

 /**
  * Flag to indicate the underlinePosition command was seen.
  */
 private transient boolean seenUnderlinePosition;

 /**
  * Flag to indicate the underlineThickness command was seen.
  */
 private transient boolean seenUnderlineThickness;

 /**
  * Flag set when an AFM Version command was seen.
  * This is used to verify that valid documents do not declare
  * this command more than once in the same document.
  */
 private transient boolean seenVersion;

 /**
  * Flag set when an AFM Weight command was seen.
  * This is used to verify that valid documents do not declare
  * this command more than once.
  */
 private transient boolean seenWeight;

 /**
  * Flag set when the WX metrics command was seen on the current line.
  */
 private transient boolean seenCharWidth;

  /** Flag to indicate the xHeight command was seen. */
  private transient boolean seenXHeight;

  /**
   * The key values follow the order of the keywords array, starting at 1. Inserting or reordering
   * a keyword means renumbering every key after it.
   */
  private static final int ascenderKey = 1;
  private static final int charBBoxKey = 2;
  private static final int charCodeKey = 3;
  private static final int capHeightKey = 4;
  private static final int compositeKey = 5;
  private static final int commentKey = 6;
  private static final int descenderKey = 7;
  private static final int encodingSchemeKey = 8;
  private static final int endCharMetricsKey = 9;
  private static final int endCompositesKey = 10;
  private static final int endFontMetricsKey = 11;
  private static final int endKernDataKey = 12;
  private static final int endKernPairsKey = 13;
  private static final int familyNameKey = 14;
  private static final int fontBBoxKey = 15;
  private static final int fontNameKey = 16;
  private static final int fullNameKey = 17;
  private static final int isFixedPitchKey = 18;
  private static final int italicAngleKey = 19;
  private static final int kernPairKey = 20;
  private static final int ligatureKey = 21;
  private static final int nameKey = 22;
  private static final int noticeKey = 23;
  private static final int partCompositeKey = 24;
  private static final int startCharMetricsKey = 25;
  private static final int startCompositesKey = 26;
  private static final int startFontMetricsKey = 27;
  private static final int startKernDataKey = 28;
  private static final int startKernPairsKey = 29;
  private static final int underlinePositionKey = 30;
  private static final int underlineThicknessKey = 31;
  private static final int versionKey = 32;
  private static final int weightKey = 33;
  private static final int charWidthKey = 34;
  private static final int xHeightKey = 35;

  private static final int defaultKey = ascenderKey;

  /** The supported AFM encoding schemes.*/
  private static final String[] encodingNames = { "AdobeStandardEncoding",
                                          "FontSpecific" };
  private static Index encodingIndex = new Index(encodingNames);
  private static final String familyNamePrefix = "FamilyName";
  private static final String fullNamePrefix = "FullName";
  private static final String noticePrefix = "Notice";
  /**
   * The order must stay in step with the key constants above.
   */
  private static final String[] keywords = { "Ascender",
                                      "B",
                                      "C",
                                      "CapHeight",
                                      "CC",
                                      "Comment",
                                      "Descender",
                                      "EncodingScheme",
                                      "EndCharMetrics",
                                      "EndComposites",
                                      "EndFontMetrics",
                                      "EndKernData",
                                      "EndKernPairs",
                                      familyNamePrefix,
                                      "FontBBox",
                                      "FontName",
                                      fullNamePrefix,
                                      "IsFixedPitch",
                                      "ItalicAngle",
                                      "KPX",
                                      "L",
                                      "N",
                                      noticePrefix,
                                      "PCC",
                                      "StartCharMetrics",
                                      "StartComposites",
                                      "StartFontMetrics",
                                      "StartKernData",
                                      "StartKernPairs",
                                      "UnderlinePosition",
                                      "UnderlineThickness",
                                      "Version",
                                      "Weight",
                                      "WX",
                                      "XHeight",
                                       };
  private static final Index keywordIndex =
      new Index(keywords, defaultKey);
  private static final String[] weightNames = { "Bold",
                                                  "Medium",
                                                  "Roman",
                                                  };
  private static Index weightIndex = new Index(weightNames);
  private static DelimiterTokenizer tokenizer;

  static {
    try {
      tokenizer = new DelimiterTokenizer();
      tokenizer.resetSyntax();
      // Every printable byte from 33 to 255, ';' included, is a word character, and 0 to 32
      // separate tokens. Semicolons are therefore split off in parseLines before tokenizing.
      tokenizer.wordChars(33, 255, true);
      tokenizer.whitespaceChars(0 , 32, true);
      tokenizer.setReturnDelimiters(false);
    }
    catch(Throwable e) {
      // Static initializers cannot throw checked exceptions, so a failure here surfaces as an
      // ExceptionInInitializerError on first use of the class.
      throw new ChainedException("AFMFace:<cinit>", e);
    }
  }

  /**
   * Builds the AFM metrics by parsing the given reader.
   * @param <code>name</code>     the format of this font metrics (normally "afm")
   * @param <code>reader</code>   the reader to parse the AFM metrics from
   */
  public AfmFace(final String name, final Reader reader) throws IOException {
    // The caller keeps ownership of the reader; this constructor does not close it.
    super(name);
    load(new BufferedReader(reader));
  }

  /**
   * Builds the AFM metrics from the resource
   * <code>com/nortatix/font/afm/&lt;name&gt;.properties</code>, where the
   * name is converted to lower case.
   */
  public AfmFace(String resourceName) throws IOException {
    super(formatName);
    InputStream in = getResourceStream(resourceName);
    try {
      load(new BufferedReader(new InputStreamReader(in)));
    }
    finally {
      // The stream is closed even when parsing throws.
      in.close();
    }
  }

  /**
    * Not supported; always throws <code>UnsupportedOperationException</code>.
    * @param context the specified font render context
    * @param chars the characters to be visualized
    */
  public GlyphVector createGlyphVector(FontRenderContext context, String chars) {
    throw new UnsupportedOperationException("AFMFace:createGlyphVector:Currently not supported");
  }

 /**
   * Gets the horizontal advance of the character.
   * @param ch the Unicode character
   * @param fontSize the font size for the character
   * @return the horizontal advance of the character
   */
  public float getCharAdvance(char ch, float fontSize) {
    // Characters absent from the font fall back to the FontBBox width. Example: FontBBox -168 -218
    // 1000 898 gives 1168 units, which is 14.016 at 12 points.
    EntryDescriptor ed = (EntryDescriptor) glyphsByChar.get(new Character(ch));
    float res = ed != null ?
        EntryDescriptor.codeOf(ed) : (float) (fontBBox[2] - fontBBox[0]);
    // Example: an advance of 500 at 12 points gives 500 * 12 / 1000 = 6.0.
    return (res * fontSize) / getUnitsPerEm();
  }

  /**
   * Returns the AFM fontBBox.
   */
  public short[] getFontBBox() {
    return fontBBox;
  }

  /**
   * Returns the character bounding box for the character with this code.
   * @param ch the character
   */
  public short[] getCharBounds(char ch) {
    EntryDescriptor ed = (EntryDescriptor) glyphsByChar.get(new Character(ch));
    // For unknown characters this returns the font's own bbox array, so callers must not modify
    // it.
    return ed != null ? EntryDescriptor.codesOf(ed) : fontBBox;
  }

  /**
   * Returns the number of characters in this face.
   */
  public int getCharCount() {
    return glyphsByChar.size();
  }

  /**
   * Returns this face if it has the character, otherwise null.
   */
   public FontFace getGlyph(char code) {
    return hasChar(code) ? this : null;
  }

  public String getFullName() {
    return fullName;
  }

  public String getFamilyName() {
    return familyName;
  }

  /**
    * Scales the font ascent by the specified font point size.
    */
  public float scaleAscent(float size) {
    return (ascender  * size) / getUnitsPerEm();
  }

  /**
    * Scales the font descent by the specified font point size.
    */
  public float scaleDescent(float size) {
    return (descender * size) / getUnitsPerEm();
  }

  /**
    * Scales the font leading by the specified font point size.
    */
  public float scaleLeading(float size) {
    return (leading   * size) / getUnitsPerEm();
  }

  public Glyph getGlyphPath(int glyphCode) {
    return null;
  }

  public int getGlyphCount() {
    return glyphCount;
  }

  // FontFace in terms of the AFM metrics

  public short[] getBounds() {
    return getFontBBox();
  }

  public String getFamily() {
    return getFamilyName();
  }

  public float getCharWidth(char ch, float size) {
    return getCharAdvance(ch, size);
  }

  public boolean containsChar(char ch) {
    return hasChar(ch);
  }

  public boolean isSymbolic() {
    return "FontSpecific".equals(getEncodingName());
  }

  public int getResolution() {
    return getUnitsPerEm();
  }

  public float getAscent(float size) {
    return scaleAscent(size);
  }

  public float getDescent(float size) {
    return scaleDescent(size);
  }

  public float getLeading(float size) {
    return scaleLeading(size);
  }

  /**
   * Returns the metrics of the glyph with the given character code
   * (advance, left and right side bearings), or null if there is none.
   */
  public PsMetricSource getGlyph(int index) {
    // This is a linear scan over all characters and returns the first match. The nbsp and hyphen
    // aliases share descriptors, so they return the same metrics.
    EntryDescriptor found = null;
    for (Iterator it = glyphsByChar.values().iterator(); it.hasNext(); ) {
      EntryDescriptor ed = (EntryDescriptor) it.next();
      if (EntryDescriptor.ordinalOf(ed) == index) {
        found = ed;
        break;
      }
    }
    if (found == null)
      return null;
    final short width = EntryDescriptor.codeOf(found);
    final short[] box = EntryDescriptor.codesOf(found);
    final char symbol = EntryDescriptor.symbolOf(found);
    final float unitsPerEm = getUnitsPerEm();
    // width, box and unitsPerEm are captured when getGlyph is called. The returned box is the
    // descriptor's own array.
    return new PsMetricSource() {
      public float getMinimum() { return width; }
      public float scale(float size) { return width * size / unitsPerEm; }
      public short[] getSamples() { return box; }
      public String getName() { return String.valueOf(symbol); }
      public float getMaximum() { return box != null ? box[0] : 0; }
      public float offsetBy(float size) { return getMaximum() * size / unitsPerEm; }
      // getMaximum yields the left side bearing box[0], and getDefault the right side bearing
      // width - box[2]. Example: width 556 with box [40, 0, 500, 700] gives 40 and 56.
      public float getDefault() { return box != null && box.length > 2 ? width - box[2] : 0; }
      public float normalize(float size) { return getDefault() * size / unitsPerEm; }
    };
  }

 /**
  * Scales the line height by the specified font point size.
  * @param height the font size
  * @return the scaled line height
  */
  public float scaleHeight(float height) {
    return (lineHeight * height) / getUnitsPerEm();
  }

 /**
  * Gets the vertical advance of the specified character.
  * @param ch the character for which the advance is returned
  */
  public float getCharHeight(char ch, float height) {
    short[] bounds = getCharBounds(ch);
    // getCharBounds falls back to fontBBox, so scaleHeight is used only when fontBBox itself is
    // null.
    return bounds != null ?
        (height * (bounds[3] + scaleLeading(height))) / scaleAscent(height) :
        scaleHeight(height);
  }

  public float getStringHeight(String str, float size) {
    short[] res = getBounds(str);
    return res != null ?
        (size * (res[3] + scaleLeading(size))) / scaleAscent(size) :
        scaleHeight(size);
  }

  /**
    * Returns null; this face names no encoding.
    */
  public String getEncodingName() {
    return null;
  }

  /**
    * AFM metrics are expressed in 1000 units per em.
    */
  public int getUnitsPerEm() {
    // Every scale method divides by this value. Example: ascender 718 at 12 points scales to
    // 8.616.
    return 1000;
  }

  public boolean isBold() {
    return "Bold".equals(weight);
  }

  /**
   * Checks if the face supports the character.
   * @param code the character to check for in this font
   */
   public boolean hasChar(char code) {
    return glyphsByChar.containsKey(new Character(code));
  }

  public boolean isScalable() {
    return true;
  }

  public boolean isItalic() {
    // Any nonzero angle, positive or negative, counts as italic.
    return italicAngle != 0;
  }

  public boolean isVertical() {
    return false;
  }

  public String toString() {
    return fullName;
   }

  /**
   * Calculates the bounds of the union of two sets bounds
   */
  private short[] unionBounds(short[] a, short b[]) {
    // Boxes are [llx, lly, urx, ury]. Example: [0,0,500,700] and [100,-50,400,750] give
    // [0,-50,500,750].
    short[] res = new short[4];
    res[0] = (short) Math.min(a[0], b[0]);
    res[1] = (short) Math.min(a[1], b[1]);
    res[2] = (short) Math.max(a[2], b[2]);
    res[3] = (short) Math.max(a[3], b[3]);
    return res;
  }

  /**
   * Returns a copy of the bounds for the Character designated by
   * a component name that is shifted by a given distance vector.
   */
  private short[] getShiftedBounds(String name, short dx, short dy) {
    // The component must already have been recorded from the character metrics, since its bounds
    // are looked up by name.
    short[] res = new short[4];
    Character ch = (Character) unicodeByName.get(name);
    short[] bbox = EntryDescriptor.codesOf((EntryDescriptor)glyphsByChar.get(ch));
    // Short sums are cast back to short, so a result beyond -32768..32767 wraps. Example:
    // [0,0,500,700] shifted by (100,200) gives [100,200,600,900].
    res[0] = (short) (bbox[0] + dx);
    res[1] = (short) (bbox[1] + dy);
    res[2] = (short) (bbox[2] + dx);
    res[3] = (short) (bbox[3] + dy);
    return res;
  }

 /**
   * Confirms that the required keywords were seen.
   */
  private void checkRequiredKeywords() throws IOException {
    // All missing keywords are collected so that one exception reports every one of them.
    LinkedList list = new LinkedList();

    if(!seenStartFontMetrics)
      list.addLast("StartFontMetrics");
    if(!seenEndFontMetrics)
      list.addLast("EndFontMetrics");
    if(!seenFontName)
      list.addLast("FontName");
    if(!seenFontBBox)
      list.addLast("FontBBox");
    if(list.size() > 0) {
      throw new IOException("AFMFace:checkRequiredKeywords:Keywords missing:"
                            + list.toString());
    }
  }

 /**
  * The designated character is considered complete.
  * Records it in the glyph tables and resets the per-character state.
  */
 private void flushChar() {
   // The name lookup is retried here for a C -1 line whose N came first or failed. The cast to
   // char keeps only the low 16 bits of the code.
   if(currentChar  == null) {
     try {
        currentChar = new Character((char) GlyphList.getCode(charName));
     } catch (InvalidParameterException e) {
       // Names without a known code are skipped
     }
   }
   // When no character can be determined, nothing is recorded for the line, but the per-character
   // state below is still reset.
   if(currentChar != null) {
     EntryDescriptor ed = new EntryDescriptor(this, charCode, currentChar.charValue());
     EntryDescriptor.setCodeOf(ed, charWidth);
     EntryDescriptor.setLabelOf(ed, charName);
     EntryDescriptor.addEntryTo(ed, ligatureSecond, ligatureFirst);
     EntryDescriptor.setCodesOf(ed, charBboxLeft, charBboxBottom, charBboxRight, charBboxTop);
     glyphsByChar.put(currentChar, ed);
     // Unencoded entries (C -1) can be reached by name or by Unicode character, but not through
     // mapChar.
     if (charCode >= 0) {
       glyphsByCode.put(new Character((char) charCode), ed);
     }
     // Update the real character name to unicode map
     unicodeByName.put(charName, currentChar);
     // Update the character name to entry map
     charsByName.put(charName, ed);
     // Cleared so that the next line's N command is not skipped by the null check in
     // parseCharName.
     currentChar = null;
   }
   charWidth = 0;
   charName = null;
   charBboxLeft = 0;
   charBboxBottom = 0;
   charBboxRight = 0;
   charBboxTop = 0;
   ligatureSecond = null;
   ligatureFirst = null;
 }

 /**
  * Loads the resource bundle for <code>name</code> in the default locale.
  */
  private static ResourceBundle getResourceBundle(String name) throws IOException {
    String resourcePath = getResourcePath(name);
    ResourceBundle bundle = null;

    try {
      bundle = ResourceBundle.getBundle(resourcePath, Locale.getDefault());
    }
    catch(Throwable e) {
      throw new PdfIOException("AFMFace:getResourceBundle:Resource '" + resourcePath +
                               "' loading failed", e);
     }
    if(bundle == null) {
      throw new FileNotFoundException("AFMFace:getResourceBundle:No such resource " +
                                     "bundle:" + resourcePath);
    }
    return bundle;
  }

  /**
   * Returns the resource path of the AFM data for <code>name</code>.
   */
  private static String getResourcePath(String name) {
    // Example: "Helvetica" becomes "com/nortatix/font/afm/helvetica". Encoding bundles are found
    // the same way, by their scheme name.
    return "com/nortatix/font/afm/" + name.toLowerCase();
  }

 /**
  * Returns the input stream to the properties in the file designated by
  * <code>name</code>.
  */
  private InputStream getResourceStream(String name) throws IOException {
    String bundlePath = getResourcePath(name) + ".properties";
    InputStream in = null;

    try {
      in = getClass().getClassLoader().getResourceAsStream(bundlePath);
    }
    catch(Throwable e) {
      throw new PdfIOException("AFMFace:getResourceStream:Resource '" + bundlePath +
                               "' loading failed", e);
     }
    // getResourceAsStream returns null for a missing resource, so that case is reported here as
    // FileNotFoundException.
    if(in == null) {
      throw new FileNotFoundException("AFMFace:getResourceStream:No such resource " +
                                      "file:" + bundlePath);
    }
    return in;
  }

 /**
  * Splits the text into tokens separated by whitespace.
  */
  private static List tokenize(String text) {
    // Each call works on a duplicate of the shared static tokenizer. A null text yields null.
    return text != null ?
      ((DelimiterTokenizer) tokenizer.dup()).tokenize(text) : null;
  }

  /**
   * Returns the encoding table associated with the known encoding identifier
   * <code>name</code>.
   */
  private static Map loadEncodingMapping(String name) throws IOException {
    // Bundle keys are hexadecimal font codes and values are hexadecimal Unicode values. Anything
    // from '#' onward in a value is dropped. Example: key "20" with value "0020 # space" maps ' '
    // to ' '.
    ResourceBundle bundle = getResourceBundle(name);
    byte[] byteSeq = new byte[4];
    Map map = new HashMap();
    Enumeration keys = bundle.getKeys();

    while(keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      String value = bundle.getString(key);
      int sharpIndex = value.indexOf('#');
      if(sharpIndex >=0) {
        value = value.substring(0, sharpIndex).trim();
      }
      try {
        int code = Integer.parseInt(key, 16);
        int unicode = Integer.parseInt(value, 16);
        // The two 16-bit values are packed big-endian and decoded as UTF-16BE, giving the code as
        // the first char and the Unicode value as the second. Only the low 16 bits of each are
        // kept.
        byteSeq[0] = (byte)(code >> 8);
        byteSeq[1] = (byte)(0x00ff & code);
        byteSeq[2] = (byte)(unicode >> 8);
        byteSeq[3] = (byte)(0x00ff & unicode);
        String str = new String(byteSeq, "UTF-16BE");
        map.put(new Character(str.charAt(0)), new Character(str.charAt(1)));
      } catch (NumberFormatException e) {
        // A key or value that is not hexadecimal aborts the whole table load.
        throw new PdfIOException("AFMFace:loadEncodingSchemeMapping", e);
      }
    }
    return map;
  }

 /**
  * Extracts the value of the AFM ascender and stores it in the ascender
  * field. The <code>list</code> argument contains the tokens that describe
  * a line in the AFM document.
  */
 private void parseAscender(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenAscender);
   // Float parsing accepts fractional values. Malformed numbers throw NumberFormatException, not
   // IOException.
   ascender = Float.parseFloat(list.get(1).toString());
 }

 /**
  * Extracts the elements B llx lly urx ury
  * and stores them in the the glyph bounding box fields so that
  * these values are available for the current character.
  */
 private void parseCharBBox(List list) throws IOException {
   checkParameterCount(list, 4, seenCharBBox);
   charBboxLeft = Short.parseShort(list.get(1).toString());
   charBboxBottom = Short.parseShort(list.get(2).toString());
   charBboxRight = Short.parseShort(list.get(3).toString());
   charBboxTop = Short.parseShort(list.get(4).toString());
 }

 /**
  * Extracts the character code from the parameter
  * list and stores it in the <code>charCode</code> field.
  * Also stored is the Unicode value of the character.
  */
 private void parseCharCode(List list) throws IOException {
   checkParameterCount(list, 1, seenCharCode);
   charCode = Integer.parseInt(list.get(1).toString());
   currentChar = toUnicode(charCode);
 }

  /**
   * Extracts the name and the part count of a CC command.
   */
  private void parseComposite(List list) throws IOException {
    checkParameterCount(list, 2, seenComposite);
    declaredPartCount = Integer.parseInt(list.get(2).toString());
    compositeName = list.get(1).toString();
  }

 /**
  * Extracts the value of the AFM <code>CapHeight</code> and stores it
  * in the <code>capHeight</code> field. The list argument contains the
  * tokens that describe a line in the AFM document.
  */
 private void parseCapHeight(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenCapHeight);
   // Unlike Ascender and Descender, this is parsed as an integer, so a fractional CapHeight throws
   // NumberFormatException.
   capHeight = Integer.parseInt(list.get(1).toString());
 }

 /**
  * Reads a character metrics command. Only valid between the
  * StartCharMetrics and EndCharMetrics commands.
  */
  private void parseCharMetric(List list, boolean flush) throws IOException {
    int key;

    if (!seenStartCharMetrics || seenEndCharMetrics) {
      throw new IOException("AFMFace:parseCharMetricsCommand:'Char" +
                            "metrics' keyword outside scope");
    }
    try {
      key = keywordIndex.index(list.get(0));
    }
    catch(NotFoundException e) {
      throw new PdfIOException("AFMFace:parseCharMetricsCommand", e);
    }
    switch(key) {
      case charBBoxKey :
      case charCodeKey :
      case ligatureKey :
      case nameKey     :
      case charWidthKey :
        parseCharElement(list);
        // The flag is the end-of-line flag from parseLines. The character is recorded only after
        // the last command on its line, so charMetricCount counts lines, not commands.
        if(flush) {
          flushChar();
          charMetricCount++;
        }
        break;
      case endCharMetricsKey :
        if(charMetricCount != declaredCharMetrics) {
          throw new IOException("AFMFace:parseCharMetricsCommand:StartCharMetrics argument not equal to number of char metric commands");
        }
        break;
      case startCharMetricsKey :
        parseStartKernPairs(list);
        break;
      default :
        throw new IOException("AFMFace:parseCharMetricsCommand:Undefined element:" + list.get(0));
    }
  }

 /**
  * Extracts the list of arguments from the input string
  * and passes them to the parser of the command.
  */
  private void parseCommand(String line,
                            boolean eofSeen) throws IOException {
    List list;
    String[] tokens;
    String lineStart = null;
    int key;

    // FullName, FamilyName and Notice take the rest of the command as one argument, so embedded
    // spaces survive. Example: "FullName Times Roman" becomes ["FullName", "Times Roman"]. These
    // three constants are shared with the keywords table.
    if(line.startsWith(fullNamePrefix)) {
      lineStart = fullNamePrefix;
    }
    else if(line.startsWith(familyNamePrefix)) {
      lineStart = familyNamePrefix ;
    }
    else if(line.startsWith(noticePrefix)) {
      lineStart = noticePrefix;
    }
    if(lineStart != null) {
      tokens = new String[2];
      tokens[0] = lineStart;
      tokens[1] = line.substring(lineStart.length()).trim();
      list = Arrays.asList(tokens);
    }
    else {
      list = tokenize(line);
      tokens = (String[]) list.toArray(new String[0]);
    }
    try {
      // An empty token list is looked up under the literal key "null".
      key = keywordIndex.index(tokens.length == 0 ?  "null" : tokens[0]);
    }
    catch(NotFoundException e) {
      throw new PdfIOException("AFMFace:parseCommand", e);
    }
    switch(key) {
      case ascenderKey :
        parseAscender(list);
        // The flags are set after the parse call, so checkParameterCount sees only earlier
        // occurrences. Setting them first would make every command look like a duplicate.
        seenAscender =  true;
        break;
      case charBBoxKey :
      case charCodeKey :
      case ligatureKey :
      case nameKey     :
      case charWidthKey :
        parseCharMetric(list, eofSeen);
        break;
      case capHeightKey :
        parseCapHeight(list);
        seenCapHeight =  true;
        break;
      case commentKey :
        break;
      case startFontMetricsKey :
        parseStartFontMetrics(list);
        seenStartFontMetrics =  true;
        break;
      case descenderKey :
        parseDescender(list);
        seenDescender =  true;
        break;
      case encodingSchemeKey :
        parseEncodingScheme(list);
        seenEncodingScheme =  true;
        break;
      case familyNameKey :
        parseFamilyName(list);
        seenFamilyName =  true;
        break;
      case fontBBoxKey :
        parseFontBBox(list);
        seenFontBBox =  true;
        break;
      case fontNameKey :
        parseFontName(list);
        seenFontName =  true;
        break;
      case fullNameKey :
        parseFullName(list);
        seenFullName =  true;
        break;
      case isFixedPitchKey :
        parseIsFixedPitch(list);
        seenIsFixedPitch =  true;
        break;
      case italicAngleKey :
        parseItalicAngle(list);
        seenItalicAngle =  true;
        break;
      case endKernPairsKey:
      case kernPairKey :
      case startKernPairsKey:
        parseKernPairCommand(list);
        break;
      case endFontMetricsKey :
        parseEndFontMetrics(list);
        seenEndFontMetrics = true;
        break;
      case noticeKey :
        parseNotice(list);
        seenNotice =  true;
        break;
      case startCharMetricsKey :
        parseStartCharMetrics(list);
        seenStartCharMetrics =  true;
        break;
      case endCharMetricsKey :
        // This only closes the section. Later character commands are rejected by the scope check
        // in parseCharMetric.
        seenEndCharMetrics = true;
        break;
      case startCompositesKey :
        parseStartComposites(list);
        seenStartComposites =  true;
        break;
      // This only closes the section. Later CC and PCC lines are rejected by
      // parseCompositesCommand.
      case endCompositesKey :
        seenEndComposites = true;
        break;
      case startKernDataKey :
        parseStartKernData(list);
        seenStartKernData =  true;
        break;
      // This only closes the section. Later KPX lines are rejected by parseKernPairCommand.
      case endKernDataKey :
        seenEndKernData =  true;
        break;
      case underlinePositionKey :
        parseUnderlinePosition(list);
        seenUnderlinePosition =  true;
        break;
      case underlineThicknessKey :
        parseUnderlineThickness(list);
        seenUnderlineThickness =  true;
        break;
      case versionKey :
        parseVersion(list);
        seenVersion =  true;
        break;
      case weightKey :
        parseWeight(list);
        seenWeight =  true;
        break;
      case xHeightKey :
        parseXHeight(list);
        seenXHeight =  true;
        break;
      case compositeKey :
      case partCompositeKey :
        parseCompositesCommand(list, eofSeen);
        break;
      default :
        throw new IOException("AFMFace:parseCommand:Undefined element:" + list.get(0));
    }
  }

  /**
   * Reads the command in the composites section.
   * @param list a sequence of strings describing the command
   */
  private void parseCompositesCommand(List list, boolean eofSeen) throws IOException {
    int key;

    if (!seenStartComposites || seenEndComposites) {
      throw new IOException("AFMFace:parseCompositesCommand:'Composites' keyword outside skope");
    }
    try {
      key = keywordIndex.index(list.get(0));
    } catch(NotFoundException e) {
      throw new PdfIOException("AFMFace:parseCompositesCommand", e);
    }
    switch(key) {
      case compositeKey :
      case partCompositeKey :
        parseCharElement(list);
        // Both CC and PCC commands are counted. "CC Aacute 2 ; PCC A 0 0 ; PCC acute 195 212 ;"
        // adds 3, and that total is what EndComposites compares with the StartComposites argument.
        compositeCount++;
        // A composite line holds one CC followed by its PCC parts. The part count and bounds are
        // checked once the line's last command is parsed. The union reads pendingParts.get(0) and
        // get(1), so the line needs at least two PCC parts; with fewer, an
        // IndexOutOfBoundsException is thrown.
        if(eofSeen) {
          // Check the consistency of the number of parts
          if(declaredPartCount != partCount) {
            // The counter is reset on both paths so that the next CC line starts from zero.
            partCount = 0;
            throw new IOException("AFMFace:parseCompositesCommand:The number of PCC commands is not equal to the second argument of CC");
          }
          partCount = 0;
          // Collect the synthetic bounds
          EntryDescriptor ed = new EntryDescriptor(this, compositeName);
          compositeBounds = unionBounds((short[]) pendingParts.get(0), (short[]) pendingParts.get(1));
          pendingParts.clear();
          // Add them to the composite character
          EntryDescriptor.setCodesOf(ed, compositeBounds[0], compositeBounds[1],
                            compositeBounds[2], compositeBounds[3]);
        }
        break;
      case endCompositesKey :
        if(declaredComposites != compositeCount) {
          throw new IOException("AFMFace:parseCompositesCommand:StartComposites argument is not equal to the" +
          "number of composite commands.");
        }
        break;
      case startCompositesKey :
        parseStartKernPairs(list);
        break;
      default :
        throw new IOException("AFMFace:parseCompositesCommand:Undefined element:" + list.get(0));
    }
  }

 /**
   * Initializes encoding-specific fields.
   * The name of the encoding scheme is saved. If the encoding scheme is not
   * FontSpecific, load the table that matches it and store it in the
   * <code>encodingMap</code> table.
   */
 private void parseEncodingScheme(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenEncodingScheme);
   validateEnumeratedString(list.get(1).toString(), encodingIndex);
   encodingScheme = list.get(1).toString();
   // Every scheme other than FontSpecific needs a bundle under the lower-cased scheme name, or the
   // load fails with FileNotFoundException or PdfIOException.
   if(!encodingScheme.equalsIgnoreCase("FontSpecific")) {
     encodingMap = loadEncodingMapping(encodingScheme);
   }
 }

 private void parseEndFontMetrics(List list) throws IOException {
   checkParameterCount(list, 0, seenEndFontMetrics);
 }

 /**
  * Extracts the value of the AFM descender and stores it in the
  * descender field.
  */
 private void parseDescender(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenDescender);
   descender = Float.parseFloat(list.get(1).toString());
 }

  private void parseFamilyName(List list) throws IOException {
    validateGlobalSection(list.get(0).toString());
    checkParameterCount(list, 1, seenFamilyName);
    familyName = list.get(1).toString();
  }

  private void parseFontBBox(List list) throws IOException {
    validateGlobalSection(list.get(0).toString());
    checkParameterCount(list, 4, seenFontBBox);
    fontBBox =  new short[4];
    // Short.parseShort accepts only integers within -32768..32767. A value like "-168.5" throws
    // NumberFormatException, which escapes the constructor unwrapped.
    fontBBox[0] = Short.parseShort(list.get(1).toString());
    fontBBox[1] = Short.parseShort(list.get(2).toString());
    fontBBox[2] = Short.parseShort(list.get(3).toString());
    fontBBox[3] = Short.parseShort(list.get(4).toString());
  }

  private void parseFontName(List list) throws IOException {
    checkParameterCount(list, 1, seenFontName);
    fontName = list.get(1).toString();
  }

 private void parseFullName(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenFullName);
   fullName = list.get(1).toString();
 }

 /**
  * Verifies that there are exactly <code>expected</code>
  * parameters for this type of command and that the command
  * was not seen before.
  */
  private void checkParameterCount(List list,
                                   int expected, boolean seen) throws IOException {
    // The size includes the keyword, so expected 1 means exactly two tokens. The duplicate check
    // for character elements works per line, since parseLines clears those flags.
    if(list.size() != expected + 1) {
      if(expected > 0) {
        throw new IOException(list.get(0) + " element must have " +
                              expected + " parameter(s).");
      }
      else {
        throw new IOException(list.get(0) + "element cannot have any parameters.");
      }
    }
    if(seen) {
      throw new IOException(list.get(0) + " element can occur in the document only once");
    }
  }

 /**
   * Retrieves the boolean value of "isFixedPitch" that specifies whether
   * this font is monospaced. If this information is not available, assume
   * variable pitch.
   * @param list the command tokens
   */
  private void parseIsFixedPitch(List list) throws IOException {
    validateGlobalSection(list.get(0).toString());
    checkParameterCount(list, 1, seenIsFixedPitch);
    // Only "true", in any letter case, gives true. Any other text silently means variable pitch.
    fixedPitch = Boolean.valueOf(list.get(1).toString()).booleanValue();
  }

 private void parseItalicAngle(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenItalicAngle);
   italicAngle = Float.parseFloat(list.get(1).toString());
 }

 /**
  * Reads a command of the kern data section. Only valid between the
  * StartKernData and EndKernData commands.
  *
  * @param list the token that contains this instruction
  */
 private void parseKernPairCommand(List list) throws IOException {
   int key;

   if (!seenStartKernData || seenEndKernData) {
     throw new IOException("AFMFace:parseKernPairCommand:Kerning keyword found outside skope");
   }
   try {
     key = keywordIndex.index(list.get(0));
   } catch(NotFoundException e) {
     throw new PdfIOException("AFMFace:parseKernPairCommand", e);
   }
   switch(key) {
     case kernPairKey :
       parseCharElement(list);
       kernPairCount++;
       break;
     case startKernPairsKey :
       parseStartKernPairs(list);
       break;
     case endKernPairsKey :
       if(declaredKernPairs != kernPairCount)
         throw new IOException("AFMFace:parseKernPairCommand:Startkernpairs " +
           "argument is not equal to the number of kern pairs.");
       break;
     default :
     throw new IOException("AFMFace:parseKernPairCommand:Undefined element:" + list.get(0));
   }
 }

 /**
  * Parses the character-specific glyph command and updates
  * the current entry descriptor state and flags with
  * their values.
  */
  private void parseCharElement(List list) throws IOException {
    int key;

    try {
      key = keywordIndex.index(list.get(0));
    }
    catch(NotFoundException e) {
      throw new PdfIOException("AFMFace:parseCompositesCommand", e);
    }
    switch(key) {
      case charBBoxKey :
        parseCharBBox(list);
        seenCharBBox = true;
        break;
      case charCodeKey :
        parseCharCode(list);
        seenCharCode = true;
        break;
      case compositeKey :
        parseComposite(list);
        break;
      case kernPairKey :
        parseKernPair(list);
        break;
      case ligatureKey :
        parseLigature(list);
        break;
      case nameKey :
        parseCharName(list);
        seenCharName = true;
        break;
      case partCompositeKey :
        parsePartComposite(list);
        break;
      case charWidthKey :
        parseCharWidth(list);
        seenCharWidth = true;
        break;
      default :
        throw new IOException("Undefined command:" + list.get(0));
    }
  }

  /**
   * Stores the glyph names and the value of the next kern pair.
   * @param list the String tokens that contain the arguments for this instruction
   */
  private void parseKernPair(List list) throws IOException {
    checkParameterCount(list, 3, seenKernPair);
    // The first element is the keyword itself. The kern value is kept as unparsed text in
    // kernValues, at the same index as its pair.
    kernPairs.add(new String[] {list.get(0).toString(),
                                list.get(1).toString(),
                                list.get(2).toString()});
    kernValues.add(list.get(3).toString());
  }

 private void parseLigature(List list) throws IOException {
   checkParameterCount(list, 2, seenLigature);
   ligatureFirst = list.get(1).toString();
   ligatureSecond = list.get(2).toString();
 }

 /**
   * Extracts the PostScript name of the current character and updates
   * the <code>charName</code> field with this value.
   * If the <code>currentChar</code> field is not set, it is looked up
   * from the name.
   * @param list the String tokens that contain the arguments for this instruction
   */
  private void parseCharName(List list) throws IOException {
    checkParameterCount(list, 1, seenCharName);
    charName = list.get(1).toString();
    // If the line's C command has already produced a character, that code wins over the glyph
    // name.
    if (currentChar == null) {
      try {
        currentChar = new Character((char) GlyphList.getCode(charName));
      } catch (InvalidParameterException e) {
        currentChar = null;
      }
    }
  }

  /**
    * Extracts the notice string from the parameter
    * list and stores it in the <code>notice</code> field.
    */
  private void parseNotice(List list) throws IOException {
    checkParameterCount(list, 1, seenNotice);
    notice = list.get(1).toString();
  }

 /**
  * Adds the shifted bounds of the component named by a PCC command
  * to the pending parts of the current composite.
  */
 private void parsePartComposite(List list) throws IOException {
   checkParameterCount(list, 3, seenPartComposite);
   // The component's bounds are shifted by the PCC offsets dx and dy.
   pendingParts.add(getShiftedBounds(list.get(1).toString(),
           Short.parseShort(list.get(2).toString()),
           Short.parseShort(list.get(3).toString())));
   partCount++;
 }

 /**
  * The StartCharMetrics argument is parsed but not kept.
  */
 private void parseStartCharMetrics(List list) throws IOException {
   checkParameterCount(list, 1, seenStartCharMetrics);
   // The value is parsed only to reject a non-numeric argument.
   Integer.parseInt(list.get(1).toString());
 }

  /**
   * Stores the number of composites declared by the StartComposites command.
   */
  private void parseStartComposites(List list) throws IOException {
    checkParameterCount(list, 1, seenStartComposites);
    declaredComposites = Integer.parseInt(list.get(1).toString());
  }

 /**
  * StartFontMetrics must be the first command, and its version
  * argument must consist of digits separated by single periods.
  */
 private void parseStartFontMetrics(List list) throws IOException {
   boolean validVersion = true;

   // StartFontMetrics must come first in the document. Any earlier recognized command makes it
   // fail, even one that would otherwise be valid.
   if(seenAscender || seenCharBBox || seenCharCode || seenCapHeight || seenComposite || seenDescender || seenEncodingScheme ||
       seenEndCharMetrics || seenEndComposites || seenEndFontMetrics || seenEndKernData || seenKernDataEnd ||
       seenFamilyName || seenFontBBox || seenFontName || seenFullName || seenIsFixedPitch || seenItalicAngle ||
       seenKernPair || seenLigature || seenCharName || seenNotice || seenPartComposite || seenStartCharMetrics ||
       seenStartComposites || seenStartKernData || seenStartKernPairs || seenUnderlinePosition ||
       seenUnderlineThickness || seenVersion || seenWeight || seenCharWidth || seenXHeight) {
    throw new IOException("AFMFace:parseStartFontMetrics:StartFontMetrics must be the first element");
   }
   checkParameterCount(list, 1, seenStartFontMetrics);
             // Make sure that the version is a real number (don't want to do complex parsing);
   String str = list.get(1).toString();
   // prevPeriod starts true so that a leading period is rejected. Examples: "4.1" and "3.0.1"
   // pass, while ".5", "4..1" and "4a" fail. A trailing period, as in "4.", is accepted.
   boolean prevPeriod = true;
   int pos = 0;
   int len = str.length();

   validVersion = len > 0;
   while(pos < len && validVersion) {
     char c = str.charAt(pos++);
     switch(c) {
       case '.':
         if(prevPeriod) {
           validVersion = false;
         } else {
           prevPeriod = true;
         }
         break;
       case '0':
       case '1':
       case '2':
       case '3':
       case '4':
       case '5':
       case '6':
       case '7':
       case '8':
       case '9':
         prevPeriod = false;
         break;
       default:
         validVersion = false;
         break;
     }
   }
   if(!validVersion) {
     throw new IOException("Invalid version number in StartFontMetrics " + list.get(1).toString());
   }
 }

  private void parseStartKernData(List list) throws IOException {
    checkParameterCount(list, 0, seenStartKernData);
  }

 private void parseStartKernPairs(List list) throws IOException {
   checkParameterCount(list, 1, seenStartKernPairs);
   declaredKernPairs = Integer.parseInt(list.get(1).toString());
 }

 private void parseUnderlinePosition(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenUnderlinePosition);
   underlinePosition = Float.parseFloat(list.get(1).toString());
 }

 private void parseUnderlineThickness(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenUnderlineThickness);
   underlineThickness = Float.parseFloat(list.get(1).toString());
 }

 private void parseVersion(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenVersion);
   version = list.get(1).toString();
 }

 private void parseWeight(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenWeight);
   validateEnumeratedString(list.get(1).toString(), weightIndex);
   weight = list.get(1).toString();
 }

  /**
    * Extracts the character advance distance from the parameter
    * list and stores it in the <code>charWidth</code> field.
    */
  private void parseCharWidth(List list) throws IOException {
    checkParameterCount(list, 1, seenCharWidth);
    charWidth = Short.parseShort(list.get(1).toString());
  }

 /**
  * Extracts the value of the AFM <code>XHeight</code> and stores it
  * in the <code>xHeight</code> field. The <code>list</code> argument contains the
  * tokens that describe a line in the AFM document.
  */
 private void parseXHeight(List list) throws IOException {
   validateGlobalSection(list.get(0).toString());
   checkParameterCount(list, 1, seenXHeight);
   xHeight = Float.parseFloat(list.get(1).toString());
 }

   /**
    * Parses the AFM document, checks the required keywords and derives
    * the line metrics. The space and hyphen entries are also used for the
    * no-break space and the non-breaking hyphen when these are missing.
    */
  private void load(BufferedReader reader) throws IOException {

    parseLines(reader);
    // This must run before the bbox is read below, because it guarantees that fontBBox was set.
    checkRequiredKeywords();
     // Composites are counted from the StartComposites argument, not from the CC commands actually
     // parsed.
     glyphCount = charMetricCount + declaredComposites;
     // Both metrics zero means neither Ascender nor Descender gave a value. The line height then
     // falls back to the FontBBox height. Example: FontBBox -168 -218 1000 898 gives lineHeight
     // 1116, ascender 1116 and leading 0. A font that sets only one of the two takes the else
     // branch.
     if((ascender   == 0) && (descender ==  0)) {
       leading = 0;
       lineHeight = fontBBox[3] - fontBBox[1];
       ascender = lineHeight;
     }
     else {
       // Example: ascender 718 and descender -207 span 925, so leading = 925 * 0.27 = 249.75 and
       // lineHeight = 1174.75. At 10 points that line height scales to 11.7475.
       leading = (ascender - descender) * leadingFactor;
       lineHeight = ascender - descender + leading;
     }

     // The aliases are added only after parsing and only when absent, so an explicit entry for
     // U+00A0 or U+2011 always wins. Each alias shares the descriptor of ' ' or '-'. getCharCount
     // includes them.
     Character uNbsp = new Character('\u00A0'); // 160= 0xA0
     Character uNonBreakingHyphen = new Character('\u2011'); // 8209 = 0x2011
     EntryDescriptor desc = (EntryDescriptor) glyphsByChar.get(new Character(' '));
     EntryDescriptor otherDesc = (EntryDescriptor) glyphsByChar.get(new Character('-'));
     if ((desc != null) && !glyphsByChar.containsKey(uNbsp)) {
       glyphsByChar.put(uNbsp, desc);
     }
     if ((otherDesc != null) && !glyphsByChar.containsKey(uNonBreakingHyphen)) {
       glyphsByChar.put(uNonBreakingHyphen, otherDesc);
     }
  }

  private void parseLines(BufferedReader reader) throws IOException {
    String line;
    boolean seenEOF;

    do {
      line = reader.readLine();
      seenEOF = line == null;
      if(!seenEOF) {
        // Lines are trimmed, so blank lines and indented lines are both handled.
        line = line.trim();
        // Lines containing a CTRL-Z are not parsed.
        int minusZ = line.indexOf("\u001A");
        if((line.length() > 0)  && (minusZ == -1)) {
          // These per-line flags are cleared for every non-blank line. Each of C, WX, N, B, L,
          // KPX, CC and PCC may therefore appear once per line, and any number of times in the
          // document.
          seenCharCode = false;
          seenCharWidth = false;
          seenCharName = false;
          seenCharBBox = false;
          seenLigature = false;
          seenKernPair = false;
          seenComposite = false;
          seenPartComposite = false;
          // Each command of a line ends at a semicolon. A line that contains any ';' must also end
          // with one, because the loop keeps cutting at indexOf(';'). Only the last element of the
          // line is passed with the end flag. Example: "C 65 ; WX 722 ; N A ; B 15 0 706 718 ;"
          // gives four commands, and only "B 15 0 706 718" is flagged as last. Since the split
          // happens before tokenizing, a Notice or FullName value is cut at its first semicolon.
          if(line.indexOf(';') != -1) {
            do {
              String element = line.substring(0, line.indexOf(';'));
              line = line.substring(line.indexOf(';') + 1, line.length()).trim();
              parseCommand(element, line.length() == 0);
            } while(line.length() > 0);
          }
          else {
            // A line without a semicolon is a single complete command, so a one-command character
            // line is flushed straight away.
            parseCommand(line, true); // It is assumed that EOF is true in this case
          }
        }
      }
    } while(!seenEOF);
  }

 /**
   * Maps the character code to the Unicode value of the character.
  * This method throws an exception when the character is invalid
  * according to the declared encoding scheme.
  */
  private Character toUnicode(int code) throws IOException {
    Character res;
    // Code -1 marks an unencoded glyph. The null result lets a later N command on the same line
    // supply the character from its glyph name.
    if(code == -1) {
      res = null;
    }
    else {
      // Zero stands for "no code seen yet", so the first C code other than -1 sets both bounds.
      if(minCode == 0) {
        // If the start character code has not been assigned yet,
        // do it and discard the remaining cases
        minCode = maxCode = code;
      }
      else {
        if(code < minCode) {
          minCode = code;
        }
        else if(code > maxCode) {
          maxCode = code;
        }
      }
      // The table exists only if EncodingScheme was parsed, which validateGlobalSection forces to
      // happen before StartCharMetrics. A code that is missing from the table aborts the whole
      // load.
      if(encodingMap != null) {
        Character arg = new Character((char) code);
        res = (Character) encodingMap.get(arg);
        if(res == null) {
          throw new IOException(
            "AFMFace:toUnicode:Invalid character code '" +
            code + "' for encoding scheme '" + encodingScheme + "'");
        }
      }
      else {
        // Without an encoding table (FontSpecific, or no EncodingScheme line), codes land in the
        // private use area. Example: code 65 becomes U+F041.
        res = new Character((char) (0xf000 + code));
      }
    }
    return res;
  }

 /**
  * Checks that the value is one of the keys of the index.
  */
  private void validateEnumeratedString(String value, Index index) throws IOException {
    if(!index.containsKey(value)) {
      throw new IOException("AFMFace:validateEnumeratedStringArgument" +
            "Invalid argument:" + value);
    }
  }

 /**
  * Throws an exception if a structured section (CharMetrics, KernData,
  * KernPairs, Composites) or the end of the font metrics was already seen.
  * @param element the name of the command being parsed
  */
  private void validateGlobalSection(String element) throws IOException {
    // Global font information must come before every section and before EndFontMetrics. Anything
    // appearing after that point is rejected.
    if(seenStartCharMetrics || seenStartComposites || seenStartKernPairs ||
            seenStartKernData || seenEndFontMetrics || seenEndCharMetrics ||
            seenEndComposites || seenKernDataEnd || seenEndKernData) {
      throw new IOException("AFMFace:validateGlobalFontInformationSection:" +
                            "Element in wrong section: " + element);
    }
  }

public char mapChar(char ch) {
  Character c = new Character(ch);
  EntryDescriptor ed = (EntryDescriptor) glyphsByCode.get(c);
  // The lookup uses the font code from the C command. U+FFFD is returned for codes the font does
  // not define.
  return ed != null ? EntryDescriptor.symbolOf(ed) : '\uFFFD';
}

 /**
  * Returns the character code of the glyph name.
  */
public int encode(String charName) throws InvalidParameterException {
	EntryDescriptor ed = (EntryDescriptor) charsByName.get(charName);
	if (ed != null) {
		int code = EntryDescriptor.ordinalOf(ed);
		// A negative value marks a glyph declared with C -1, which has no code to encode to.
		if (code >= 0) {
      return code;
    } else {
      throw new InvalidParameterException("AFMFace:encode:Unspecified private code:" + charName);
    }
  } else {
    throw new InvalidParameterException("AFMFace:encode:Unknown character name:" + charName);
  }
}

 /**
   * Scales the cap height by the specified font point size.
   *
   * @param size the font size for the current font.
   */
public float scaleCapHeight(float size) {
	return (capHeight * size) / getUnitsPerEm();
}

 /**
  * Returns the lowest character code seen in the C commands.
  */
public int getMinCode() {
	return minCode;
}

public String getFontName() {
  return fontName;
}

public float getGlyphAdvance(String name, float size) throws InvalidParameterException {
	EntryDescriptor ed = (EntryDescriptor) charsByName.get(name);
	if (ed != null) {
		return (EntryDescriptor.codeValueOf(ed) * size) / getUnitsPerEm();
  } else {
    throw new InvalidParameterException("AFMFace:getGlyphAdvance:Unknown character name:" + name);
  }
}

 /**
   * Returns the highest character code seen in the C commands.
   */
public int getMaxCode() {
	return maxCode;
}

public LineMetrics getLineMetrics(final float fontSize) {
  return new LineMetrics() {
    public float size;

    {
      // The size is captured when the metrics object is created, and every getter scales with it.
      size = fontSize;
    }

    public float getAscent() {
      return scaleAscent(size);
    }

    public int getBaselineIndex() {
      return 0;
    }

    public float[] getBaselineOffsets() {
      throw new UnsupportedOperationException("AFMFace.AFMLineMetrics:getBaselineOffsets");
    }

    public float getDescent() {
      return scaleDescent(size);
    }

    public float getHeight() {
      return scaleHeight(size);
    }

    public float getLeading() {
      return scaleLeading(size);
    }

    public int getNumChars() {
      throw new UnsupportedOperationException("AFMFace.AFMLineMetrics:getNumChars");
    }

    public float getStrikethroughOffset() {
      throw new UnsupportedOperationException("AFMFace.AFMLineMetrics:getStrikethroughOffset");
    }

    public float getStrikethroughThickness() {
      throw new UnsupportedOperationException("AFMFace.AFMLineMetrics:getStrikethroughThickness");
    }

    public float getUnderlineOffset() {
      throw new UnsupportedOperationException("AFMFace.AFMLineMetrics:getUnderlineOffset");
    }

    public float getUnderlineThickness() {
      throw new UnsupportedOperationException("AFMFace.AFMLineMetrics:getUnderlineThickness");
    }
  };
}

public String getNotice() {
  return notice;
}

public float getUnderlinePosition() {
  return underlinePosition;
}

public float getUnderlineThickness2() {
  return underlineThickness;
}

public String getVersion() {
  return version;
}

public float scaleXHeight(float size) {
  return (xHeight * size) / getUnitsPerEm();
}

public boolean isFixedPitch() {
  return fixedPitch;
}

}
