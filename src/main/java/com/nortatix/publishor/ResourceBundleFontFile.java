package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

public class ResourceBundleFontFile extends AbstractFont implements FontFaceSet {
  
  public static final String ENCODING_UTF8 = "UTF-8";

  public static final String NAME_KEY = "name"; // Font name entry indicator

  public static final String FONT_PATH_PREFIX = "com/nortatix/font/";

  public static final String RESOLUTION_KEY = "resolution"; // Font resolution entry indicator

  public static final String FIELD_SEPARATOR = ";"; // Field separator

  public static final String SPACE = " "; // Space

  public static final String FORMAT_NAME = "rbf"; // ResourceBundleFontFile

  private Map charToIndex = new HashMap();

  private PsMetricSource[] glyphs; // Glyph metrics

  private String familyName; // Font name

  private int firstIndex; // First glyph index

  private int defaultIndex; // Default glyph index

  private String sourceName; // The name of the parsed RB file

  private Integer resolution; // Font resolution

  /**
   * Creates a resource bundled font with the specified name
   *
   * @param fontName the font name
   *
   * @exception java.io.IOException if an error occured while reading this
   * font
   */

  public ResourceBundleFontFile (String fontName) throws IOException {
    super(FORMAT_NAME);

    sourceName = fontName;
    ResourceBundle bundle;

    try {
      bundle = ResourceBundle.getBundle(fontName, Locale.getDefault());
      Map metrics = new HashMap();

      // Populate the metrics map

      int lowGlyphCode = Integer.MAX_VALUE;
      int highGlyphCode = Integer.MIN_VALUE;
      Enumeration keys = bundle.getKeys();

      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        String value = bundle.getString(key);

        // In case there is a comment, ignore

        int commentStart = value.indexOf('#');

        if (commentStart >= 0) {
          value = value.substring(0, commentStart);
        }

        // In case one of the keys was malformed

        try {
          if (key.equals(NAME_KEY)) { // Plain entry
            familyName = value;
          } else if (key.equals(RESOLUTION_KEY)) { // Plain entry
            resolution = new Integer(value);
          } else {
            Number glyphCode = new Integer(key);
            final String glyphSpec = value;

            PsMetricSource glyphMetric = new PsMetricSource() {

              public String name;

              public int advance;

              public short height;

              public short descent;

              private final ResourceBundleFontFile owner =
                ResourceBundleFontFile.this;

              {
                // Parse glyph spec

                // 20;2813;1294;-466

                int fieldStart = 0;
                int fieldEnd = glyphSpec.indexOf(FIELD_SEPARATOR);
                String name = glyphSpec.substring(fieldStart, fieldEnd);
                String remainder = glyphSpec.substring(fieldEnd + 1);
                fieldEnd = remainder.indexOf(FIELD_SEPARATOR);
                String advance = remainder.substring(0, fieldEnd);
                remainder = remainder.substring(fieldEnd + 1);
                fieldEnd = remainder.indexOf(FIELD_SEPARATOR);
                String height = remainder.substring(0, fieldEnd);
                String descent = remainder.substring(fieldEnd + 1);

                this.name = ResourceBundleFontFile.decodeName(name);
                this.advance = Integer.parseInt(advance);
                this.height = (short) Integer.parseInt(height);
                this.descent = (short) Integer.parseInt(descent);
              }

              /**
               * Returns the minimum glyph dimension
               *
               *
               * @return the minimum glyph dimension
               */

              public float getMinimum() {
                return (float) advance;
              }

              /**
               * Scales the advance by the specified value and the font resolution
               *
               *
               * @param value the scaling value
               *
               * @return value*advance/resolution
               */

              public float scale(float value) {
                float result =
                  value * advance / ResourceBundleFontFile.resolutionOf(owner).
                  intValue();

                return result;
              }

              /**
               * Returns the rendered bounding box of the glyph
               *
               *
               * @return the rendered bounding box of the glyph
               */

              public short[] getSamples() {
                throw new UnsupportedOperationException(
                  "RBFGlyph:getBounds:Currently not supported");
              }

              /**
               * Returns the glyph name
               *
               *
               * @return the glyph name
               */

              public String getName() {
                return name;
              }

              /**
               * Returns the maximum glyph dimension
               *
               *
               * @return the maximum glyph dimension
               */

              public float getMaximum() {
                return (float) this.height;
              }

              /**
               * Scales the height by the specified value and the font resolution
               *
               *
               * @param value the scaling value
               *
               * @return value*height/resolution
               */

              public float offsetBy(float value) {
                return value * this.height / ResourceBundleFontFile.resolutionOf(owner).
                  intValue();
              }

              /**
               * Returns the default glyph metric
               *
               *
               * @return always zero
               */

              public float getDefault() {
                return 0.0f;
              }

              /**
               * Returns the normalized glyph dimension
               *
               *
               * @return always zero
               */

              public float normalize(float value) {
                return 0.0f;
              }

              /**
               * Returns a string representation of the metric
               *
               *
               * @return a string representation of the metric
               */

              public String toString() {
                StringBuffer result = new StringBuffer();

                result.append(advance).append(ResourceBundleFontFile.SPACE).append(height).
                append(ResourceBundleFontFile.SPACE).append("0");

                return result.toString();
              }
            };

            metrics.put(glyphCode, glyphMetric);

            int glyphIndex = glyphCode.intValue();

            if (glyphIndex < lowGlyphCode) {
              lowGlyphCode = glyphIndex;
            }

            if (glyphIndex > highGlyphCode) {
              highGlyphCode = glyphIndex;
            }
          }
        } catch (Exception error) {
          System.err.println(
            "RBFFile:<init>:Warning:While loading resource bundle '" +
            fontName + "':" + error);
        }
      }

      // Setup glyph map

      if (highGlyphCode >= lowGlyphCode) {
        glyphs = new PsMetricSource[highGlyphCode - lowGlyphCode + 1];
        firstIndex = lowGlyphCode;
        defaultIndex = firstIndex;

        for (Iterator i = metrics.entrySet().iterator(); i.hasNext(); ) {
          Map.Entry entry = (Map.Entry) i.next();
          int key = ((Integer) entry.getKey()).intValue();
          PsMetricSource metric = (PsMetricSource) entry.getValue();

          glyphs[key - firstIndex] = metric;

          String chars = metric.getName();

          for (int c = 0; chars != null && c < chars.length(); c++) {
            charToIndex.put(new Character(chars.charAt(c)), new Integer(key));
          }
        }
      } else {
        glyphs = new PsMetricSource[0];
      }

      // Process mandatory requirements

      if (familyName == null) {
        throw new UnsupportedEncodingException(
          "RBFFile:<init>:Not a RBF file:Missing name");
      }

      if (resolution == null) {
        throw new UnsupportedEncodingException(
          "RBFFile:<init>:Not a RBF file:Missing resolution");
      }
    } catch (Exception error) {
      throw new IOException("RBFFile:<init>:Resource bundle '" + fontName +
                            "' loading failed:" + error);
    }
  }

  /**
   * Returns the known font faces, if any
   *
   *
   * @return a collection of known font faces
   *
   */

  public Collection getFontFaces() {
    return new FaceCollection(this);
  }

  /**
   * Returns the set of known font names, if any
   *
   *
   * @return the set of known font names
   *
   */

  public Set getFontFaceNames() {
    return new FaceCollection(getName());
  }

  /**
   * Returns a glyph vector for this set of glyphs
   *
   * @param frc a font render context
   * @param string a plain text string or ""
   *
   * @return a <code>GlyphVector</code>
   *
   */

  public GlyphVector createGlyphVector(FontRenderContext frc, String string) {
    throw new UnsupportedOperationException("PFMFile:createGlyphVector");
  }

  /**
   * Returns the advance the specified character
   *
   *
   * @param charCode a character
   *
   * @param fontSize the text size
   *
   * @return the advance for this character
   */

  public float getCharWidth(char charCode, float fontSize) {

    // Character to glyph index mapping

    Integer aux = (Integer) charToIndex.get(new Character(charCode));
    int index = (aux != null) ? aux.intValue() : defaultIndex;
    PsMetricSource metrics = glyphs[index - firstIndex];

    return (metrics != null) ? metrics.scale(fontSize) : 0.0f;
  }

  /**
   * Returns the glyph bounds
   *
   *
   * @return the glyph bounds
   */

  public short[] getBounds() {
    throw new UnsupportedOperationException(
      "RBFFile:getBounds:Currently not supported");
  }

  /**
   * Returns this glyph bounds
   *
   *
   * @param c the glyph character
   *
   * @return the glyph bounds
   */

  public short[] getCharBounds(char c) {
    throw new UnsupportedOperationException(
      "RBFFace:getBounds:Currently not supported");
  }

  /**
   * Returns the character count
   *
   *
   * @return the character count
   */

  public int getCharCount() {
    return charToIndex.size();
  }

  /**
   * Returns the face containing the specified character
   *
   *
   * @param c the character to obtain a glyph for
   *
   * @return this face if the font does contain the character,
   * null otherwise
   */

  public FontFace getFaceForCharacter(char c) {
    return containsChar(c) ? this : null;
  }

  /**
   * Returns the font name
   *
   *
   * @return the font name
   */

  public String getName() {
    return familyName;
  }

  /**
   * Returns the font family name
   *
   *
   * @return the font family name
   */

  public String getFamily() {
    throw new UnsupportedOperationException("RBFFile:getFamilyName");
  }

  /**
   * Get the ascent from the font
   *
   * @param size the point size to evaluate at
   *
   * @return ascent the ascent of the font
   */

  public float getAscent(float size) {
    throw new UnsupportedOperationException("RBFFace:getFontAscent");
  }

  /**
   * Get the descent from the font
   *
   * @param size the point size to evaluate at
   *
   * @return descent the descent of the font
   */

  public float getDescent(float size) {
    throw new UnsupportedOperationException("RBFFace:getFontDescent");
  }

  /**
   * Get the leading from the font
   *
   * @param size the point size to evaluate at
   *
   * @return leading the leading of the font
   */

  public float getLeading(float size) {
    throw new UnsupportedOperationException("RBFFace:getFontLeading");
  }

  /**
   * Returns this glyph by index or an undefined value
   *
   *
   * @param index the glyph index (0-origin)
   *
   * @return this glyph metrics
   */

  public PsMetricSource getGlyph(int index) {
    return glyphs[index];
  }

  /**
   * Returns the glyph count
   *
   *
   * @return the glyph count
   */

  public int getGlyphCount() {
    return glyphs.length;
  }

  /**
   * Returns height above the baseline of this string
   *
   *
   * @param fontSize a suggested font size in points
   *
   * @return the height above the baseline of this string
   */

  public float getLineHeight(float fontSize) {
    throw new UnsupportedOperationException(
      "RBFFace:getLineHeight:Not implemented yet");
  }

  /**
   * Returns height of a character above the baseline
   *
   *
   * @param charCode a character
   *
   * @param fontSize a suggested font size in points
   *
   * @return height of a character above the baseline
   */

  public float getCharLineHeight(char charCode, float fontSize) {
    throw new UnsupportedOperationException(
      "RBFFace:getLineHeight:Not implemented yet");
  }

  /**
   * Returns row height of a suggested row of text containing
   * the specified string
   *
   *
   * @param string a plain text string
   *
   * @param fontSize a suggested font size in points
   *
   * @return row height of a suggested row of text containing
   * the specified string
   */

  public float getStringLineHeight(String string, float fontSize) {
    throw new UnsupportedOperationException(
      "RBFFace:getLineHeight:Not implemented yet");
  }

  /**
   * Returns the PostScript name of this font
   *
   *
   * @return the PostScript name of this font
   */

  public String getPostScriptNames() {
    throw new UnsupportedOperationException("RBFFile:getPSName");
  }

  /**
   * Returns font resolution
   *
   *
   * @return the font resolution
   */

  public int getResolution() {
    return resolution.intValue();
  }

  /**
   * Returns the font units per em: the metrics are given in units of
   * the font resolution
   *
   *
   * @return the font resolution
   */

  public int getUnitsPerEm() {
    return getResolution();
  }

  /**
   * Returns true if this font is bold, false otherwise
   *
   *
   * @return true if this font is bold, false otherwise
   */

  public boolean isBold() {
    return false;
  }

  /**
   * Returns true if this font contains the specified character
   *
   *
   * @param c a character
   *
   * @return true if this font contains the specified character
   */

  public boolean containsChar(char c) {
    return charToIndex.containsKey(new Character(c));
  }

  /**
   * Returns true if this font is italic, false otherwise
   *
   *
   * @return true if this font is italic, false otherwise
   */

  public boolean isItalic() {
    return false;
  }

  /**
   * Returns true if this font is outlined, false otherwise
   *
   *
   * @return true if this font is outlined, false otherwise
   */

  public boolean isFixedPitch() {
    return false;
  }

  /**
   * Returns true if this font has kerning, false otherwise
   *
   *
   * @return true if this font has kerning, false otherwise
   */

  public boolean isSymbolic() {
    return false;
  }

  /**
   * Returns true if this font contains the specified face
   *
   *
   * @param faceName a face name
   * @param strict if true, actual name must match, otherwise
   *               only the numbers in the name are checked
   *
   * @return true if this font contains the specified face
   */

  public boolean hasFace(String faceName, boolean strict) {
    return faceName != null ?
           Fonts.matchesAny(faceName, getName(), strict) :
           false;
  }

  /**
   * Returns the face with the specified name
   *
   *
   * @param faceName a face name
   * @param strict if true, actual name must match, otherwise
   *               only the numbers in the name are checked
   *
   * @return the face with the specified name
   *
   * @exception NotFoundException if the face could not be obtained
   */

  public FontFace getFace(String faceName, boolean strict) throws
    NotFoundException {
    boolean found = faceName != null ? Fonts.matchesAny(faceName, getName(),
      strict) : false;

    if (found) {
      return this;
    } else {
      throw new NotFoundException("RBFFile:getFontFace:No such face:" +
                                  faceName);
    }
  }

  /**
   * Returns this font source file (null for synthetic fonts)
   *
   *
   * @return this font source file (null for synthetic fonts)
   */

  public File getFile() {
    return null;
  }

  /**
   * Returns index of this font face with respect to its source file
   *
   *
   * @return index of this font face with respect to its source file
   */

  public int getFaceIndex() {
    return 3;
  }

  /**
   * Returns true if this font contains data
   *
   *
   * @return if true this font contains data
   */

  public boolean isLoaded() {
    return false;
  }

  /**
   * Returns a string representation of this object
   *
   * @return string a string representation of this object
   */

  public String toString() {
    return getName() +
           " (" + FORMAT_NAME.toUpperCase() + " " + sourceName + ")";
  }

  // Hex encoding --------------------------------------------------------------

  /**
   * Parses an unicode character from its hexadecimal representation
   *
   * @param hex the hexadecimal representation of a char
   *
   * @return the unicode character
   */

  private static char parseHexChar(String hex) {
    return (char) Integer.parseInt(hex, 16);
  }

  /**
   * Parse a set of characters from their hexadecimal representation
   *
   * @param multiHex contains the hex encoded set of characters
   *
   * @return a string containing the parsed characters
   */

  private static String parseHexChars(String multiHex) {
    StringBuffer result = new StringBuffer();

    if (multiHex != null) {
      int fieldStart = 0;
      int fieldEnd = multiHex.indexOf(SPACE);

      while (fieldEnd >= 0) { // Spaces found
        result.append(parseHexChar(multiHex.substring(fieldStart, fieldEnd)));
        fieldStart = fieldEnd + 1;
        fieldEnd = multiHex.indexOf(SPACE, fieldStart);
      }

      result.append(parseHexChar(multiHex.substring(fieldStart)));
    }

    return result.toString();
  }

  /**
   * Returns the hex representation of an unicode character
   *
   * @param aChar the character to encode
   *
   * @return the hex representation of an unicode character
   */

  private static String toHexString(char aChar) {
    return Integer.toHexString(aChar);
  }

  /**
   * Encodes the character set using the hex representation
   *
   * @param name the character set
   *
   * @return the hex encoded character set
   */

  private static String encodeHexChars(String name) {
    StringBuffer result = new StringBuffer();

    if (name != null) {
      int length = name.length();

      if (length > 0) {
        result.append(toHexString(name.charAt(0)));

        for (int i = 1; i < length; i++) {
          result.append(SPACE).append(toHexString(name.charAt(i)));
        }
      }
    }

    return result.toString();
  }

  // Export ------------------------------------------------------------------

  /**
   * Writes the font properties as an entry of the font section of a jar file
   *
   * @param font the font face to save
   * @param jar the underlying jar output stream
   *
   * @exception IOException if an error occured while writing the font section
   */

  public static void writePropertiesEntry(FontFace font, JarOutputStream jar) throws
    IOException {
    String entryName = FONT_PATH_PREFIX + font.getName() + ".properties";
    ZipEntry entry = new ZipEntry(entryName);

    try {
      jar.putNextEntry(entry);
      writeProperties(font, jar);
    } finally {
      jar.closeEntry();
    }
  }

  /**
   * Writes properties to the given file
   *
   * @param font the font face to save
   * @param file the file to receive the font properties
   *
   * @exception IOException if an error occured while writing the font file
   */

  public static void writePropertiesFile(FontFace font, File file) throws
    IOException {
    OutputStream output = new FileOutputStream(file);

    try {
      writeProperties(font, output);
    } finally {
      output.close();
    }
  }

  /**
   * Writes properties to the specified destination
   *
   * @param font the font face to save
   * @param output the underlying data output stream
   *
   * @exception IOException if an error occured while writing
   */

  public static void writeProperties(FontFace font, OutputStream output) throws
    IOException {
    int glyphCount = font.getGlyphCount();

    // Write name field

    output.write(NAME_KEY.getBytes(ENCODING_UTF8));
    output.write("=".getBytes(ENCODING_UTF8));
    output.write(font.getName().getBytes(ENCODING_UTF8));
    output.write("\n".getBytes(ENCODING_UTF8));

    // Write resolution field

    output.write(RESOLUTION_KEY.getBytes(ENCODING_UTF8));
    output.write("=".getBytes(ENCODING_UTF8));
    output.write(new String("" + font.getResolution()).getBytes(
      ENCODING_UTF8));
    output.write("\n".getBytes(ENCODING_UTF8));

    // Write line separator

    byte[] terminator = new String("\n").getBytes(ENCODING_UTF8);

    // Glyphs are keyed by their code: the first one follows the first index

    int firstCode = (font instanceof ResourceBundleFontFile) ?
                    ((ResourceBundleFontFile) font).firstIndex : 0;

    // Write each glyph under a line

    for (int i = 0; i < glyphCount; ++i) {
      PsMetricSource glyph = font.getGlyph(i);

      if (glyph == null) {
        continue;
      }

      StringBuffer line = new StringBuffer(encodeHexChars(glyph.getName())).
                          append(FIELD_SEPARATOR).append(Math.round(glyph.getMinimum())).
                          append(FIELD_SEPARATOR).append(Math.round(glyph.getMaximum())).
                          append(FIELD_SEPARATOR).append(Math.round(glyph.getDefault()));

      output.write(new String((firstCode + i) + "=").getBytes(ENCODING_UTF8));
      output.write(line.toString().getBytes(ENCODING_UTF8));
      output.write(terminator);
    }
  }

  /**
   * Decodes a font character set
   *
   * @param name a font character set
   *
   * @return a decoding of the specified character set
   */

  public static String decodeName(String name) {
    return parseHexChars(name);
  }

  /**
   * Returns resolution
   *
   * @param font the font
   *
   * @return resolution
   */

  public static Integer resolutionOf(ResourceBundleFontFile font) {
    return font.resolution;
  }
}
