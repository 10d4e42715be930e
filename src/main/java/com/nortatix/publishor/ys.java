/*
 * Reads a font collection file whose header gives a tag, a version, a font count and one offset
 * per font. Each font is exposed as a FontFaceSet that delegates, by index, to one shared reader.
 * load must run first: until then fonts is null unless set directly, and the queries return empty
 * sets, false or NotFoundException. Set-returning methods merge per-font results into hash sets,
 * while lookups scan fonts in index order and stop at the first hit.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * TrueType collection (TTC) file holding several fonts.
 */
public class ys extends qm {
  // ------------------------------------------------------------------------
  // Constructors
  // ------------------------------------------------------------------------
  /** Open the true type font file so we can read it.
  */
  public ys(File file, boolean dll) throws IOException
    { super(file, dll); }
  /** Open the true type font file so we can read it.
  */
  public ys(String filename, boolean dll) throws IOException
    { super(filename, dll); }
  // ------------------------------------------------------------------------
  // Main
  // ------------------------------------------------------------------------
  /**
   * Command line entry point.
   *
   * @param arg the command line arguments.
   */
  public static void main(String arg[]) {
    // The class object is looked up by name once, cached in classRef, and handed with the
    // arguments to TrueTypeFile.dumpFaces.
    TrueTypeFile.dumpFaces(arg, classRef == null ? (classRef = ys.loadClass("com.nortatix.publishor.ys")) : classRef);
  }
  // ------------------------------------------------------------------------
  // FontFaceSource implementation
  // ------------------------------------------------------------------------
  public Set getFontFaceNames() {
    // Names are merged into a HashSet, so a name present in several fonts appears once; null slots
    // in fonts are skipped.
    Set set = new HashSet();
    if (fonts != null) {
      for (short i = 0; i < fonts.length; i++) {
        FontFaceSet font = fonts[i];
        if (font != null) {
          set.addAll(font.getFontFaceNames());
        }
      }
    }
    return set;
  }
  public Collection getFontFaces() {
    Collection faces = new HashSet();
    if (fonts != null) {
      for (short i = 0; i < fonts.length; i++) {
        FontFaceSet font = fonts[i];
        if (font != null) {
          faces.addAll(font.getFontFaces());
        }
      }
    }
    return faces;
  }
  // ------------------------------------------------------------------------
  // FontFaceSet implementation
  // ------------------------------------------------------------------------
  public boolean hasFace(String faceName, boolean partialParse) {
    if (fonts != null) {
      for (short i = 0; i < fonts.length; i++) {
        FontFaceSet font = fonts[i];
        // Returns at the first font that reports the face; later fonts are not asked.
        if (font != null && font.hasFace(faceName, partialParse)) return true;
      }
    }
    return false;
  }
  public FontFace getFace(String faceName, boolean partialParse)
    throws NotFoundException
  {
    if (fonts != null) {
      for (short i = 0; i < fonts.length; i++) {
        FontFaceSet font = fonts[i];
        if (font != null) {
          try {
            // The first font whose getFace succeeds wins. A NotFoundException from one font moves
            // the search to the next, and only when every font fails does this method throw its
            // own.
            return font.getFace(faceName, partialParse);
          }
          catch (NotFoundException exn) {
            // Ignore this font cause not found
          }
        }
      }
    }
    throw new NotFoundException("TTCFile:getFontFace:No such face:" + faceName);
  }
  public int getFaceIndex() {
    return 5;
  }
  public boolean isLoaded() {
    return true;
  }
  /**
   * @return XML version of this object.
   */
  public String toString() {
    // Wraps each non-null font's own XML, in index order, inside a ttcFile element naming the
    // file.
    StringBuffer xml = new StringBuffer();
    xml.append("<ttcFile");
    xml.append(" file='" + getFile() + "'");
    xml.append(">");
    if (fonts != null) {
      for (short i = 0; i < fonts.length; i++) {
        FontFaceSet ttf = fonts[i];
        if (ttf != null) xml.append(ttf.toString());
      }
    }
    xml.append("</ttcFile>");
    return xml.toString();
  }
  // Accessors   ------------------------------------------------------------
  public Collection getFonts() {
    // Returns the font sets themselves in a HashSet, so index order is lost; the fonts array keeps
    // it.
    Collection fontSet = new HashSet();
    if (fonts != null) {
      for (short i = 0; i < fonts.length; i++) {
        FontFaceSet font = fonts[i];
        if (font != null) {
          fontSet.add(font);
        }
      }
    }
    return fontSet;
  }
  public void load(boolean partialParse) throws IOException {
    try {
      // The header is read from the start of the file, whatever the current position.
      seek(0); // Absolute positioning
      // TTC font header
      long tag = readLongLE();
      if (tag != TAG) {
        throw new UnsupportedEncodingException("TTCFile:init:Not a TTC file");
      }
      long version = readLongLE();
      // Version and font count are both capped at MAX_COUNT, so a corrupt header cannot size the
      // fonts array from an arbitrary value.
      if (version > MAX_COUNT) {
        throw new UnsupportedEncodingException("TTCFile:init:Invalid version");
      }
      long numFonts = readLongLE();
      if (numFonts > MAX_COUNT) {
        throw new IOException("TTCFile:init:Invalid number of fonts");
      }
      this.fonts = new FontFaceSet[(int) numFonts];
      reader = new FileStreamSource(file,
        new RandomAccessFileInputStream(file, true, this), partialParse, (short) numFonts);
      // Read the offset of each font
      for (short i = 0; i < numFonts; i++) {
        // The offsets follow the count directly, one per font, and reach the reader in the same
        // order, so slot i of fonts matches index i of the reader.
        reader.setOffset(i, readLongLE());
      }
      if (version == 0x00020000) {
        // DSIG tag block
        new Long(readLongLE());
        new Long(readLongLE());
        new Long(readLongLE());
      }
      // Initialize font arrays
      for (short i = 0; i < numFonts; i++) {
        final short index = i;
        // Each anonymous set keeps its index in fontIndex and answers every query by passing that
        // index to the shared reader.
        this.fonts[i] = new FontFaceSet() {
          private short fontIndex = index;
          {
            // The font is read while its set is constructed, so by the end of the loop every font
            // has gone through the reader.
            reader.readFont(fontIndex, partialParse);
          }
          public Set getFontFaceNames() {
            return reader.getFaceNames(fontIndex);
          }
          public Collection getFontFaces() {
            return reader.getFaces(fontIndex);
          }
          public boolean hasFace(String faceName, boolean partialParse) {
            return reader.hasName(fontIndex, faceName, partialParse);
          }
          public FontFace getFace(String faceName, boolean partialParse) throws NotFoundException {
            return reader.getFontFace(fontIndex, faceName, partialParse);
          }
          public File getFile() {
            return ys.this.getFile();
          }
          public int getFaceIndex() {
            return 5;
          }
          public boolean isLoaded() {
            return reader.hasMultipleFaces(fontIndex);
          }
          public String toString() {
            StringBuffer xml = new StringBuffer();
            xml.append("<ttcFont");
            xml.append(" index='" + fontIndex + "'");
            xml.append(reader.toXmlString(fontIndex));
            xml.append("</ttcFont>");
            return xml.toString();
          }
        };
      }
    }
    finally {
      // Runs whether the header checks pass or throw, so a rejected file is still closed.
      close();
    }
  }
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException exn) {
      // Turns a missing class into NoClassDefFoundError with the same message, so callers need not
      // handle a checked exception.
      throw new NoClassDefFoundError(exn.getMessage());
    }
  }
  // ------------------------------------------------------------------------
  // INSTANCE VARIABLES
  // ------------------------------------------------------------------------
  public FontFaceSet[]  fonts;
  // ------------------------------------------------------------------------
  // STATIC VARIABLES
  // ------------------------------------------------------------------------
  private static final long TAG = 1953784678;
  private static final long MAX_COUNT = 999999;
  // ------------------------------------------------------------------------
  // Cached class of this type, looked up by name
  public static Class classRef;
}
