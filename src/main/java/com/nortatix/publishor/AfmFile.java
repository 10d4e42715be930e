package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Set;

/**
  * The AfmFile class represents the contents of an Adobe Font Metric (AFM) file.
  */
public class AfmFile extends AfmFace implements FontFaceSet {
  private File file;  // The local file the metrics were read from

  public AfmFile(String fileName) throws IOException {
    this(new File(fileName));
  }

  /**
    * Create a new AfmFile instance using the exisiting local metric file.
    */
  public AfmFile(File file) throws IOException {
    // The canonical path names the face with a "file:" prefix. Both it and the FileReader throw
    // IOException for a path that cannot be resolved or opened, so no instance exists for a
    // missing file.
    super("file:" + file.getCanonicalPath(), new FileReader(file));
    this.file = file;
  }

  /**
    * @return boolean Always returns {@code false} for this implementation.
    */
  public boolean isLoaded() {
    return false;
  }

  /**
    * Indicates whether this font face collection has a font face with the name.
    *
    * @param name The font face name to match.
    * @param assumeStandard Passed on to the name match.
    * @return boolean Indicates whether this font face collection has a font face with the name.
    * @see FontFaceSet:hasFace(String,boolean)
    */
  public boolean hasFace(String name, boolean assumeStandard) {
    // The name is passed on unchecked. Only this file's single full name can match.
    return Fonts.matchesAny(name, this.getFullName(), assumeStandard);
  }

  /**
    * Returns this font face if it matches the {@code indexName} name.
    *
    * @param indexName The name to use to look up the font face.
    * @throws com.nortatix.core.NotFoundException
    * @return FontFace The face associated with the name.
    */
  public FontFace getFace(String indexName, boolean assumeStandard) throws NotFoundException {
    boolean matches;
    // A null name never matches, so getFace throws NotFoundException instead of handing null to
    // the name match.
    if (indexName != null)
      matches = Fonts.matchesAny(indexName, this.getFullName(), assumeStandard);
    else matches = false;
    if (matches) return this;
    else throw new NotFoundException("AFMFile:getFontFace:No such face:" + indexName);
  }

  /**
    * Returns the File instance associated with this AFM font data.
    *
    * @return File The AFM file.
    */
  public File getFile() {
    return this.file;
  }

  /**
    * Returns the face index of this font file.
    *
    * @return int Always 4 for this implementation.
    */
  public int getFaceIndex() {
    return 4;
  }

  /**
    * Returns the names of the fonts represented in the font collection.
    *
    * @return Set The set of font names as Strings.
    * @see FontFaceSet:getFontFaceNames()
    */
  public Set getFontFaceNames() {
    // The set holds exactly one name, the full name of the one face in this file.
    return new FaceCollection(this.getFullName());
  }

  /**
    * Returns a collection of font faces represented by the font data.
    *
    * @return Collection the collection of generic font faces.
    * @see FontFaceSet:getFontFaces()
    */
  public Collection getFontFaces() {
    if (this.isLoaded()) return EmptySortedList.EMPTY;
    return new FaceCollection(this);
  }

  /**
   * Parses each argument as an AFM file and prints any failure to standard error, so one bad file
   * does not stop the rest.
   */
  public static void main(String[] args) {
    for (int i = 0; i < args.length; i++) {
      System.err.println(args[i] + ":");
      try {
        new AfmFile(args[i]);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

}
