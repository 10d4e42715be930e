package com.nortatix.publishor;

import com.nortatix.core.Index;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;
import com.nortatix.font.FontFaceCache;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.CharacterIterator;
import java.util.HashMap;
import java.util.Map;

/** 
 * Font backed by the AFM metrics of the standard 14 PostScript fonts.
 */
public class Base14Font extends FontBase 
{
  /**
   * Version constant.
   */
  private static final long VERSION = 0L;

  /** 
   * Index for courier.
   */
  public static final byte COURIER = 0;
  
  /** 
   * Index for courier bold.
   */
  public static final byte COURIER_BOLD = 1;
  
  /** 
   * Index for courier bold oblique.
   */
  public static final byte COURIER_BOLD_OBLIQUE = 2;
  
  /** 
   * Index for courier oblique.
   */
  public static final byte COURIER_OBLIQUE = 3;
  
  /** 
   * Index for helvetica.
   */
  public static final byte HELVETICA = 4;
  
  /** 
   * Index for helvetica bold.
   */
  public static final byte HELVETICA_BOLD = 5;
  
  /** 
   * Index for helvetica bold oblique.
   */
  public static final byte HELVETICA_BOLD_OBLIQUE = 6;
  
  /** 
   * Index for helvetica oblique.
   */
  public static final byte HELVETICA_OBLIQUE = 7;
  
  /** 
   * Index for times roman.
   */
  public static final byte TIMES_ROMAN = 8;

  /** 
   * Index for times bold.
   */
  public static final byte TIMES_BOLD = 9;

  /** 
   * Index for times bold italic.
   */
  public static final byte TIMES_BOLD_ITALIC = 10;

  /** 
   * Index for times italic.
   */
  public static final byte TIMES_ITALIC = 11;

  /** 
   * Index for symbol.
   */
  public static final byte SYMBOL = 12;

  /** 
   * Index for zapf dingbats.
   */
  public static final byte ZAPF_DINGBATS = 13; 

  /**
   * Bold state of fonts.
   */
  public static final boolean BOLD_STYLES[] =
  {
    false, 
    true, 
    true,
    false,
    false, 
    true, 
    true,
    false,
    false, 
    true, 
    true,
    false,
    false, 
    false  
  };
  
  /**
   * PostScript names of fonts.
   */
  public static final String FONT_NAMES[] =
  {
    "Courier",
    "Courier-Bold",
    "Courier-BoldOblique",
    "Courier-Oblique",
    "Helvetica",
    "Helvetica-Bold",
    "Helvetica-BoldOblique",
    "Helvetica-Oblique",
    "Times-Roman",
    "Times-Bold",
    "Times-BoldItalic",
    "Times-Italic",
    "Symbol",
    "ZapfDingbats"
  };
  
  /**
   * Full names of fonts.
   */
  public static final String FULL_NAMES[] =
  {
    "Courier",
    "Courier Bold",
    "Courier Bold Oblique",
    "Courier Oblique",
    "Helvetica",
    "Helvetica Bold",
    "Helvetica Bold Oblique",
    "Helvetica Oblique",
    "Times Roman",
    "Times Bold",
    "Times Bold Italic",
    "Times Italic",
    "Symbol",
    "ITC Zapf Dingbats"
  };

  /**
   * Family names for fonts.
   */
  public static final String FAMILY_NAMES[] =
  {
    "Courier",
    "Courier",
    "Courier",
    "Courier",
    "Helvetica",
    "Helvetica",
    "Helvetica",
    "Helvetica",
    "Times",
    "Times",
    "Times",
    "Times",
    "Symbol",
    "ZapfDingbats"
  };

  /**
   * Fixed pitch state of fonts.
   */
  public static final boolean FIXED_PITCH[] =
  {
    true,
    true,
    true,
    true,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false, 
    false
  };

  /**
   * Index of font names.
   */
  public static final Index FONT_NAME_INDEX =
    new Index(FONT_NAMES);

  /**
   * Index of full font names.
   */
  public static final Index FULL_NAME_INDEX =
    new Index(FULL_NAMES);

  /**
   * Fonts cache.
   */
  static public final Map CACHE = new HashMap();

  /**
   * Italic state of fonts.
   */
  public static final boolean ITALIC[] =
  {
    false, 
    false,
    true,
    true,
    false, 
    false,
    true,
    true,
    false,
    false, 
    true,
    true,
    false, 
    false
  };

  /**
   * AWT font styles supported by different fonts.
   */
  public static final int STYLE_CODES[] =
  {
    Font.PLAIN,
    Font.BOLD,
    Font.BOLD | Font.ITALIC,
    Font.ITALIC,
    Font.PLAIN,
    Font.BOLD,
    Font.BOLD | Font.ITALIC,
    Font.ITALIC,
    Font.PLAIN,
    Font.BOLD,
    Font.BOLD | Font.ITALIC,
    Font.ITALIC,
    Font.PLAIN,
    Font.PLAIN
  };

  /**
   * Symbolic state of fonts.
   */
  public static final boolean SYMBOLIC[] =
  {
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    true, 
    true
  };

  /** 
   * Loaded AFM metrics.
   */
  public AfmFace metrics;
  
  /** 
   * Character code to index based cache of widths.
   */
  transient private float widthCache[];

  /** 
   * Actual core font.
   */
  public int fontIndex;
  
  /**
   * Creates an instance.
   *
   * @param map Attributes.
   */
  public Base14Font(Map map)
  {
    super(map);
  }

  /**
   * Creates a standard font.
   *
   * @param f Core font (one of the font constants in this class).
   * @param size Font size.
   *
   * @exception NotFoundException Can't find font metrics.
   */
  public Base14Font(int f, float size)
    throws NotFoundException
  {
    super
    (
      getFamilyName(f),
      FONT_NAMES[f], 
      null,
      getStyleCode(f),
      size
    );
    fontIndex = f;
    try
    {
      metrics = new AfmFace(FULL_NAMES[f]);
    }
    catch (IOException ex)
    {
      throw new NotFoundException
      (
        "Base14Font:AFM metrics loading failed", 
        ex // Pass the root cause.
      );
    }
  }

  /**
   * Creates a standard font.
   *
   * @param fontName PostScript or full font name.
   * @param size Font size.
   *
   * @exception NotFoundException Unknown font name or can't find font
   *            metrics.
   */
  public Base14Font(String fontName, float size)
    throws NotFoundException
  {
    this(findIndex(fontName), size);
  }

  /**
   * Creates a standard font.
   *
   * @param fontName Font name.
   * @param style Font style.
   * @param size Font size.
   *
   * @exception NotFoundException Unknown font name.
   */
  public Base14Font(String fontName, int style, float size)
    throws NotFoundException
  {
    super
    (
      getFamilyName(fontName),
      fontName, 
      null, 
      style,
      size
    );
  }

  /**
   * Creates a font from the given attributes.
   *
   * @param attributes Attributes.
   *
   * @return New font.
   */
  public Font derive(Map attributes)
  {
    Base14Font font = new Base14Font(attributes);
    font.fontName = fontName;
    font.fontIndex = fontIndex;
    font.metrics = metrics;
    return font;
  }

  /**
   * Returns the family name of the specified standard font.
   *
   * @param f Font index.
   *
   * @return Font family name.
   */
  public static String getFamilyName(int f)
  {
    return FAMILY_NAMES[f];
  }

  /**
   * Returns the family name of the specified font.
   *
   * @param fontName Font name.
   *
   * @return Font family name.
   *
   * @exception NotFoundException Unknown font name.
   */
  public static String getFamilyName(String fontName)
    throws NotFoundException
  {
    return getFamilyName(findIndex(fontName));
  }
  
  /**
   * Returns the default style of the specified standard font.
   *
   * @param f Font index.
   *
   * @return Font style code.
   */
  public static int getStyleCode(int f)
  {
    return STYLE_CODES[f];
  }

  /**
   * Returns the default style of the specified font.
   *
   * @param fontName Font name.
   *
   * @return Font style code.
   *
   * @exception NotFoundException Unknown font name.
   */
  public static int getStyleCode(String fontName)
    throws NotFoundException
  {
    return getStyleCode(findIndex(fontName));
  }

  /**
   * Returns the font's ascent.
   *
   * @return Ascent value.
   */
  public float getAscent()
  {
    return metrics.scaleAscent(getSize2D());
  }
  
  /**
   * Returns the font's descent.
   *
   * @return Descent value.
   */
  public float getDescent()
  {
    return metrics.scaleDescent(getSize2D());
  }

  /**
   * Returns the actual font index this font class maps to.
   *
   * @return One of the basic font constants, e.g. COURIER, TIMES_BOLD_ITALIC, etc.
   */
  public int getFontIndex()
  {
    return fontIndex;
  }

  /**
   * Returns the base 14 font index for the specified font name. The name
   * can be either a PostScript or a full name.
   *
   * @param fontName PostScript or full font name.
   *
   * @return Base 14 font index.
   *
   * @exception NotFoundException Unknown font name.
   */
  public static int findIndex(String fontName)
    throws NotFoundException
  {
    try
    {
      return FONT_NAME_INDEX.index(fontName);
    }
    catch (NotFoundException ex)
    {
      return FULL_NAME_INDEX.index(fontName);
    }
  }

  /**
   * Returns the lowest character code in the metrics.
   *
   * @return First character code.
   */
  public int getFirstChar()
  {
    return metrics.getMinCode();
  }

  /**
   * Returns the highest character code in the metrics.
   *
   * @return Last character code.
   */
  public int getLastChar()
  {
    return metrics.getMaxCode();
  }

  /**
   * Returns the glyph index for the glyph name of the given character.
   */
  public int getGlyphIndex(int c)
    throws InvalidParameterException
  {
    String glyph = GlyphList.getName(c);
    return metrics.encode(glyph);
  }
  
  /**
   * Returns the advance of the glyph named for the given character.
   */
  public float getCharWidth(int c)
    throws InvalidParameterException
  {
    String glyph = GlyphList.getName(c);
    float size = getSize2D();
    return metrics.getGlyphAdvance(glyph, size);
  }

  /**
   * Returns the widths of the characters from the first to the last code,
   * computed on the first call and cached afterwards.
   */
  public float[] getCharWidths()
  {
    if (widthCache == null)
    {
      int min = metrics.getMinCode();
      int max = metrics.getMaxCode();
      float size = getSize2D();
      int index = 0;
      widthCache = new float[max - min + 1];
      for (char c = (char) min; c <= max; c++)
      {
        char mapped = metrics.mapChar(c);
        widthCache[index++] = metrics.getCharAdvance(mapped, size);
      }
    }
    return widthCache;
  }
  
  /**
   * Returns true if the specified font is an instance of bold.
   *
   * @param f Font index.
   *
   * @return true/false.
   */
  static public boolean isBold(int f)
  {
    return BOLD_STYLES[f];
  }

  /**
   * Returns true if the specified font is an instance of bold.
   *
   * @param fontName Font name.
   *
   * @return true/false.
   *
   * @exception NotFoundException Unknown font name.
   */
  static public boolean isBold(String fontName)
    throws NotFoundException
  {
    return isBold(findIndex(fontName));
  }

  /**
   * Returns true if this font is fixed pitch.
   *
   * @return true/false.
   */
  public boolean isFixedPitch()
  {
    return isFixedPitch(fontIndex);
  }

  /**
   * Returns true if the specified font is fixed pitch.
   *
   * @param f Font index.
   *
   * @return true/false.
   */
  static public boolean isFixedPitch(int f)
  {
    return FIXED_PITCH[f];
  }

  /**
   * Returns true if the specified standard font is fixed pitch.
   *
   * @param fontName Font name.
   *
   * @return true/false.
   *
   * @exception NotFoundException Unknown font name.
   */
  static public boolean isFixedPitch(String fontName)
    throws NotFoundException
  {
    return isFixedPitch(findIndex(fontName));
  }

  /**
   * Returns true if the specified font's name is that of one of the
   * standard font group.
   *
   * @param fontName Font name.
   *
   * @return true/false.
   */
  static public boolean isBase14Name(String fontName)
  {
    return FONT_NAME_INDEX.contains(fontName) ||
      FULL_NAME_INDEX.contains(fontName);
  }

  /**
   * Returns true if the specified font is an instance of italic/oblique.
   *
   * @param f Font index.
   *
   * @return true/false.
   *
   * @exception NotFoundException Declared for callers.
   */
  static public boolean isItalic(int f)
    throws NotFoundException
  {
    return ITALIC[f];
  }

  /**
   * Returns true if the specified font is an instance of italic/oblique.
   *
   * @param fontAlias Font alias name.
   *
   * @return true/false.
   *
   * @exception NotFoundException Unknown font name.
   */
  static public boolean isItalic(String fontAlias)
    throws NotFoundException
  {
    return isItalic(findIndex(fontAlias));
  }

  /**
   * Returns true if the specified font is symbolic.
   *
   * @param f Font index.
   *
   * @return true/false.
   */
  static public boolean isSymbolic(int f)
  {
    return SYMBOLIC[f];
  }

  /**
   * Returns  true if the specified standard font
   * is symbolic.
   *
   * @param fontName Font name.
   *
   * @return true/false.
   *
   * @exception NotFoundException Unknown font name.
   */
  static public boolean isSymbolic(String fontName)
    throws NotFoundException
  {
    return isSymbolic(findIndex(fontName));
  }

  /**
   * Returns true if this font is symbolic.
   *
   * @return true/false.
   */
  public boolean isSymbolic()
  {
    return isSymbolic(fontIndex);
  }

  public Rectangle2D getStringBounds
  (
    String s,
    FontRenderContext context
  )
  {
    AfmFace m = FontFaceCache.getAFMFace(fontName);
    if (m != null)
    {
      float size = getSize2D();
      float width = m.measureWidth(s, size);
      float ascent = m.scaleAscent(size);
      float descent = m.scaleDescent(size);
      float leading = m.scaleLeading(size);
      return new Rectangle2D.Float
      (
        0.0f, 
        -ascent, 
        width, 
        ascent - descent + leading
      ); 
    }
    else 
    {
      throw new Error("Base14Font:getStringBounds:No AFM metrics for '" + fontName + "'");
    }
  }

  public Rectangle2D getStringBounds
  (
    String str, 
    int beginIndex, 
    int limit, 
    FontRenderContext context
  )
  {
    return getStringBounds(str.substring(beginIndex, limit), context);
  }

  public Rectangle2D getStringBounds
  (
    CharacterIterator ci, 
    int beginIndex, 
    int limit, 
    FontRenderContext context
  )
  {
    char str[] = new char[limit-beginIndex];
    ci.setIndex(beginIndex);
    for (int i = 0; i < str.length; i++) 
    {
      str[i] = ci.current();
      ci.next();
    }
    return getStringBounds(str, 0, str.length, context);
  }
  
  public Rectangle2D getStringBounds
  (
    char[] chars, 
    int beginIndex, 
    int limit, 
    FontRenderContext context
  ) 
  {
    return getStringBounds
    (
      new String
      (
        chars,
        beginIndex,
        limit-beginIndex
      ), 
      context
    );
  }

  public LineMetrics getLineMetrics(String str, FontRenderContext context) {
    AfmFace m = FontFaceCache.getAFMFace(Base14Font.FULL_NAMES[fontIndex]);
    if (m != null)
    {
      float size = getSize2D();
      return m.getLineMetrics(size);
    }
    else 
    {
      throw new Error("Base14Font:getLineMetrics:No AFM metrics for '" + fontName + "'");
    }
  }

  public LineMetrics getLineMetrics(String str, int beginIndex, int limit, FontRenderContext context) {
    return getLineMetrics(str.substring(beginIndex, limit), context);
  }

  public LineMetrics getLineMetrics(char[] chars, int beginIndex, int limit, FontRenderContext context) {
    return getLineMetrics(new String(chars, beginIndex, limit-beginIndex), context);
  }
  
  public LineMetrics getLineMetrics(CharacterIterator ci, int beginIndex, int limit, FontRenderContext context) {
    char str[] = new char[limit-beginIndex];
    ci.setIndex(beginIndex);
    for (int i=0; i<str.length; i++) {
      str[i] = ci.current();
      ci.next();
    }
    return getLineMetrics(str, 0, str.length, context);
  }

  /**
   * Looks for a standard font instance within cache.
   *
   * @param name Font name.
   * @param size Font size.
   *
   * @return Font instance.
   *
   * @exception NotFoundException Unknown font name or can't find font
   *            metrics.
   */
  static public Base14Font getInstance(String name, float size)
    throws NotFoundException
  {
    synchronized (CACHE)
    {
      String key =
        new StringBuffer()
          .append(name)
          .append("-")
          .append(size)
          .toString();
      Base14Font font =
        (Base14Font)CACHE.get(key);
      if (font == null)
      {
        font = new Base14Font(name, size);
        CACHE.put(key, font);
      }
      return font; 
    }
  }
}
