package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.font.FontConfiguration;

/**
* A FontInfo node within the XML document model.
*/

public class FontInfo
{

  /**
  * Get the resolved alternate family name of this font.  That is, get the font
  * family name as specified in the XML document, and get the alternate
  * font family name as determined within the font configuration.
  */

  public String resolveAlternateFamilyName (FontConfiguration config)
  {
    // Without a configuration, the family name is returned unchanged.
    String familyName = getFamilyName();
    return
      (
        (config != null) ?
          config.getFontFamilyAlternateName (familyName) :
          familyName
      );
  }


  /**
  * Set the family name of this font.
  *
  * @param familyName The family name of this font.
  */

  public FontInfo (String familyName)
  {
    this.familyName = familyName;
  }


  /**
   * The numeric fields are public and are set only here or by direct assignment.
   */
  public FontInfo (String familyName,short fontId, short characterSet,boolean trueType,int weight)
  {
    this(familyName);
    this.fontId = fontId;
    this.characterSet = characterSet;
    this.trueType = trueType;
    this.weight = weight;
  }

  /**
  * Get a String representation of this Font object.
  */

  public String toString()
  {
    return
      new StringBuffer()
        .append("<font characterSet='")
        .append(this.characterSet)
        .append("'")
        .append(" id='")
        .append(this.fontId)
        .append("'")
        .append(" familyName='")
        .append(this.familyName)
        .append("'")
        .append(" trueType='")
        .append(this.trueType)
        .append("'")
        .append(" weight='")
        .append(this.weight)
        .append("'")
        .append("/>")
        .toString();
  }


  /**
  * Return a flag indicating whether the character set code is 2.
  */

  public boolean isCharacterSetTwo()
    { return this.characterSet == 0x02; }
  
  /**
  * Resolve the family name of this font.  This mapping is performed when the
  * physical name is different than the name provided in the XML document.
  *
  * @param config Configuration object used to lookup the mapping.
  * @param bold The bold value associated with this font.
  * @param italic The italic value associated with this font.
  */

  public String resolveFamilyName(FontConfiguration config,boolean bold,boolean italic)
  { 
     // Bold and italic take part in the lookup, so one family can resolve to different names per
     // style.
     return Fonts.getFontFaceName (this.familyName,config,bold,italic);
  }

  /**
  * Get the family name of this font.
  */

  public String getFamilyName() { return this.familyName; }

  /**
  * Resolve the font face to use in rendering the font described by this object.
  *
  * @param config Configuration object in use.
  * @param bold The bold value associated with this font.
  * @param italic The italic value associated with this font.
  */

  public FontFace getFontFace
  (
    FontConfiguration config,
    boolean bold,
    boolean italic
  )
  {
    // Resolution runs in order: the document family name, then a resolved family name, then a face
    // name, then a FontFace.
    String familyName = resolveFamilyName(config,bold,italic);
    FontFace fontFace = null;
    String resolvedFontFaceName = familyName;
    try
    {
      if (config != null)
      {
        // If this call throws NotFoundException, resolvedFontFaceName keeps the family name from
        // the previous step.
        resolvedFontFaceName = config.getResolvedFaceName(familyName);
        fontFace = config.getFontFace (resolvedFontFaceName);
      }
    }
    catch (NotFoundException t) { /* do nothing */ }

    // This method never returns null. A missing configuration, a failed lookup or a null face all
    // end in a VoidFace built from the document's family name and the last resolved name.
    if (fontFace == null)
    {
       fontFace = new VoidFace(this.familyName, resolvedFontFaceName, bold, italic, 0.8f, 1.1f);
    }
    return fontFace;
  }

  /**
  * Resolve the font face name to use in rendering the font described by
  * this object.  By first resolving the family name (e.g. from a family 
  * name specified by the XML document to a resolved name that might
  * actually exist on the host system...) we can then use it to get the
  * appropriate font face name to use when rendering.
  * <p>
  * It's sometimes useful to know the font face name instead of a
  * <code>FontFace</code> instance associated with a font family name.
  *
  * @param config Configuration object in use.
  * @param bold The bold value associated with this font.
  * @param italic The italic value associated with this font.
  */

  public String resolveFontFaceName
  (
  FontConfiguration config,
  boolean bold,
  boolean italic
  )
  {
    // This local shadows the field and is used only to look up the alternate face name.
    String familyName = resolveFamilyName(config,bold,italic);

    String fontFaceName =
      (config != null) ? config.getFontFaceAlternateName(familyName) : null;
    // The fallback is the unresolved field familyName, not the resolved local. So without a
    // configuration or an alternate, the document's name is returned.
    if (fontFaceName == null) {
      fontFaceName = this.familyName;
    }

    return fontFaceName;
  }


  //
  //  Data Members
  //  ----------------------------------------------------------------------

  public short fontId;
  public short characterSet;
  public boolean trueType;
  public int weight;

  private String familyName;
}
