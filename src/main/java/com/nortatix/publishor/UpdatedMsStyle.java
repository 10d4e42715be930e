package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import org.xml.sax.SAXException;

/** Extends base styles with an overriding font, font size and vanish (hidden text) setting.
 */
public class UpdatedMsStyle extends BaseStyle
{
  /** Overriding font of this style. */
  public FontFace font;

  /** Overriding font-size (points) of this style. */
  public Number fontSize;

  /** Original font-size (points) of this style. */
  public Number originalFontSize;

  /** Overriding vanish (hidden text) of this style. */
  public Boolean vanish;

  /** Original vanish (hidden text) of this style. */
  public Boolean originalVanish;

  /** The style this one overrides: the parent given to the constructor. */
  public SizeSpecification baseStyle = ((AbstractStyle) this).parent;

  /// Constructors

  public UpdatedMsStyle(SizeSpecification baseStyle, FontFace text, Number sampleSizePoints, Number originalPoints)
  {
    // Must come first: the baseStyle field is copied from parent by a field initializer, which
    // runs only after this call returns.
    super(baseStyle);
    this.font = text;
    this.fontSize = sampleSizePoints;
    this.originalFontSize = originalPoints;
  }

  /**
   * A style built here overrides only vanish. font, fontSize and originalFontSize stay null and
   * fall back to the base style.
   */
  public UpdatedMsStyle(SizeSpecification baseStyle, Boolean vanish, Boolean originalVanish)
  {
    super(baseStyle);
    this.vanish = vanish;
    this.originalVanish = originalVanish;
  }

  /** Writes SAX attributes of the base style, then the vanish attributes. */
  public void writeAttributes(SaxAttributes attributes) throws SAXException
  {
    super.writeAttributes(attributes);

    boolean changed = false;

    Object changeable;

    // vanish

    changeable = attributes.get("vanish");
    // Counts as a change when the attribute was absent or held the other value.
    if (vanish != null)
    {
      if (changeable == null)
      {
        changed = true;
      }
      else
      {
        // new Boolean(String) is true only for "true" in any case, so "yes" or "1" count as false.
        if (vanish.booleanValue() != new Boolean(changeable.toString()).booleanValue()) changed = true;
      }

      // Written whenever set, even when it matches the old value.
      attributes.setValue("vanish", (Object)vanish.toString());
    }

    if (originalVanish != null)
    {
      // Written if vanish changed the value, or if vanish is unset and the existing attribute
      // differs. E.g. existing "true", vanish null and originalVanish false writes "false".
      if (changed || (vanish == null && changeable != null && originalVanish.booleanValue() != new Boolean(changeable.toString()).booleanValue()))
      {
        attributes.setValue("originalVanish", (Object)originalVanish.toString());
      }
    }
  }

  // SizeSpecification...

  /** Overrides default font-size. */
  public Number getFontSize(SizeSpecification baseStyle)
  {
    // With no own size this needs a non-null base style; the argument is passed through unchanged.
    return this.fontSize == null ? this.baseStyle.getFontSize(baseStyle) : this.fontSize;
  }

  /** Returns overriding font (or base if none). */
  public FontFace getFont(SizeSpecification baseStyle, FontConfiguration configuration)
  {
    return this.font == null ? this.baseStyle.getFont(baseStyle, configuration) : this.font;
  }

  /** Answers original font name of the base style, or the overriding font's name if none. */
  public String getOriginalFontName(SizeSpecification baseStyle)
  {
    // The base style's original name wins; the own font name is used only when that gives null.
    String result = this.baseStyle.getOriginalFontName(baseStyle);
    if (result == null)
    {
      if (this.font != null) result = this.font.getName();
    }

    return result;
  }

  /* Compares this style to an arbitrary object, including the overriding font values. */
  public boolean equals(Object another)
  {
    // instanceof also turns away null.
    if (!(another instanceof UpdatedMsStyle)) return false;

    UpdatedMsStyle that = (UpdatedMsStyle)another;
    return super.equals(another) && ObjectUtil.equalObjects(this.font,that.font) && ObjectUtil.equalObjects(this.fontSize,that.fontSize) && ObjectUtil.equalObjects(this.originalFontSize,that.originalFontSize) && ObjectUtil.equalObjects(this.vanish,that.vanish) && ObjectUtil.equalObjects(this.originalVanish,that.originalVanish);
  }

  /** Returns numeric hash of the base style and the overriding font. */
  public int hashCode()
  {
    // Only baseStyle and font enter the hash, so styles differing only in size or vanish hash
    // alike.
    int result = ObjectUtil.hashValue(baseStyle) + ObjectUtil.hashValue(font);
    return result;
  }

  public String toString()
  {
    StringBuffer result = new StringBuffer();
    result.append("<UpdatedMSStyle>");
    if (font != null) result.append(font);
    result.append(super.toString());
    result.append("</UpdatedMSStyle>");
    return result.toString();
  }

  // Static

  /** Returns font, using base style if null. */
  public static FontFace resolveFont(FontFace font, SizeSpecification baseStyle)
  {
    FontFace result = font;
    // Looks one level up, and only into an UpdatedMsStyle. Any other base type, or a base whose
    // font is also null, gives null.
    if (result == null && baseStyle instanceof UpdatedMsStyle)
    {
      result = ((UpdatedMsStyle)baseStyle).font;
    }

    return result;
  }

  /** Returns original font size, using base style if null. */
  public static Number resolveOriginalFontSize(Number originalFontSize, SizeSpecification baseStyle)
  {
    Number result = originalFontSize;
    if (result == null && baseStyle instanceof UpdatedMsStyle)
    {
      result = ((UpdatedMsStyle)baseStyle).originalFontSize;
    }

    return result;
  }

  /** Returns font size, using base style if null. */
  public static Number resolveFontSize(Number fontSize, SizeSpecification baseStyle)
  {
    Number result = fontSize;
    if (result == null && baseStyle instanceof UpdatedMsStyle)
    {
      result = ((UpdatedMsStyle)baseStyle).fontSize;
    }

    return result;
  }

  /* The same, under the names the derived and proxy styles call. */

  public static FontFace mergeFontFace(FontFace font, SizeSpecification baseStyle)
  {
    return resolveFont(font, baseStyle);
  }

  public static FontFace resolveFaceInfo(FontFace font, SizeSpecification baseStyle)
  {
    return resolveFont(font, baseStyle);
  }

  public static Number mergeFontSize(Number fontSize, SizeSpecification baseStyle)
  {
    return resolveFontSize(fontSize, baseStyle);
  }

  /**
   * Returns the original font size, as resolveLineHeight does.
   */
  public static Number mergeLineHeight(Number originalFontSize, SizeSpecification baseStyle)
  {
    return resolveOriginalFontSize(originalFontSize, baseStyle);
  }

  public static Number resolveLineHeight(Number originalFontSize, SizeSpecification baseStyle)
  {
    return resolveOriginalFontSize(originalFontSize, baseStyle);
  }

  /** Writes overriding SAX attributes. */
  public void writeOverrides(SaxAttributes atts) throws SAXException
  {
    if (atts != null)
    {
      // Write font-face

      if (this.font != null)
      {
        // Write font-name

        String familyName = this.font.getName();
        String originalFamilyName = getOriginalFontName(null);
        if (familyName != null)
        {
          atts.setValue("font", (Object)Fonts.unescape(familyName));
          // A name equal to the original drops any stale originalFont. A null original leaves
          // originalFont as it was.
          if (familyName.equals(originalFamilyName))
          {
            atts.remove("originalFont");
          }
          else if (originalFamilyName != null)
          {
            atts.setValue("originalFont", (Object)Fonts.unescape(originalFamilyName));
          }
        }

        // Write font-weight "bold"

        if (!this.font.isBold())
        {
          // Bold is reset only when the own font is not bold and the base is explicitly bold. A
          // bold font over a plain base writes nothing.
          Boolean bold = this.baseStyle.isBold(null);
          if (bold != null && bold.booleanValue())
          {
            atts.setValue("bold", (Object)Boolean.FALSE.toString());
            atts.addValue("originalBold", (Object)Boolean.TRUE.toString());
          }
        }

        // Write font-style "italic"

        if (!this.font.isItalic())
        {
          Boolean italic = this.baseStyle.isItalic(null);
          if (italic != null && italic.booleanValue())
          {
            atts.setValue("italic", (Object)Boolean.FALSE.toString());
            atts.addValue("originalItalic", (Object)Boolean.TRUE.toString());
          }
        }
      }

      // Write font-size

      if (this.fontSize != null)
      {
        Number origSize = this.originalFontSize;
        if (origSize == null) origSize = this.baseStyle.getFontSize((SizeSpecification)null);
        // Compared as floats, so Integer 12 and Float 12.0 count as equal and write no
        // originalFontSize.
        if (origSize != null && origSize.floatValue() != this.fontSize.floatValue())
        {
          atts.addValue("originalFontSize", (Object)AbstractParser.formatNumber(origSize));
        }

        // Written whenever set, even when equal to the original.
        atts.setValue("fontSize", (Object)AbstractParser.formatNumber(this.fontSize));
      }
    }
  }
}
