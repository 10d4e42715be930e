package com.nortatix.publishor;

import java.awt.Color;
import java.util.Set;

import org.xml.sax.SAXException;

public class ShadingRGB extends CellPattern {

  /**
   * Bytes consumed by the array constructor: two 4-byte colors and a 2-byte pattern code.
   */
  public final static int SIZE = 10;

  public int fgColor;
  public int bgColor;
  public FillSpec fill;

  /**
   *  Create a new color and pattern attributes object
   *  @param array byte input
   *  @param p the byte input start index
   */
  public ShadingRGB(byte[] array, int p, FillSpec fill) {
    // Layout at p, all little-endian: fgColor in p..p+3, bgColor in p+4..p+7, pattern code in
    // p+8..p+9.
    fgColor = LittleEndianReader.readIntAt(array, p);
    bgColor = LittleEndianReader.readIntAt(array, p+4);
    patternCode = LittleEndianReader.readShortAt(array, p+8);
    this.fill = fill;
  }

  /**
   * Create a new color and pattern attribute object from
   * specified colors and pattern code
   * @param fgColor foreground color
   * @param bgColor background color
   * @param code pattern code
   */
  public ShadingRGB(int fgColor, int bgColor, short code, FillSpec fill) {
    this.fgColor = fgColor;
    this.bgColor = bgColor;
    this.patternCode = code;
    this.fill = fill;
  }

  /**
   * Indicates whether some other object is &quot;equal to&quot; this one.
   *
   * @param  obj   the object to test for equality.
   *
   * @return  <code>true</code> if the specified object is equal to this
   *            <code>ShadingRGB</code> object;
   *          <code>false</code> otherwise.
   */
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof ShadingRGB)) {
      return false;
    }

    // fill is not compared, so two objects with equal colors and pattern are equal even if only
    // one prints "nofill".
    if (!super.equals(obj)) {
      return false;
    }

    ShadingRGB s = (ShadingRGB) obj;
    return (fgColor == s.fgColor) && (bgColor == s.bgColor);
  }


  /**
   * Returns a hash code for this <code>ShadingRGB</code> object.
   *
   * @return  a hash code value for this object.
   */
  public int hashCode() {
    // Matches equals: fill is left out here too.
    int result = super.hashCode();
    return result + fgColor + bgColor;
  }

  public String toString() {
  	// A fill value of 0 hides that color. A null fill always shows both colors.
  	String fgColor = (fill != null && fill.foreground == 0)? "nofill" : ColorUtils.toHexColor(this.fgColor);
  	String bgColor = (fill != null && fill.background == 0)? "nofill" : ColorUtils.toHexColor(this.bgColor);

    return "<shadingRGB fgColor='" + fgColor + "'" + " bgColor='" + bgColor + "'" + super.toString() + "/>";
  }

  public void writeXml(SaxAttributes in_writer, Set in_colors) throws SAXException {
    // A color is registered in in_colors only when it is written.
    if(fill == null || fill.foreground != 0) {
      in_writer.setValue("fgColor", (Object) ColorUtils.registerHexColor(fgColor, in_colors));
    }
    if(fill == null || fill.background != 0) {
      in_writer.setValue("bgColor", (Object) ColorUtils.registerHexColor(bgColor, in_colors));
    }
    super.writeXml(in_writer, in_colors);
  }

  public int getCode() {
    // Picks black or white text to contrast with the shown color. A hidden foreground counts as
    // black and a hidden background as white; when drawn, the background is tested.
    int fg = (fill != null && fill.foreground == 0)? Color.BLACK.getRGB() : fgColor;
    int bg = (fill != null && fill.background == 0)? Color.WHITE.getRGB() : bgColor;
    int cc = (isDrawn()) ? bg : fg;
    // Light colors get black, dark ones white.
    int color = (ColorUtils.isLight(cc)) ? Color.BLACK.getRGB() : Color.WHITE.getRGB();
    return color;
  }

  public void setFill(FillSpec fill) {
    this.fill = fill;
  }
}
