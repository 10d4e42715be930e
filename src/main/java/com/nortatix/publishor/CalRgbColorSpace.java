package com.nortatix.publishor;

import java.awt.color.ColorSpace;

/**
   <code>CalRgbColorSpace</code> is the device independent CalRGB color space.
   It is specified by the CIE XYZ values of its white and black points,
   a gamma value for each of the three color components and a 3x3 matrix
   that transforms the gamma adjusted components to CIE XYZ:
   <br>
   XYZ = M GR
   <br>
   Where M is the 3x3 conversion matrix.
   <br>
   GR is a gamma adjusted version of the RGB values. For each component A with gamma G: A^G.
*/
public class CalRgbColorSpace extends ColorSpace implements PdfConstants {
	private static final long serialVersionUID = 0L;
  private static final int X_INDEX = 0;
  private static final int Y_INDEX = 1;
  private static final int Z_INDEX = 2;
  private static final int ROW_0 = 0; // 1st row of matrix
  private static final int ROW_1 = 1; // 2nd row of matrix
  private static final int ROW_2 = 2; // 3rd row of matrix
  private static final int CELL_00 = 0;
  private static final int CELL_01 = 1;
  private static final int CELL_02 = 2;
  private static final int CELL_10 = 3;
  private static final int CELL_11 = 4;
  private static final int CELL_12 = 5;
  private static final int CELL_20 = 6;
  private static final int CELL_21 = 7;
  private static final int CELL_22 = 8;

  /**
   * Instances built without BlackPoint, Gamma or Matrix keep references to these shared arrays.
   * Writing through their public fields therefore changes the defaults for every such instance.
   */
  private static final float[] DEFAULT_BLACK_POINT = new float[] { 0F, 0F, 0F };
  private static final float[] DEFAULT_GAMMA = new float[] { 1F, 1F, 1F };
  private static final float[] DEFAULT_MATRIX = new float[] { 
                                       1F, 0F, 0F,
                                       0F, 1F, 0F,
                                       0F, 0F, 1F
                                     };

  public float[] whitePoint;
  public float[] blackPoint;
  public float[] gamma;
  public float[] matrix;

  /**
   * WhitePoint is required, because unlike the other three entries it is read without a null
   * check. Each array is read into a fresh buffer of 3 floats, or 9 for the matrix.
   */
  public CalRgbColorSpace(PdfDictionary calColorSpaceDict) throws PdfException {
    super(ColorSpace.TYPE_3CLR, 3);

    PdfArray whitePointArray =
      calColorSpaceDict.getArray("WhitePoint");
    PdfArray blackPointArray =
      calColorSpaceDict.getArray("BlackPoint");
    PdfArray gammaArray =
      calColorSpaceDict.getArray("Gamma");
    PdfArray matrixArray =
      calColorSpaceDict.getArray("Matrix");

    whitePoint = whitePointArray.toFloatArray(new float[3]);
    blackPoint = blackPointArray != null
                   ? blackPointArray.toFloatArray(new float[3])
                   : DEFAULT_BLACK_POINT;
    gamma = gammaArray != null
                   ? gammaArray.toFloatArray(new float[3])
                   : DEFAULT_GAMMA;
    matrix = matrixArray != null ?
                   matrixArray.toFloatArray(new float[9])
                                 : DEFAULT_MATRIX;
  }

  /**
   * Only the ColorSpace part decides equality, and hashCode matches that. whitePoint, blackPoint,
   * gamma and matrix are not compared.
   */
  public boolean equals(Object obj) {
    if(!(obj instanceof CalRgbColorSpace)) {
      return false;
    }
    return super.equals(obj);
  }

  public int hashCode() {
    return super.hashCode();
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("<pdfCalRGBSpace>");
    buf.append(super.toString());
    buf.append("</pdfCalRGBSpace>");
    return buf.toString();
  }

  public float[] fromCIEXYZ(float[] colorValue) {
    throw new Error("PDFCalRGBSpace:fromCIEXYZ:Not implemented");
  }

  public float[] fromRGB(float[] rgbValues) {
    throw new Error("PDFCalRGBSpace:fromCIEXYZ:Not implemented");
  }

  /**
   * Each group of three matrix entries is the XYZ of one component: entries 0-2 for red, 3-5 for
   * green, 6-8 for blue. Components are expected in 0..1, since a negative one with a non-integer
   * gamma gives NaN. Example: gamma 2.2 and red 0.5 give r = 0.218.
   */
  public float[] toCIEXYZ(float[] colorValue) {
    // Assuming colorValue is PDF rgb type
    double r = Math.pow(colorValue[0], gamma[0]);
    double g = Math.pow(colorValue[1], gamma[1]);
    double b = Math.pow(colorValue[2], gamma[2]);
    double x = (r * matrix[CELL_00]) + (g * matrix[CELL_10]) +
               (b * matrix[CELL_20]);
    double y = (r * matrix[CELL_01]) + (g * matrix[CELL_11]) +
               (b * matrix[CELL_21]);
    double z = (r * matrix[CELL_02]) + (g * matrix[CELL_12]) +
               (b * matrix[CELL_22]);

    return new float[] {(float)x, (float)y, (float)z};
  }

  public float[] toRGB(float[] colorValue) {
    // Assuming colorValue is PDF rgb type
	float[] xyz = toCIEXYZ(colorValue);
    float x = xyz[X_INDEX];
    float y = xyz[Y_INDEX];
    float z = xyz[Z_INDEX];

    // Converts XYZ to linear sRGB with the sRGB (D65) matrix. Clamping to 0..1 before encoding
    // keeps the power in encodeSrgb on a non-negative base.
    return new float[] {
      encodeSrgb(clampColor((3.2410F * x) - (1.5374F * y) - (0.4986F * z))),
      encodeSrgb(clampColor(-(0.9692F * x) + (1.8760F * y) + (0.0416F * z))),
      encodeSrgb(clampColor((0.0556F * x) - (0.2040F * y) + (1.0570F * z)))
    };
  }

  private static float clampColor(float color) {
    return (color < 0.0F) ? 0.0F : ((color > 1.0F) ? 1.0F : color);
  }

  /**
   * sRGB transfer curve: linear up to 0.0031308, power 1/2.4 above it. Example: 0.001 gives
   * 0.01292 and 0.5 gives about 0.735.
   */
  private static float encodeSrgb(float linear) {
    if (linear <= 0.0031308F) {
      return 12.92F * linear;
    }
    return (float)(1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055);
  }

}
