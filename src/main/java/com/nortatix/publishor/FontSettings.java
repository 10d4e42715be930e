/*
 * Holds one font description: family, style, variant, weight and size, with the defaults
 * SansSerif, normal, normal, 400 and 10. It can turn that description into an AWT Font or into a
 * CSS font shorthand. Setters that take a string or an object ignore null, so a missing value
 * keeps the current one. toAwtFont builds its style bits from isItalic and isBold, then either
 * creates the font itself or asks a FontConfiguration for it.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.awt.Font;

/**
 * This class holds values for setting fonts.
 *
 */
public class FontSettings
{
  /**
   * Numeric CSS weights; isBold treats any weight at or above WEIGHT_BOLD as bold.
   */
  public static final int WEIGHT_NORMAL = 400;
  public static final int WEIGHT_BOLD = 700;

  // values for CSS font-family property
  public String family = "SansSerif";
  // values for CSS font-style property
  public String style = "normal";
  public String variant = "normal";
  // values for CSS font-weight property
  public int weight = WEIGHT_NORMAL;
  // values for CSS font-size property
  public float size = 10;

  public String getFamily()
  {
    return family;
  }

  public void setFamily( String family )
  {
    if ( family != null )
    {
      this.family = family;
    }
  }

  public float getSize()
  {
    return size;
  }

  public String getSizeString()
  {
    return String.valueOf( size );
  }


  public void setSize( float size )
  {
    this.size = size;
  }

  /**
   * Float.parseFloat accepts text such as "12.5", giving 12.5, and throws NumberFormatException
   * for text that is not a number.
   */
  public void setSizeFromString( String size )
  {
    if ( size != null )
    {
      setSize( Float.parseFloat( size ) );
    }
  }

  /**
   * Takes the length's floatValue; a null length leaves the size unchanged.
   */
  public void setSize( MutableLength size )
  {
    if ( size != null )
    {
      setSize( size.floatValue() );
    }
  }

  public String getStyle()
  {
    return style;
  }

  public void setStyle( String style )
  {
    if ( style != null )
    {
      this.style = style;
    }
  }

  public String getVariant()
  {
    return variant;
  }

  public void setVariant( String variant )
  {
    if ( variant != null )
    {
      this.variant = variant;
    }
  }

  public int getWeight()
  {
    return weight;
  }

  public String getWeightString()
  {
    return String.valueOf( weight );
  }

  public void setWeight( int val )
  {
    weight = val;
  }

  /**
   * Only the exact words "bold" (700) and "normal" (400) are mapped. Any other text goes to
   * Integer.parseInt, so "600" gives 600, while "Bold" or "bolder" throw NumberFormatException.
   */
  public void setWeightFromString( String val )
  {
    if ( val != null )
    {
      if ( val.equals( "bold" ) )
      {
        setWeight( WEIGHT_BOLD );
      }
      else if ( val.equals( "normal" ) )
      {
        setWeight( WEIGHT_NORMAL );
      }
      else
      {
        setWeight( Integer.parseInt( val ) );
      }
    }
  }

  public boolean isItalic()
  {
    // Only the exact value "italic" counts, so "oblique" or "Italic" give false.
    return style.equals( "italic" ) ? true : false;
  }

  public boolean isBold()
  {
    // For example, 600 is not bold, while 700 and 900 are.
    return weight >= WEIGHT_BOLD ? true : false;
  }

  public java.awt.Font toAwtFont( FontConfiguration config )
  {
    // This local style holds AWT style bits and hides the CSS style field inside this method.
    int style = 0;
    if ( isItalic() )
    {
      style |= Font.ITALIC;
    }
    if ( isBold() )
    {
      style |= Font.BOLD;
    }
    java.awt.Font f = null;
    if ( config == null )
    {
      // Without a configuration the float size is truncated to an int, so 10.5 becomes a 10-point
      // font; the configured path gets the exact float.
      f = new java.awt.Font( family, style, (int) size );
    }
    else
    {
      f = config.getAWTFont( family, style, size );
    }

    return f;
  }

  /**
   * @return font spec in CSS format
   */
  public String toCssString()
  {
    // With the defaults this gives "font:normal normal 400 10.0pt SansSerif;", because appending a
    // float writes "10.0".
    StringBuffer sb = new StringBuffer();
    sb.append( "font" );
    sb.append( ':' );
    sb.append( style );
    sb.append( ' ' );
    sb.append( variant );
    sb.append( ' ' );
    sb.append( weight );
    sb.append( ' ' );
    sb.append( size );
    sb.append( "pt" );
    sb.append( ' ' );
    sb.append( family );
    sb.append( ';' );
    return sb.toString();
  }

  public String toString()
  {
    return toCssString();
  }
}
