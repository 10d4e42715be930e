/*
 * Reads the settings that the two CID font kinds share from a font dictionary: system info, the DW
 * default width, the DW2 vertical defaults, and the W array, which is expanded into a map from
 * each CID to its width. createFont checks Type and Subtype and builds the matching subclass for
 * CIDFontType0 or CIDFontType2. getGlyphVector decodes bytes through textDecoder into characters.
 * It turns each character into a glyph id, through the CidFont attribute table when there is one,
 * and draws the ids with the underlying Font. loadFont clears encoding2 and textDecoder only while
 * the superclass loads, then restores both.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parent class for the PDF CIDFont implementations.
 * CIDFontType2 and CIDFontType0 fonts share common behaviour.
 */

public abstract class AbstractCidFont
  extends Type1Font
{

  public AbstractCidFont(PdfDictionary dict,
                         CharacterMap parentEncoding,
                         PdfFontCache fontCache)
    throws PdfException
  {
    // The Type1Font constructor runs before this class's field initializers, so during it dw2 is
    // still null and widthMap is unset.
    super(dict, parentEncoding, fontCache);

    cidSystemInfo = dict.getDictionary2("CIDSystemInfo");

    //Load up the default width for missing values
    defaultWidth2 = dict.getLong("DW", 1000L);

    //Load up the default vertical offsets for missing values
    PdfArray dw2 = dict.getArray("DW2");

    // Only the first two DW2 entries are read; with no DW2 the defaults 880 and -1000 apply.
    if (dw2!=null) {
      this.dw2[0] = dw2.getNumber(0).floatValue();
      this.dw2[1] = dw2.getNumber(1).floatValue();
    }
    else {
      this.dw2[0]=880f;
      this.dw2[1]=-1000f;
    }

    //Build the width map
    PdfArray wArr = dict.getArray("W");

    // widthMap is null, not an empty map, when the dictionary has no W array.
    widthMap = buildWidthMap(wArr);
  }

  public boolean equals(Object obj)
  {
    // Beyond the type check, equality is whatever Type1Font.equals compares.
    if (!(obj instanceof AbstractCidFont)) return false;
    else {
      return super.equals(obj);
    }
  }

  public GlyphVector getGlyphVector(byte[] src, int offset, int length,
                                    FontRenderContext context, float fontSize,
                                    List glyphList)
    throws PdfException
  {
    // The sized font may be a CidFont wrapper; its attribute map then turns decoded characters
    // into glyph ids, and its wrapped Font is the one that draws them.
    Font f = getSizedFont(fontSize);

    try {
      String s = textDecoder.decodeBytes(src, offset, length,
                                         '\ufffd', glyphList, f,
                                         null);
      int[] glyphs = new int[s.length()];
      Map attributes=null;

      if (f instanceof CidFont) {
        CidFont cidFont = (CidFont)f;

        attributes = cidFont.getAttributes();
        f = cidFont.getFont();
      }

      if (attributes!=null) {
        for (int i=0; i<glyphs.length; i++) {
          // A character with no entry in the attribute map keeps its own code as the glyph id, so
          // 'A' with no mapping becomes glyph 65.
          Integer keyObj = new Integer(s.charAt(i));
          Integer mapObj = (Integer)attributes.get(keyObj);

          glyphs[i] = (mapObj!=null)?mapObj.intValue():keyObj.intValue();
        }
      }
      else {
        // Without an attribute map, each character code is used directly as the glyph index.
        for (int i=0; i<glyphs.length; i++) {
          glyphs[i] = (int)s.charAt(i);
        }
      }

      // f is the unwrapped Font here when getSizedFont returned a CidFont.
      return f.createGlyphVector(context, glyphs);
    }
    catch (InvalidParameterException e) {
      throw new PdfException(e);
    }
  }

  public Font loadFont()
    throws PdfException
  {
    //Temporarily suspend character mapping of text for CIDFonts
    CharacterMap savedEncoding = this.encoding2;
    // Both fields are saved and nulled so that super.loadFont runs without character mapping; the
    // finally block restores them even if loading throws.
    CharacterMap savedDecoder = this.textDecoder;

    this.encoding2 = this.textDecoder = null;

    try {
      return super.loadFont();
    }
    finally {
      this.encoding2 = savedEncoding;
      this.textDecoder = savedDecoder;
    }
  }

  /**
   * W has two entry forms: "c [w1 w2 ...]" gives consecutive CIDs from c their own widths, and
   * "cfirst clast w" gives one width to every CID in the range. For example, [1 [500 600] 10 12
   * 700] maps 1 to 500, 2 to 600, and 10, 11 and 12 to 700. Widths are kept as PdfNumber values
   * keyed by Integer CID.
   */
  private Map buildWidthMap(PdfArray wArr) throws PdfException
  {
    Map wMap = null;

    //Create and populate the width map
    if (wArr!=null) {
      wMap = new HashMap();

      for (int i=0, length=wArr.size(); i<length; ) {
        PdfNumber startObj = wArr.getNumber(i++);
        int start = startObj.intValue();
        Object nextObj = wArr.get(i++);

        if (nextObj instanceof PdfArray) {
          PdfArray a = (PdfArray)nextObj;
          int aLength = a.size();

          for (int j=0; j<aLength; j++) {
            // start advances once per entry, so a list of n widths covers start through start+n-1.
            wMap.put(new Integer(start++), a.getNumber(j));
          }
        }
        else {
          // The range form clamps end to MAX_CID and start to at least 0. So "65530 70000 w" fills
          // 65530 through 65535 only, and a range whose end is below its start adds nothing.
          int end = Math.min(((Number)nextObj).intValue(), MAX_CID);
          PdfNumber width = wArr.getNumber(i++);

          for (int j=Math.max(start, 0); j<=end; j++) {
            wMap.put(new Integer(j), width);
          }
        }
      }
    }

    return wMap;
  }

  /**
   * A null dictionary gives null. A Type other than Font, a missing Subtype or any subtype other
   * than the two CID kinds throws PdfException.
   */
  public static PdfFont createFont(PdfDictionary dict,
                                   CharacterMap parentEncoding,
                                   PdfFontCache fontCache)
    throws PdfException
{
    if (dict==null) return null;
    else {
      PdfName typeName = dict.getNameObject("Type");

      if ((typeName==null) || !typeName.getName().equals("Font")) {
        throw new PdfException("PDFCIDFont:create:Not a font:"+dict);
      }
      else {
        PdfName subtypeName = dict.getNameObject("Subtype");

        if (subtypeName==null) {
          throw new PdfException("PDFCIDFont:create:No subtype:"+dict);
              }
        else {
          String subtype = subtypeName.getName();

          if (subtype.equals("CIDFontType0")) {
            return new PdfCidType0Font(dict, parentEncoding, fontCache);
          }
          else if (subtype.equals("CIDFontType2")) {
            return new CidType2Font(dict, parentEncoding, fontCache);
          }
          else {
        throw new PdfException("PDFCIDFont:create:Unsupported subtype:"
                               +subtype);
      }
    }
  }
  }
  }

  /**
   * Maps Integer CID to its PdfNumber width; null when W was absent.
   */
  public Map widthMap;
  public PdfDictionary cidSystemInfo;
  /**
   * The two DW2 numbers, either from the dictionary or the defaults set in the constructor.
   */
  public float[] dw2 = new float[2];
  /**
   * The DW value, 1000 when the dictionary has none.
   */
  public long defaultWidth2;

  public static final int DEFAULT_DW2_FIRST=880;
  public static final int DEFAULT_DW2_SECOND=-1000;
  public static final int DEFAULT_DW=1000;

  //Largest CID value permitted by the PDF specification
  private static final int MAX_CID=0xFFFF;

}
