/*
 * Presents a possibly null Font as a Font. Each overridden method forwards to the wrapped font
 * when it is set, and otherwise returns a fixed fallback: false, 0, null, NaN, or true for
 * hasUniformLineMetrics and isPlain. The superclass is built from the wrapped font's attributes at
 * construction, but the methods read the public field every time. Reassigning that field therefore
 * redirects all delegated calls without changing the inherited Font state. Equality and hash codes
 * depend only on the wrapped font.
 */
package com.nortatix.publishor;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.util.Locale;
import java.util.Map;

/**
 * <code>FontProxy</code> is a <code>Font</code> that delegates every call
 * to a wrapped <code>Font</code> and returns default values when the
 * wrapped font is <code>null</code>.
 */
public class FontProxy extends Font
{
  private static final long serialVersionUID = 0l;

  /**
   * May be null; every delegating method checks it on each call rather than once in the
   * constructor.
   */
  public Font font;

  public FontProxy( Font font )
  {
    // The super call must be the first statement, so the null check is inlined; a null font passes
    // null attributes.
    super( ( font != null ) ? font.getAttributes() : null );

    this.font = font;
  }


  // ------------------------- Font methods -------------------------- //

  public boolean canDisplay( char c )
  {
    return ( font != null ) ? font.canDisplay( c ) : false;
  }

  public boolean isStyleSupported( int style )
  {
    // Unlike the other methods, this one does no null check here; the null case is left to
    // Fonts.canDisplay.
    return Fonts.canDisplay( font, style );
  }

  public int canDisplayUpTo( char[] text, int start, int limit )
  {
    // A wrapped font returns -1 when every character can be shown; with no font the result is 0,
    // reporting that the text cannot be shown from the start.
    return ( font != null ) ? font.canDisplayUpTo( text, start, limit ) : 0;
  }

  public int canDisplayUpTo( CharacterIterator iter, int start, int limit )
  {
    return ( font != null ) ? font.canDisplayUpTo( iter, start, limit ) : 0;
  }

  public int canDisplayUpTo( String str )
  {
    return ( font != null ) ? font.canDisplayUpTo( str ) : 0;
  }

  public GlyphVector createGlyphVector( FontRenderContext frc, char[] chars )
  {
    // Glyph vectors are null without a font, so callers must check before laying out or drawing.
    return ( font != null ) ? font.createGlyphVector( frc, chars ) : null;
  }

  public GlyphVector createGlyphVector(FontRenderContext frc,
                                       CharacterIterator iter)
  {
    return ( font != null ) ? font.createGlyphVector( frc, iter ) : null;
  }

  public GlyphVector createGlyphVector(FontRenderContext frc, int[] glyphCodes)
  {
    return ( font != null ) ? font.createGlyphVector( frc, glyphCodes ) : null;
  }

  public GlyphVector createGlyphVector( FontRenderContext frc, String str )
  {
    return ( font != null ) ? font.createGlyphVector( frc, str ) : null;
  }

  public Font deriveFont( AffineTransform trans )
  {
    // The result is the wrapped font's own derived Font, not a FontProxy, so it loses the null
    // fallbacks and proxy equality.
    return ( font != null ) ? font.deriveFont( trans ) : null;
  }

  public Font deriveFont( float size )
  {
    return ( font != null ) ? font.deriveFont( size ) : null;
  }

  public Font deriveFont( int style, AffineTransform trans )
  {
    return ( font != null ) ? font.deriveFont( style, trans ) : null;
  }

  public Font deriveFont( int style, float size )
  {
    return ( font != null ) ? font.deriveFont( style, size ) : null;
  }

  public Font deriveFont( int style )
  {
    return ( font != null ) ? font.deriveFont( style ) : null;
  }

  public Font deriveFont( Map attributes )
  {
    return ( font != null ) ? font.deriveFont( attributes ) : null;
  }

  public Map getAttributes()
  {
    // The null here differs from a regular Font, whose attribute map is never null.
    return ( font != null ) ? font.getAttributes() : null;
  }

  public AttributedCharacterIterator.Attribute[] getAvailableAttributes()
  {
    return ( font != null ) ? font.getAvailableAttributes() : null;
  }

  public byte getBaselineFor( char c )
  {
    return ( font != null ) ? font.getBaselineFor( c ) : 0;
  }

  public String getFamily()
  {
    return ( font != null ) ? font.getFamily() : null;
  }

  public String getFamily( Locale l )
  {
    return ( font != null ) ? font.getFamily( l ) : null;
  }

  public String getFontName()
  {
    return ( font != null ) ? font.getFontName() : null;
  }

  public String getFontName( Locale l )
  {
    return ( font != null ) ? font.getFontName( l ) : null;
  }

  public float getItalicAngle()
  {
    // NaN makes every numeric comparison with the angle false, so no fallback angle is mistaken
    // for upright or slanted.
    return ( font != null ) ? font.getItalicAngle() : Float.NaN;
  }

  public LineMetrics getLineMetrics(char[] chars, int beginIndex,
                                    int limit, FontRenderContext rc)
  {
    return ( font != null ) ? font.getLineMetrics( chars, beginIndex, limit,
                              rc ) : null;
  }

  public LineMetrics getLineMetrics(CharacterIterator ci, int beginIndex,
                                    int limit, FontRenderContext rc)
  {
    return ( font != null ) ? font.getLineMetrics( ci, beginIndex,
                              limit,
                              rc ) : null;
  }

  public LineMetrics getLineMetrics( String str, FontRenderContext rc )
  {
    return ( font != null ) ? font.getLineMetrics( str, rc ) : null;
  }

  public LineMetrics getLineMetrics( String str, int beginIndex, int limit,
                                     FontRenderContext rc )
  {
    return ( font != null ) ? font.getLineMetrics( str, beginIndex, limit, rc )
                              : null;
  }

  public Rectangle2D getMaxCharBounds( FontRenderContext rc ) 
  {
    return ( font != null ) ? font.getMaxCharBounds( rc ) : null;
  }

  public int getMissingGlyphCode()
  {
    return ( font != null ) ? font.getMissingGlyphCode() : 0;
  }

  public String getName()
  {
    return ( font != null ) ? font.getName() : null;
  }

  public int getNumGlyphs() 
  {
    return ( font != null ) ? font.getNumGlyphs() : 0;
  }

  public String getPSName()
  {
    return ( font != null ) ? font.getPSName() : null;
  }

  /**
   * A zero size flows into any layout that scales by it, so text measured without a font takes no
   * space.
   */
  public int getSize()
  {
    return ( font != null ) ? font.getSize() : 0;
  }

  public float getSize2D()
  {
    return ( font != null ) ? font.getSize2D() : 0.0f;
  }

  public Rectangle2D getStringBounds(char[] chars, int beginIndex, int limit,
                                     FontRenderContext rc)
  {
    return ( font != null ) ? font.getStringBounds( chars, beginIndex, limit,
                              rc ) : null;
  }

  public Rectangle2D getStringBounds(CharacterIterator ci, int beginIndex,
                                     int limit, FontRenderContext rc)
  {
    return ( font != null ) ? font.getStringBounds( ci, beginIndex,
                              limit,
                              rc ) : null;
  }

  public Rectangle2D getStringBounds( String str, FontRenderContext rc )
  {
    return ( font != null ) ? font.getStringBounds( str, rc ) : null;
  }

  public Rectangle2D getStringBounds( String str, int beginIndex, int limit,
                                      FontRenderContext rc )
  {
    return ( font != null ) ? font.getStringBounds( str, beginIndex, limit, rc )
                              : null;
  }

  public int getStyle()
  {
    // 0 equals Font.PLAIN, which agrees with isPlain returning true and isBold and isItalic
    // returning false.
    return ( font != null ) ? font.getStyle() : 0;
  }

  public AffineTransform getTransform()
  {
    return ( font != null ) ? font.getTransform() : null;
  }

  public boolean hasUniformLineMetrics()
  {
    // An absent font is reported as having uniform metrics, matching the plain, untransformed
    // fallbacks below.
    return ( font != null ) ? font.hasUniformLineMetrics() : true;
  }

  public boolean isBold()
  {
    return ( font != null ) ? font.isBold() : false;
  }

  public boolean isItalic()
  {
    return ( font != null ) ? font.isItalic() : false;
  }

  public boolean isPlain()
  {
    return ( font != null ) ? font.isPlain() : true;
  }

  public boolean isTransformed()
  {
    return ( font != null ) ? font.isTransformed() : false;
  }

  public GlyphVector layoutGlyphVector(FontRenderContext frc, char[] chars,
                                       int start, int limit,
                                       int flags)
  {
    return ( font != null ) ? font.layoutGlyphVector( frc, chars, start, limit,
                              flags ) : null;
  }

  public boolean equals( Object o )
  {
    // A null argument fails the instanceof test and returns false. A plain Font never equals a
    // proxy through this method, even the Font it wraps.
    if ( !( o instanceof FontProxy ) )
    {
      return false;
    }

    FontProxy tf = (FontProxy)o;

    // The two proxies match when ObjectUtil.equalObjects accepts their wrapped fonts, which may
    // both be null.
    return ObjectUtil.equalObjects( font, tf.font );
  }

  public int hashCode()
  {
    // Built from the same field that equals compares, so equal proxies give equal hash codes.
    return ObjectUtil.hashValue( font );
  }

  public String toString()
  {
    // With no font the result is "<proxyFont></proxyFont>"; otherwise the wrapped font's string
    // sits between the tags.
    StringBuffer result = new StringBuffer();

    result.append( "<proxyFont>" );

    if ( font != null )
    {
      result.append( font.toString() );
    }

    result.append( "</proxyFont>" );

    return result.toString();
  }


  // ----------------------------- FontProxy -------------------------------- //

  public Font getFont()
  {
    // Returns the wrapped font, possibly null, rather than this proxy.
    return font;
  }

}
