package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import org.xml.sax.SAXException;

/**
 * Holds the raw bold, italic, size and alignment values. The resolver methods here return null and
 * are meant to be overridden.
 */
public abstract class AbstractTextStyle extends FontStyledElement
{
  /**
   * Factor applied to the font size to get the line spacing.
   */
  public static final float LINE_SPACING_FACTOR = 1.2f;

  public Boolean        bold;
  public Number       size;
  public Boolean        italic;

  public Short          boldLevel;
  public Short          italicLevel;

  public Byte           alignment;

  public Number            indent2;

  /** Alignment code of the paragraph (ALIGNMENT_NAMES); may be null. */
  public Byte           paragraphAlignment;

  /** Tab stops of the paragraph; may be null. */
  public TabStop[]      tabs;


  public AbstractTextStyle( SizeSpecification ss )
  {
    super( ss );
  }

  /**
   * Gets the line spacing scale.
   */
  public float                  getScale()
  {
    // With a 10 point font, this factor gives 12 points between lines.
    return LINE_SPACING_FACTOR;
  }

  /**
   * Gets the bold flag.
   */
  public final Boolean        getBold()
  {
    return bold;
  }

  /**
   * Gets the italic flag.
   */
  public final Boolean        getItalic()
  {
    return italic;
  }

  /**
	 * Gets the paragraph alignment.
   *
   */
  public final Byte getAlignment()
  {
    return alignment;
  }

  public Byte getMode()
  {
    return null;
  }

  /**Convert from a paragraph float to a Number.*/
  public Number                 resolveLength( float f )
  {
    return null;
  }

  public void writeContent( XmlWriter writer )
    throws SAXException
  {
  }

  /**
   * Get the FontFamily name;
   *
   */
	public  String getFontName(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Create font to be used to measure and style content
   *
   */
  public FontFace resolveFont(SizeSpecification sizeSpecification,
                              FontConfiguration fontConfiguration)
  {
    return null;
  }

  /**
   * Gets the default position.
   *
   */
  public Byte getDefaultPosition()
  {
    return null;
  }

  /**
   * Gets the character spacing.
   */
	public Integer getCharSpacing(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Gets the leading.
   */
	public Integer getLeading(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Gets the underline style.
   */
	public Byte getUnderlineStyle(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Gets the size.
   *
   */
  public Number getSize()
  {
    return null;
  }

  /**
   * Get if the characters are bold, from the bold level or else the
   * italic level; null when neither level is set.
   *
   */
  public Boolean resolveBoldFlag()
  {
    if ( boldLevel != null )
    {
      // An active bold level wins. An inactive one falls back to the italic level, so bold level 0
      // with italic level 1 yields true.
      if ( isLevelActive(boldLevel) )
        return Boolean.TRUE;
      else if ( italicLevel != null )
        return new Boolean(isLevelActive(italicLevel));
      else
        return Boolean.FALSE;
    }
    else if ( italicLevel != null )
        return new Boolean(isLevelActive(italicLevel));
      else
        return null;
  }

  /**
   * Get if the characters are outlined
   *
   */
	public Boolean isOutlined(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Get if the characters are struck through
   *
   */
	public Boolean isStrikethrough(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Get if the characters should be capitalized
   *
   */
	public Boolean isCapitalized(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Get if the characters should be shown as small capitals
   *
   */
	public Boolean isSmallCaps(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Get if the characters are hidden
   *
   */
	public Boolean isHidden(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Get if the characters are kerned
   *
   */
	public Boolean isKerned(SizeSpecification sizeSpecification)
  {
    return null;
  }

  /**
   * Whether a bold or italic level switches the property on: any level
   * other than 0 does.
   */
  public static boolean isLevelActive(Short level)
  {
    // Null counts as inactive, and any nonzero value, including a negative one, counts as active.
    return ( level != null ) && ( level.shortValue() != 0 );
  }

  public void setItalicLevel(Short level)
  {
    italicLevel = level;
  }

  public void setBoldLevel(Short level)
  {
    boldLevel = level;
  }

}
