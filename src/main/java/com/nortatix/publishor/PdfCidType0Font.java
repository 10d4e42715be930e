package com.nortatix.publishor;

/**
  * A type 0 CIDFont whose glyph descriptions are based on Adobe Type 1 font technology.
  */
public class PdfCidType0Font extends PdfCidFont {
  private static final long SERIAL_VERSION = 0L;

  /**
    * Constructs a new PdfCidType0Font instance.
    */
  public PdfCidType0Font(PdfDictionary fonts, CharacterMap characterMap, PdfFontCache fontCache) throws PdfException {
    super(fonts, characterMap, fontCache);
    // The AWT font is created only after the superclass constructor has set up its state.
    this.awtFont = this.createAwtFont();
  }

  /**
    * Determines if this font is equivalent to the supplied object.
    *
    * @param obj The object being evaluated.
    * @return <code>true</code> if the object is equivalent to this font; <code>false</code> otherwise.
    */
  public boolean equals(Object obj) {
    // Both objects must be this exact subtype before the superclass comparison runs. hashCode can
    // delegate unchanged because equal objects also pass super.equals.
    if (!(obj instanceof PdfCidType0Font)) return false;
    return super.equals(obj);
  }

  /**
    * Generates a hash value for this object consistent with the <code>equals</code> method.
    *
    * @return int The object's hash value.
    */
  public int hashCode() {
    return super.hashCode();
  }

  /**
    * Creates and returns a string representation for the object.
    *
    * @return String The object's string representation.
    */
  public String toString() {
    StringBuffer buffer;

    buffer = new StringBuffer();
    buffer.append("<pdfCIDType0Font");
    buffer.append(super.toString());
    buffer.append("/>");
    return buffer.toString();
  }

}
