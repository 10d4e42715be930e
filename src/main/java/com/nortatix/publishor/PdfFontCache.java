package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.font.FontConfiguration;

import java.awt.Font;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads and caches fonts read from PDF font streams.
 * Each font stream is loaded only once; when no font stream is given,
 * or it cannot be used, a matching system font is used instead.
 */
public class PdfFontCache implements PdfConstants {

  /** Maps font stream keys to pairs of font file and AWT font. */
  private Map fontCache = new HashMap();

  /** Font manager used to find system font files. */
  private FontConfiguration fontConfiguration;

  private Logger resources;

  /** Value of Font.TYPE1_FONT, or null if the JDK does not support it. */
  private static Integer type1FontFlag;

  /** Cached java.awt.Font class. */
  public static Class fontClass;

  /** Serif font at 1-point size. */
  public static final Font DEFAULT_FONT = new Font("serif", Font.PLAIN, 1);

  static {
    // Get value of Font.TYPE1_FONT (not present in every JDK version).
    try {
      fontClass = (fontClass == null)
          ? PdfFontCache.loadClass("java.awt.Font") : fontClass;
      Field field = fontClass.getField("TYPE1_FONT");
      type1FontFlag = new Integer(field.getInt(null));
    }
    catch (Throwable thr) {
      System.err.println(
          "PDFFontCache:<cinit>:Warning:Local JDK version does not support "
          + "TYPE1 fonts");
      type1FontFlag = null;
    }
  }

  /**
   * Initialize.
   */
  public PdfFontCache(Logger resources, FontConfiguration fontConfiguration) {
    this.resources = resources;
    this.fontConfiguration = fontConfiguration;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof PdfFontCache)) {
      return false;
    }

    PdfFontCache that = (PdfFontCache)obj;
    return ObjectUtil.equalObjects(this.fontCache, that.fontCache);
  }

  /**
   * Returns a hash for use in collections.
   */
  public int hashCode() {
    return ObjectUtil.hashValue(this.fontCache);
  }

  /**
   * Returns an XML representation listing the cached font keys.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("<pdfFontSet>");

    for (Iterator iter = this.fontCache.keySet().iterator(); iter.hasNext();) {
      String font = (String)iter.next();

      buffer.append("<font>");
      buffer.append(font);
      buffer.append("</font>");
    }

    buffer.append("</pdfFontSet>");

    return buffer.toString();
  }

  /**
   * Loads a Type 1 font from a PDF font stream, or a system substitute.
   * @param awtFontName does not have to match the actual font name.
   * @return a font at 1-point size.
   */
  public Font loadType1Font(PdfName basePdfFontName, 
      String awtFontName, PdfStream fontFile, CharacterMap charMap)
      throws PdfException {

    // Find the font file and where it's described.
    Measurable key = (fontFile != null) ? fontFile.getMeasurable() : null;
    Pair pair = (Pair)this.fontCache.get(key);

    // Create the file and the AWT font.
    Font font = null;

    if (pair == null) {
      PdfFontFile fontFile1 = null;

      try {
        // Font file specified?
        if ((fontFile == null) || (type1FontFlag == null)) {
          // No, find placeholder font.
          font = loadSystemFont(awtFontName);
        }
        else {
          // Read font file.
          InputStream inStream = fontFile.openStream(true);

          try {
            String basePdfFontName2 = (basePdfFontName != null) 
                ? basePdfFontName.getName() : null;

            fontFile1 = new PdfFontFile(null, basePdfFontName2, awtFontName, 
                inStream);

            // Install custom encoding (if any) in the font file.
            fontFile1.applyEncoding(charMap);
          }
          catch (Exception exc) {
            throw new PdfException("PDFDescribedFont:addFontFile1:While importing '"
                + awtFontName + "'", exc);
          }
          finally {
            IoUtils.closeInputStream(inStream);
          }

          InputStream destStream = null;

          try {
            // Open the font stream a second time for the AWT font.
            destStream = fontFile.openStream(true);

            // Create the Type 1 AWT font.
            font = Font.createFont(type1FontFlag.intValue(), destStream);
          }
          catch (Exception exc) {
            throw new PdfException("PDFDescribedFont:addFontFile1", exc);
          }
          finally {
            IoUtils.closeInputStream(destStream);
          }
        }
      }
      finally {
        // Store the pair.
        if (key != null) {
          this.fontCache.put(key, new Pair(fontFile1, font));
        }
      }
    }
    else {
      PdfFontFile fontFile1 = (PdfFontFile)pair.getFirst();

      if (fontFile1 == null) {
        throw new PdfException("PDFDescribedFont:addFontFile1:"
            + "Corrupted font: " + awtFontName);
      }

      // Install new encoding (if any) in the font file.
      fontFile1.applyEncoding(charMap);
      
      font = (Font)pair.getSecond();
    }

    return font;
  }

  /**
   * Loads a TrueType font from a PDF font stream, or a system substitute.
   * @param awtFontName does not have to match the actual font name.
   * @return a font at 1-point size.
   */
  public Font loadType2Font(PdfName basePdfFontName, 
      String awtFontName, PdfStream fontFile,
      CharacterMap ansiEncoding, CharacterMap specialEncoding) 
      throws PdfException {

    // Check cache.
    Measurable key = (fontFile != null) ? fontFile.getMeasurable() : null;
    Pair pair = (Pair)this.fontCache.get(key);

    Font font = null;

    if (pair == null) {
      PdfTrueTypeFontFile fontFile2 = null;

      try {
        // Can we find the font file?
        if (fontFile == null) {
          // No, find placeholder font.
          font = loadSystemFont(awtFontName);
        }
        else {
          // Yes, read the font into a random access source.
          InputStream inStream = null;

          try {
            inStream = fontFile.openStream(true);

            RandomAccessSource inFile;
            if (inStream instanceof RandomAccessSource) {
              inFile = (RandomAccessSource)inStream;
            }
            else {
              try {
                inFile = new RandomAccessByteArrayInputStream(inStream);
              }
              finally {
                inStream.close();
              }
            }

            try {
              String basePdfFontName2 = (basePdfFontName != null) 
                  ? basePdfFontName.getName() : null;

              fontFile2 = new PdfTrueTypeFontFile(null, basePdfFontName2, awtFontName, 
                  inFile);

              // Install custom encodings (if any) in the font file.
              fontFile2.applyEncodings(ansiEncoding, specialEncoding);

              // Open the converted font.
              inStream = fontFile2.openStream();

              // Return TrueType version of the font.
              font = Font.createFont(Font.TRUETYPE_FONT, inStream);
            }
            finally {
              IoUtils.closeRandomAccessStream(inFile);
            }
          }
          catch (Exception exc) {
            throw new PdfException("PDFDescribedFont:addFontFile2", exc);
          }
          finally {
            IoUtils.closeInputStream(inStream);
          }
        }
      }
      finally {
        // Save the pair.
        if (key != null) {
          this.fontCache.put(key, new Pair(fontFile2, font));
        }
      }
    }
    else {
      PdfTrueTypeFontFile fontFile2 = (PdfTrueTypeFontFile)pair.getFirst();

      if (fontFile2 == null) {
        // Resource failure.
        throw new PdfException("PDFDescribedFont:addFontFile2:"
            + "Corrupted font: " + awtFontName);
      }

      // Install custom encodings (if any) in the font file.
      fontFile2.applyEncodings(ansiEncoding, specialEncoding);
      
      font = (Font)pair.getSecond();
    }

    return font;
  }

  /**
   * Loads a Type 1C or CID Type 0C font from a PDF font stream,
   * or a system substitute.
   * @param awtFontName does not have to match the actual font name.
   * @return a font at 1-point size.
   */
  public Font loadCffFont(PdfName basePdfFontName, String awtFontName,
      PdfStream fontFile, CharacterMap charMap) throws PdfException {

    // Find the font file and where it's described.
    Measurable key = (fontFile != null) ? fontFile.getMeasurable() : null;
    Pair pair = (Pair)this.fontCache.get(key);

    // Create the file and the AWT font.
    Font font = null;

    if (pair == null) {
      PdfCffFontFile fontFile3 = null;

      try {
        // Can we find the font file?
        if ((fontFile != null) && (type1FontFlag != null)) {
          // Yes, read font file.

          // Get subtype of this font type.
          PdfName pdfSubtype = fontFile.getNameObject("Subtype");

          if (pdfSubtype == null) {
            throw new PdfException("PDFFontCache:addFontFile3:"
                + "No subtype:" + fontFile);
          }

          // Supported types and conversions:
          String subtype = pdfSubtype.getName();

          if (!(subtype.equals("Type1C")
              || subtype.equals("CIDFontType0C"))) {
            throw new PdfException("PDFFontCache:addFontFile3:"
                + "Unsupported subtype:" + subtype);
          }

          InputStream inStream = null;

          try {
            // Read font file.
            inStream = fontFile.openStream(true);

            // Get a random access source.
            RandomAccessSource inFile;

            if (inStream instanceof RandomAccessSource) {
              inFile = (RandomAccessSource)inStream;
            }
            else {
              try {
                inFile = new RandomAccessByteArrayInputStream(inStream);
              }
              finally {
                inStream.close();
              }
            }

            try {
              String basePdfFontName2 = (basePdfFontName != null) 
                  ? basePdfFontName.getName() : null;

              fontFile3 = new PdfCffFontFile(basePdfFontName2, awtFontName, inFile);

              // Install custom encoding (if any) in the font file.
              fontFile3.fillCMap(charMap);

              // Open the converted font.
              inStream = fontFile3.openStream();

              // CID fonts carry an extra mapping.
              Map adjust = (fontFile3.isCid())
                  ? fontFile3.getDictionary() : null;

              // Return Type-1 version of the font.
              font = Font.createFont(type1FontFlag.intValue(), inStream);

              if (adjust != null) {
                // Adjust font encoding if CID font.
                font = new CidFont(font, adjust);
              }
            }
            finally {
              IoUtils.closeRandomAccessStream(inFile);
            }
          }
          catch (Exception exc) {
            // The font program cannot be used: take a system font instead.
            if (resources != null) {
              resources.info("PDFDescribedFont:addFontFile3:" + awtFontName + ":" + exc.getMessage());
            }
            font = loadSystemFont(awtFontName);
          }
          finally {
            IoUtils.closeInputStream(inStream);
          }
        }
        else {
          // No, find placeholder font.
          font = loadSystemFont(awtFontName);
        }
      }
      finally {
        // Store the pair.
        if (key != null) {
          this.fontCache.put(key, new Pair(fontFile3, font));
        }
      }
    }
    else {
      PdfCffFontFile fontFile3 = (PdfCffFontFile)pair.getFirst();

      if (fontFile3 == null) {
        if (pair.getSecond() != null) {
          // System font used in place of the font program.
          return (Font)pair.getSecond();
        }
        throw new PdfException("PDFDescribedFont:addFontFile3:" + 
            "Corrupted font: " + awtFontName);
      }

      // Install custom encoding (if any) in the font file.
      fontFile3.fillCMap(charMap);
      
      font = (Font)pair.getSecond();
    }

    return font;
  }

  /**
   * Derives a named font in the specified point size
   * from the original font in the cache.
   */
  public Font getDerivedFont(String fontName, float fontSize) {
    Font font = null;

    // Have font file been loaded? The cache is keyed by font file.
    Iterator pairs = this.fontCache.values().iterator();
    while (font == null && pairs.hasNext()) {
      Font loaded = (Font)((Pair)pairs.next()).getSecond();

      if (loaded != null && loaded.getFontName().equals(fontName)) {
        // Yes. Derive font at new point size.
        font = loaded.deriveFont(fontSize);
      }
    }

    return font;
  }

  public FontConfiguration getFontConfiguration() {
    return this.fontConfiguration;
  }

  /**
   * Tries to find a font matching the specified description.
   */
  public Font loadSystemFont(String fontName) {
    FontFace fontFace = null;
    Font font = null;

    if (this.fontConfiguration != null) {
      // Look up a configured face matching the name.
      try {
        String facename = Fonts.escape(fontName);
        facename = this.fontConfiguration.getFontFaceName(facename);
        fontFace = this.fontConfiguration.getFontFace(facename);
      }
      catch (NotFoundException exc) {
        // Will retry.
      }

      try {
        if (fontFace == null) {
          // Not found, get any suitable face.
          fontFace = this.fontConfiguration.getDefaultFontFace();
        }

        font = this.fontConfiguration.getAWTFont(
            fontFace.getFaceName(),
            Fonts.styleFlags(fontFace), 1.0F);
      }
      catch (NotFoundException exc) {
        // Ignore exception.
      }
    }

    if (font == null) {
      // Return default font as last resort.
      font = new Font("SansSerif", Font.PLAIN, 1);
    }

    return font;
  }

  /**
   * Returns the resources given at construction.
   * @return the resources value.
   */
  public Logger getResources() {
    return this.resources;
  }

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }
  
}
