/*
 * Gathers PDF vocabulary as constants: file markers, keywords, dictionary key and value names,
 * encoding, filter and font subtype names, bit flags, annotation subtype codes with their name
 * table, and numbered token groups. Interface fields are implicitly public, static and final, so
 * implementing classes such as Type1FontParser read them unqualified, along with what PdfTokens
 * declares. Most entries are string literals, so comparing them with parsed names through equals
 * is case-sensitive. ANNOT_SUBTYPE_INDEX is the only field built with new, and it depends on the
 * subtype codes and ANNOT_SUBTYPE_NAMES staying in the same order.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * PDF constants - tokens, keys, values.
 */
public interface PdfConstants
  extends PdfTokens
{
  /** PDF-specific points-per-inch measure. */
  public static final float POINTS_PER_INCH = 72.0f;

  /** Block size in bytes. */
  static final int BLOCK_SIZE = 1024;

  /** Marker heralding the start of a PDF file. */
  static final String PDF_HEADER          = "%PDF-";

  /** Marker heralding the start of a PS file. */
  static final String PS_HEADER           = "%!PS-Adobe-";

  /** Marker preceding the PDF file version number. */
  static final String PDF_VERSION_PREFIX  = " PDF-";

  /** Marker heralding the end of a PDF file. */
  static final String EOF_MARKER          = "%%EOF";

  /** Font file keys. */
  static final String BASE14_FACE_KEY         = "com.nortatix.doc.pdf.font.base14-face";
  /**
   * Declared without public, but as an interface field it is still public, static and final, like
   * the other unmarked fields above.
   */
  static final String BASE14_FAMILY_KEY       = "com.nortatix.doc.pdf.font.base14-family";

  /** Reference specifier. */
  public static final char REFERENCE_CHAR = 'R';

  /** General PDF name constants. */
  public static final String DEFAULT_NAME = "Default";
  /**
   * In a classic cross-reference table, each entry ends with f for a free slot or n for an object
   * in use.
   */
  public static final String FREE_FLAG    = "f";
  public static final String IDENTITY     = "Identity";
  public static final String STANDARD     = "Standard"; // Crypt filter.

  /** General PDF Keywords. */
  public static final String STARTXREF = "startxref";
  /**
   * In a classic file the xref table comes first, then the trailer dictionary, then startxref with
   * the byte offset of the table, then %%EOF. A reader therefore finds the table by scanning back
   * from the end.
   */
  public static final String TRAILER   = "trailer";
  public static final String XREF      = "xref";

  /** Predefined integer values. */
  public static final int ZERO_INT = 0;
  /**
   * These are compile-time constants, so uses are inlined into callers' class files, and a change
   * here needs those callers recompiled.
   */
  public static final int ONE_INT  = 1;

  /** PDF Flags. */
  public static final short FLAG_0   = 0x0;
  /**
   * Each flag is a single bit whose name gives its decimal value, so FLAG_16 is 0x10 and FLAG_8 |
   * FLAG_2 gives 10. OR them to combine and AND them to test.
   */
  public static final short FLAG_1   = 0x1;
  public static final short FLAG_2   = 0x2;
  public static final short FLAG_4   = 0x4;
  public static final short FLAG_8   = 0x8;
  public static final short FLAG_16  = 0x10;
  public static final short FLAG_32  = 0x20;
  public static final short FLAG_64  = 0x40;
  public static final short FLAG_128 = 0x80;
  public static final short FLAG_256 = 0x100;
  /**
   * As a short, -1 has all sixteen bits set (0xFFFF), so ANDing with it keeps every bit of a short
   * value.
   */
  public static final short FLAG_MINUS_1 = -1;

  /** PDF annotation subtypes. */
  public static final short SUBTYPE_CARET              = 0;
  /**
   * Each code equals the position of its name in ANNOT_SUBTYPE_NAMES below, which is in
   * alphabetical order. For example, SUBTYPE_LINK is 7 and ANNOT_SUBTYPE_NAMES[7] is "Link".
   */
  public static final short SUBTYPE_CIRCLE             = 1;
  public static final short SUBTYPE_FILE_ATTACHMENT    = 2;
  public static final short SUBTYPE_FREE_TEXT          = 3;
  public static final short SUBTYPE_HIGHLIGHT          = 4;
  public static final short SUBTYPE_INK                = 5;
  public static final short SUBTYPE_LINE               = 6;
  public static final short SUBTYPE_LINK               = 7;
  public static final short SUBTYPE_MOVIE              = 8;
  public static final short SUBTYPE_POLYGON            = 9;
  public static final short SUBTYPE_POLYLINE           = 10;
  public static final short SUBTYPE_POPUP              = 11;
  public static final short SUBTYPE_PRINTER_MARK       = 12;
  public static final short SUBTYPE_SCREEN             = 13;
  public static final short SUBTYPE_SOUND              = 14;
  public static final short SUBTYPE_SQUARE             = 15;
  public static final short SUBTYPE_SQUIGGLY           = 16;
  public static final short SUBTYPE_STAMP              = 17;
  public static final short SUBTYPE_STRIKEOUT          = 18;
  public static final short SUBTYPE_TEXT               = 19;
  public static final short SUBTYPE_TRAP_NET           = 20;
  public static final short SUBTYPE_UNDERLINE          = 21;
  /**
   * 22 is the last index of the 23-entry array. Inserting a new subtype shifts every later name,
   * so the codes after it must be renumbered to match.
   */
  public static final short SUBTYPE_WIDGET             = 22;

  /** PDF annotation subtype name list and index. */
  public static final String[] ANNOT_SUBTYPE_NAMES =
  {
    "Caret",
    "Circle",
    "FileAttachment",
    "FreeText",
    "Highlight",
    "Ink",
    "Line",
    "Link",
    "Movie",
    "Polygon",
    "Polyline",
    "Popup",
    "PrinterMark",
    "Screen",
    "Sound",
    "Square",
    "Squiggly",
    "Stamp",
    "StrikeOut",
    "Text",
    "TrapNet",
    "Underline",
    "Widget"
  };

  /**
   * Created from ANNOT_SUBTYPE_NAMES when the interface is initialized, so it follows that array's
   * order. The array must stay declared above it, since a forward reference by simple name in an
   * initializer does not compile.
   */
  public static final Index ANNOT_SUBTYPE_INDEX = new Index(ANNOT_SUBTYPE_NAMES);

  /** PDF marker for "cached image". */
  public static final String CACHED_IMAGE_MARKER = " CachedImage ";

  /** PDF names for types of color spaces. */
  public static final String CAL_GRAY      = "CalGray";
  public static final String CAL_RGB       = "CalRGB";
  public static final String LAB           = "Lab";
  /**
   * An ICCBased space takes a stream whose N gives the component count and whose Alternate names a
   * fallback space.
   */
  public static final String ICC_BASED     = "ICCBased";
  public static final String DEVICE_CMYK   = "DeviceCMYK";
  public static final String DEVICE_GRAY   = "DeviceGray";
  public static final String DEVICE_RGB    = "DeviceRGB";
  /**
   * An Indexed space is an array of a base space, the highest index and a lookup table.
   */
  public static final String INDEXED       = "Indexed";
  public static final String DEVICE_N      = "DeviceN";
  /**
   * Holds the same text, "Pattern", as the PATTERN key below, so a parsed name equal to one equals
   * the other.
   */
  public static final String PATTERN_SPACE = "Pattern";
  /**
   * Separation and DeviceN spaces name an alternate space and a tint transform function.
   */
  public static final String SEPARATION    = "Separation";

  /** PDF dictionary key names. */
  public static final String ACRO_FORM      = "AcroForm";
  public static final String ALTERNATE      = "Alternate";
  public static final String ANNOTS         = "Annots";
  public static final String APPEARANCE     = "AP"; // Annotation key.
  public static final String ART_BOX        = "ArtBox";
  public static final String APPEARANCE_STATE = "AS"; // Annotation key
  public static final String ASCENT         = "Ascent";
  public static final String AVG_WIDTH      = "AvgWidth";
  public static final String BASE_ENCODING  = "BaseEncoding";
  public static final String BASE_FONT      = "BaseFont";
  public static final String BBOX           = "BBox";
  public static final String BORDER_COLOR   = "BC";
  public static final String BITS_PER_COMPONENT = "BitsPerComponent";
  public static final String BITS_PER_SAMPLE = "BitsPerSample";
  public static final String BLACK_IS_1      = "BlackIs1";
  /**
   * WhitePoint and BlackPoint are CIE XYZ triples in CalGray, CalRGB and Lab dictionaries, while
   * Gamma and Matrix refine CalRGB.
   */
  public static final String BLACK_POINT     = "BlackPoint";
  public static final String BORDER         = "Border";
  public static final String BOUNDS         = "Bounds";
  public static final String BORDER_STYLE   = "BS";
  /**
   * C0 and C1 are the outputs at inputs 0 and 1 of an exponential interpolation function, read
   * together with Domain and FunctionType.
   */
  public static final String C0             = "C0";
  public static final String C1             = "C1";
  public static final String CAP_HEIGHT     = "CapHeight";
  public static final String CHAR_SET       = "CharSet";
  public static final String CID_SYSTEM_INFO = "CIDSystemInfo";
  /**
   * CIDToGIDMap maps CIDs to glyph indexes in a CIDFontType2 font, either as a stream or as the
   * name Identity.
   */
  public static final String CID_TO_GID_MAP = "CIDToGIDMap";
  public static final String COLOR_SPACE    = "ColorSpace";
  public static final String COLUMNS        = "Columns";
  public static final String CONTENTS       = "Contents";
  public static final String COUNT          = "Count";
  /**
   * Coords and Extend are shading keys. They give the geometry of an axial or radial shading and
   * whether it continues beyond its ends.
   */
  public static final String COORDS         = "Coords";
  public static final String CREATION_DATE  = "CreationDate";
  public static final String CROP_BOX       = "CropBox";
  public static final String COLOR_SPACE_SHORT = "CS"; // Abbreviated form
  public static final String DECODE         = "Decode";
  public static final String DECODE_PARMS   = "DecodeParms";
  public static final String DESCENDANT_FONTS = "DescendantFonts";
  public static final String DESCENT        = "Descent";
  public static final String DESTS          = "Dests";
  public static final String DIFFERENCES    = "Differences";
  public static final String DOMAIN         = "Domain";
  /**
   * DW and DW2 give the horizontal and vertical default widths of a CIDFont, used for any glyph
   * not listed in the W or W2 arrays.
   */
  public static final String DEFAULT_WIDTH  = "DW";
  public static final String DEFAULT_WIDTH_VERTICAL  = "DW2";
  public static final String ENCODE         = "Encode";
  public static final String ENCODING       = "Encoding";
  public static final String ENCRYPT        = "Encrypt";
  public static final String EXTEND         = "Extend";
  /**
   * With a trailing s, this differs from EXTEND above: it names the object stream that an ObjStm
   * stream extends.
   */
  public static final String EXTENDS        = "Extends";
  public static final String EXT_GSTATE    = "ExtGState";
  /**
   * The key F carries other meanings in other dictionaries, for example annotation flags, so its
   * sense depends on the dictionary it is read from.
   */
  public static final String FILE_SPEC      = "F";
  public static final String FILTER         = "Filter";
  public static final String FIRST          = "First";
  public static final String FIRST_CHAR     = "FirstChar";
  public static final String FLAGS          = "Flags";
  public static final String FONT           = "Font";
  public static final String FONT_BBOX      = "FontBBox";
  public static final String FONT_DESCRIPTOR = "FontDescriptor";
  public static final String FONT_FAMILY    = "FontFamily";
  public static final String FONT_FILE      = "FontFile"; // Type 1 Font
  public static final String FONT_FILE2     = "FontFile2"; // TrueType Font
  /**
   * FontFile3 holds embedded font data whose format is given by the stream's Subtype, such as
   * Type1C or CIDFontType0C below.
   */
  public static final String FONT_FILE3     = "FontFile3";
  public static final String FONT_NAME_KEY  = "FontName";
  public static final String FONT_STRETCH   = "FontStretch";
  public static final String FONT_WEIGHT    = "FontWeight";
  public static final String FORM           = "Form";
  public static final String FUNCTION       = "Function";
  public static final String FUNCTIONS      = "Functions";
  public static final String FUNCTION_TYPE  = "FunctionType";
  public static final String GRAY           = "G";
  public static final String GROUP          = "Group";
  public static final String GAMMA          = "Gamma";
  public static final String HEIGHT         = "Height";
  public static final String I_KEY          = "I";
  public static final String ID             = "ID";
  public static final String IMAGE          = "Image";
  public static final String IMAGE_MASK     = "ImageMask";
  public static final String INFO           = "Info";
  /**
   * In a cross-reference stream, Index lists pairs of a first object number and a count. When it
   * is absent, the stream covers 0 up to Size.
   */
  public static final String INDEX          = "Index";
  public static final String INTERPOLATE    = "Interpolate";
  public static final String ITALIC_ANGLE   = "ItalicAngle";
  public static final String K_KEY          = "K";
  public static final String KIDS           = "Kids";
  public static final String LAST_CHAR      = "LastChar";
  public static final String LEADING        = "Leading";
  /**
   * A stream's Length is its byte count between stream and endstream, and it may be given as an
   * indirect reference.
   */
  public static final String LENGTH         = "Length";
  public static final String MASK           = "Mask";
  public static final String MATRIX         = "Matrix";
  public static final String MAX_WIDTH      = "MaxWidth";
  public static final String MEDIA_BOX      = "MediaBox";
  public static final String MISSING_WIDTH  = "MissingWidth";
  public static final String MOD_DATE       = "ModDate";
  public static final String N_KEY          = "N";
  public static final String NAME           = "Name";
  public static final String NAMES          = "Names";
  /**
   * In an encryption dictionary, O, U, P, R and V are the owner and user password entries, the
   * permission bits, the revision and the algorithm version. The same letters mean other things in
   * other dictionaries.
   */
  public static final String O_KEY          = "O";
  public static final String ORDER          = "Order";
  public static final String OUTLINES       = "Outlines";
  public static final String P_KEY          = "P";
  public static final String PAGE           = "Page";
  public static final String PAGES          = "Pages";
  public static final String PAINT_TYPE     = "PaintType";
  public static final String PARENT         = "Parent";
  public static final String PATTERN        = "Pattern";
  public static final String PATTERN_TYPE   = "PatternType";
  /**
   * In a trailer, Prev gives the byte offset of the previous cross-reference section, so following
   * it walks back through incremental updates.
   */
  public static final String PREV           = "Prev";
  public static final String R_KEY          = "R";
  public static final String RECT           = "Rect";
  public static final String RANGE          = "Range";
  public static final String RESOURCES      = "Resources";
  public static final String ROOT           = "Root";
  public static final String ROTATE         = "Rotate";
  public static final String ROWS           = "Rows";
  public static final String S_KEY          = "S";
  public static final String SHADING        = "Shading";
  public static final String SHADING_TYPE   = "ShadingType";
  /**
   * In a trailer, Size is one more than the highest object number in the file.
   */
  public static final String SIZE           = "Size";
  public static final String SMASK          = "SMask";
  public static final String STEM_H         = "StemH";
  public static final String STEM_V         = "StemV";
  public static final String SUBTYPE        = "Subtype";
  public static final String THREADS        = "Threads";
  /**
   * PaintType, TilingType, XStep and YStep belong to tiling pattern dictionaries, and XStep and
   * YStep are the spacing between pattern cells.
   */
  public static final String TILING_TYPE    = "TilingType";
  public static final String TO_UNICODE     = "ToUnicode";
  public static final String TYPE           = "Type";
  public static final String U_KEY          = "U";
  public static final String USE_CMAP       = "UseCMap";
  public static final String V_KEY          = "V";
  /**
   * In a CIDFont, W lists glyph widths and W2 vertical metrics. In a cross-reference stream, W
   * gives the byte width of each entry field.
   */
  public static final String W_KEY          = "W";
  public static final String W2_KEY         = "W2";
  public static final String WHITE_POINT    = "WhitePoint";
  public static final String WIDTH          = "Width";
  public static final String WIDTHS         = "Widths";
  public static final String X_HEIGHT       = "XHeight";
  public static final String XOBJECT        = "XObject";
  public static final String XSTEP          = "XStep";
  public static final String YSTEP          = "YStep";

  /** Pdf encoding values. */
  public static final String IDENTITY_H         = "Identity-H";
  /**
   * Identity-H is the predefined CMap that maps two-byte codes straight to CIDs for horizontal
   * writing.
   */
  public static final String MAC_ROMAN_ENCODING = "MacRomanEncoding";
  public static final String MAC_EXPERT_ENCODING = "MacExpertEncoding";
  public static final String PDF_DOC_ENCODING   = "PDFDocEncoding";
  public static final String STANDARD_ENCODING  = "StandardEncoding";
  public static final String WIN_ANSI_ENCODING  = "WinAnsiEncoding";
  public static final String IDENTITY_X         = "Identity-X";
  public static final String IDENTITY_1         = "Identity-1";

  /** Standard PDF font names.*/
  public static final String SYMBOL            = "Symbol";
  public static final String SYMBOL_ENCODING   = "SymbolEncoding";
  public static final String ZDINGBAT_ENCODING = "ZDingbatEncoding";

  /** Alternate encoding names. */
  public static final String PDF_DOC_ENCODING_ALT = "PDFDocEncoding";
  /**
   * These lowercase forms differ in case from the names above, and String.equals treats them as
   * different strings.
   */
  public static final String STDENC               = "stdenc";
  public static final String SYMBOL_LOWER         = "symbol";
  public static final String ZDINGBAT_LOWER       = "zdingbat";

  /** Filter names. */
  public static final String ASCII85_DECODE      = "ASCII85Decode";
  /**
   * A stream's Filter may be one of these names or an array of them, applied in array order when
   * decoding.
   */
  public static final String ASCII_HEX_DECODE    = "ASCIIHexDecode";
  public static final String CCITT_FAX_DECODE    = "CCITTFaxDecode";
  public static final String DCT_DECODE          = "DCTDecode";
  public static final String FLATE_DECODE        = "FlateDecode";
  public static final String JPX_DECODE          = "JPXDecode";
  public static final String LZW_DECODE          = "LZWDecode";
  public static final String RUN_LENGTH_DECODE   = "RunLengthDecode";

  /** DecodeParms names. */
  public static final String BITS_PER_COMPONENT_ALT = "BitsPerComponent";
  /**
   * Colors, BitsPerComponent, Columns and Predictor go in DecodeParms for FlateDecode and
   * LZWDecode predictors. BITS_PER_COMPONENT_ALT and COLUMNS_ALT hold the same text as the
   * dictionary keys above.
   */
  public static final String COLORS                 = "Colors";
  public static final String COLUMNS_ALT            = "Columns";
  public static final String PREDICTOR              = "Predictor";

  /** Font subtype names. */
  public static final String CID_FONT_TYPE0  = "CIDFontType0";
  /**
   * CIDFontType0C and Type1C are FontFile3 subtypes for compact font data. CIDFontType0 and
   * CIDFontType2 are the descendant fonts a Type0 font lists under DescendantFonts.
   */
  public static final String CID_FONT_TYPE0C = "CIDFontType0C";
  public static final String CID_FONT_TYPE2  = "CIDFontType2";
  public static final String TRUE_TYPE       = "TrueType";
  public static final String TYPE0           = "Type0";
  public static final String TYPE1           = "Type1";
  public static final String TYPE1C          = "Type1C";

  /** Special types. */
  public static final String CMAP        = "CMap";
  /**
   * Holds the same text as FONT above.
   */
  public static final String FONT_TYPE   = "Font";
  /**
   * ObjStm marks an object stream holding compressed objects, and XRef marks a cross-reference
   * stream that replaces the xref table and trailer.
   */
  public static final String OBJ_STM     = "ObjStm";
  public static final String XREF_STREAM = "XRef";

  /******************************************************************************
   * A)
   */

  public static final byte TOKEN_A_0 = 0;
  /**
   * Each token group starts numbering again, so a token byte means something only together with
   * its group. No constant in group A takes 3 to 9 or 17 to 19, and its largest value, 26, means a
   * table indexed by it needs 27 slots.
   */
  public static final byte TOKEN_A_1 = 1;
  public static final byte TOKEN_A_2 = 2;
  public static final byte TOKEN_A_10 = 10;
  public static final byte TOKEN_A_11 = 11;
  public static final byte TOKEN_A_12 = 12;
  public static final byte TOKEN_A_13 = 13;
  public static final byte TOKEN_A_14 = 14;
  public static final byte TOKEN_A_15 = 15;
  public static final byte TOKEN_A_16 = 16;
  /**
   * A second run in group A begins at 20, after the one starting at 10.
   */
  public static final byte TOKEN_A_20 = 20;
  public static final byte TOKEN_A_21 = 21;
  public static final byte TOKEN_A_22 = 22;
  public static final byte TOKEN_A_23 = 23;
  public static final byte TOKEN_A_24 = 24;
  public static final byte TOKEN_A_25 = 25;
  public static final byte TOKEN_A_26 = 26;

  /******************************************************************************
   * B)
   */

  public static final byte TOKEN_B_0 = 0;
  /**
   * Group B runs without gaps from 0 to 8, nine values.
   */
  public static final byte TOKEN_B_1 = 1;
  public static final byte TOKEN_B_2 = 2;
  public static final byte TOKEN_B_3 = 3;
  public static final byte TOKEN_B_4 = 4;
  public static final byte TOKEN_B_5 = 5;
  public static final byte TOKEN_B_6 = 6;
  public static final byte TOKEN_B_7 = 7;
  public static final byte TOKEN_B_8 = 8;

  /******************************************************************************
   * C)
   */

  public static final byte TOKEN_C_0 = 0;
  /**
   * Groups C, D and E each run from 0 to 5 without gaps.
   */
  public static final byte TOKEN_C_1 = 1;
  public static final byte TOKEN_C_2 = 2;
  public static final byte TOKEN_C_3 = 3;
  public static final byte TOKEN_C_4 = 4;
  public static final byte TOKEN_C_5 = 5;

  /******************************************************************************
   * D)
   */

  public static final byte TOKEN_D_0 = 0;
  public static final byte TOKEN_D_1 = 1;
  public static final byte TOKEN_D_2 = 2;
  public static final byte TOKEN_D_3 = 3;
  public static final byte TOKEN_D_4 = 4;
  public static final byte TOKEN_D_5 = 5;

  /******************************************************************************
   * E)
   */

  public static final byte TOKEN_E_0 = 0;
  public static final byte TOKEN_E_1 = 1;
  public static final byte TOKEN_E_2 = 2;
  public static final byte TOKEN_E_3 = 3;
  public static final byte TOKEN_E_4 = 4;
  public static final byte TOKEN_E_5 = 5;

  /******************************************************************************
   * F)
   */

  public static final byte TOKEN_F_0 = 0;
  /**
   * Group F is the largest, 0 to 12, still far inside the byte maximum of 127.
   */
  public static final byte TOKEN_F_1 = 1;
  public static final byte TOKEN_F_2 = 2;
  public static final byte TOKEN_F_3 = 3;
  public static final byte TOKEN_F_4 = 4;
  public static final byte TOKEN_F_5 = 5;
  public static final byte TOKEN_F_6 = 6;
  public static final byte TOKEN_F_7 = 7;
  public static final byte TOKEN_F_8 = 8;
  public static final byte TOKEN_F_9 = 9;
  public static final byte TOKEN_F_10 = 10;
  public static final byte TOKEN_F_11 = 11;
  public static final byte TOKEN_F_12 = 12;

  /******************************************************************************
   * G)
   */

  public static final byte TOKEN_G_0 = 0;
  public static final byte TOKEN_G_1 = 1;
  public static final byte TOKEN_G_2 = 2;

  /******************************************************************************
   * H)
   */

  public static final byte TOKEN_H_0 = 0;
  public static final byte TOKEN_H_1 = 1;
  public static final byte TOKEN_H_2 = 2;
  public static final byte TOKEN_H_3 = 3;
  public static final byte TOKEN_H_4 = 4;

  /******************************************************************************
   * I)
   */

  public static final byte TOKEN_I_0 = 0;
  public static final byte TOKEN_I_1 = 1;
  public static final byte TOKEN_I_2 = 2;

  /******************************************************************************
   * J)
   */

  public static final byte TOKEN_J_0 = 0;
  public static final byte TOKEN_J_1 = 1;
  public static final byte TOKEN_J_2 = 2;

  /******************************************************************************
   * K)
   */

  public static final byte TOKEN_K_0 = 0;
  public static final byte TOKEN_K_1 = 1;
  public static final byte TOKEN_K_2 = 2;
  public static final byte TOKEN_K_3 = 3;
  public static final byte TOKEN_K_4 = 4;

  /******************************************************************************
   * L)
   */

  public static final byte TOKEN_L_0 = 0;
  /**
   * Group L has only 0 and 1.
   */
  public static final byte TOKEN_L_1 = 1;

  /******************************************************************************
   * M-N)
   */

  public static final byte TOKEN_M_0 = 0;
  /**
   * M and N share one heading but are separate groups, each 0 to 2.
   */
  public static final byte TOKEN_M_1 = 1;
  public static final byte TOKEN_M_2 = 2;

  public static final byte TOKEN_N_0 = 0;
  public static final byte TOKEN_N_1 = 1;
  public static final byte TOKEN_N_2 = 2;

  /******************************************************************************
   * O-P)
   */

  public static final byte TOKEN_O_0 = 0;
  public static final byte TOKEN_O_1 = 1;
  public static final byte TOKEN_O_2 = 2;
  public static final byte TOKEN_O_3 = 3;
  public static final byte TOKEN_O_4 = 4;
  /**
   * Has the same value as TOKEN_O_2, so one switch cannot list both as case labels.
   */
  public static final byte TOKEN_O_2_ALT = 2;

  /**
   * Group P has no constant for 0; its values begin at 1, as do those of R and S below.
   */
  public static final byte TOKEN_P_1 = 1;
  public static final byte TOKEN_P_2 = 2;

  /******************************************************************************
   *  Q-R)
   */

  public static final byte TOKEN_Q_0 = 0;
  /**
   * Group Q runs from 0 to 7, while R beside it runs from 1 to 7.
   */
  public static final byte TOKEN_Q_1 = 1;
  public static final byte TOKEN_Q_2 = 2;
  public static final byte TOKEN_Q_3 = 3;
  public static final byte TOKEN_Q_4 = 4;
  public static final byte TOKEN_Q_5 = 5;
  public static final byte TOKEN_Q_6 = 6;
  public static final byte TOKEN_Q_7 = 7;

  public static final byte TOKEN_R_1 = 1;
  public static final byte TOKEN_R_2 = 2;
  public static final byte TOKEN_R_3 = 3;
  public static final byte TOKEN_R_4 = 4;
  public static final byte TOKEN_R_5 = 5;
  public static final byte TOKEN_R_6 = 6;
  public static final byte TOKEN_R_7 = 7;

  /******************************************************************************
   *  S)
   */

  public static final byte TOKEN_S_1 = 1;
  /**
   * Group S ends the list at 3, with no value 0.
   */
  public static final byte TOKEN_S_2 = 2;
  public static final byte TOKEN_S_3 = 3;
}
