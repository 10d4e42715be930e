/*
 * Renders a gradient that varies along a line, as defined by a PDF shading dictionary. The
 * constructor reads the axis end points, the parameter domain, the extend flags and one or more
 * functions into public fields. createContext returns a paint context that handles every pixel of
 * a requested raster in turn: it projects the pixel onto the axis, clamps and maps the result into
 * the domain, evaluates the functions and stores the colour through the context's colour model.
 * Every context created reads these shared fields directly.
 */
package com.nortatix.publishor;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class AxialShading extends PdfShading
{
  public  boolean extendStart;

  public  boolean extendEnd;

  public PdfFunction[]  functions;

  public float  t0;

  public float  t1;

  /**
   * Width of the domain, so computeT maps a fraction t to t0 + tSpan*t with one multiply-add.
   */
  public float  tSpan;

  public float  x0;

  public float  y0;

  public float  dx;

  public float  dy;

  /**
   * Divisor that turns the dot product in computeT into a fraction of the axis; for Coords [0 0 10
   * 0] dx is 10, dy is 0 and this is 100.
   */
  public float  lengthSquared;

  public AxialShading(PdfDictionary dictionary) throws PdfException {
    super(dictionary);
    PdfArray array;
    array = patternDictionary.getArray("Coords");
    float  x1 = array.getFloat(2,0);
    float  y1 = array.getFloat(3,0);
    x0 = array.getFloat(0,0);
    y0 = array.getFloat(1,0);
    this.dx = x1 - x0;
    this.dy = y1 - y0;
    this.lengthSquared = (this.dx*this.dx) + (this.dy*this.dy);
    array = patternDictionary.getArray("Domain");
    // Without a Domain entry the parameter runs from 0 to 1.
    if(array==null) {
      t0 = 0;
      t1 = 1;
    }
    else {
      t0 = array.getNumber(0).floatValue();
      t1 = array.getNumber(1).floatValue();
    }
    this.tSpan = (t1 - t0);
    array = patternDictionary.getArray("Extend");
    if(array==null) {
      this.extendStart = false;
      this.extendEnd = false;
    }
    else {
      this.extendStart = array.getElement(0).booleanValue();
      this.extendEnd = array.getElement(1).booleanValue();
    }
    // An array holds one function per colour component, each giving one value; a single dictionary
    // yields all components from one function.
    Object  temp = patternDictionary.getPdfObject("Function");
    if(temp instanceof PdfArray) {
      final PdfArray  functionArray = (PdfArray)temp;
      this.functions = new PdfFunction[functionArray.size()];
      for(int i=0; i<this.functions.length; i++) {
        this.functions[i] = PdfFunction.createFunction(functionArray.getDictionary(i));
      }
    }
    else {
      this.functions = new PdfFunction[1];
      this.functions[0] = PdfFunction.createFunction((PdfDictionary)temp);
    }
  }

  public boolean equals(Object object) {
    if(!(object instanceof AxialShading)) {
      return false;
    }
    else {
      return super.equals(object);
    }
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<pdfAxialShading>");
    buffer.append(super.toString());
    buffer.append("</pdfAxialShading>");
    return buffer.toString();
  }

  public PaintContext createContext(
          ColorModel model,
          Rectangle deviceBounds,
          Rectangle2D userBounds,
          AffineTransform xform,
          RenderingHints hints)
  {
    return new AxialShadingPaintContext(model,deviceBounds,userBounds,xform,hints)
    {
      private float[]  inputBuffer = new float[1];

      // Sized by countFunctions when the context is created: the lone function's output count, or
      // one slot per function.
      private float[]  outputBuffer = new float[countFunctions()];

      // Reused data-element object passed back into getDataElements so each pixel refills it.
      private Object  pixel;
      public Raster getRaster(final int x,final int y,final int w,final int h)
      {
        WritableRaster  raster = (WritableRaster)super.getRaster(x,y,w,h);
        int  maxX = x+w;
        int  maxY = y+h;
        if(functions.length == 1) {
          PdfFunction  function = functions[0];
          for(int j=y; j<maxY; j++) {
            for(int i=x; i<maxX; i++) {
              computeT(i,j);
              function.compute(inputBuffer,outputBuffer);
              int[] samples = colorModel.getUnnormalizedComponents(outputBuffer,0,null,0);
              pixel = colorModel.getDataElements(samples,0,pixel);
              raster.setDataElements(i,j,pixel);
            }
          }
        }
        else {
          // Each function writes its first output into temp, which is copied into slot k of
          // outputBuffer.
          float[]  temp = new float[1];
          for(int j=y; j<maxY; j++) {
            for(int i=x; i<maxX; i++) {
              computeT(i,j);
              for(int k=0; k<functions.length; k++) {
                functions[k].compute(inputBuffer,temp);
                outputBuffer[k] = temp[0];
              }
              int[] samples = colorModel.getUnnormalizedComponents(outputBuffer,0,null,0);
              pixel = colorModel.getDataElements(samples,0,pixel);
              raster.setDataElements(i,j,pixel);
            }
          }
        }
        return raster;
      }

      private void computeT(final int x,final int y) {
        // Project the vector from (x0,y0) to the point at (x,y)
        // onto the segment given by the boundary points.  The
        // result (t) is the projection's length as a fraction
        // of the segment's length.
        final float  t = (dx*(x-x0) + dy*(y-y0))/lengthSquared;
        // Fractions below 0 clamp to t0 and above 1 to t1; with Coords [0 0 10 0] and domain [0
        // 1], pixel (5,3) gives t = 50/100 = 0.5 and input 0.5, while pixel (-2,0) gives t = -0.2
        // and input t0.
        if(t < 0) {
          inputBuffer[0] = t0;
        }
        else if(t > 1) {
          inputBuffer[0] = t1;
        }
        else {
          inputBuffer[0] = t0 + tSpan*t;
        }
      }
    };
  }

  private int countFunctions() {
    if(functions.length == 1) {
      return (functions[0].getOutputCount());
    }
    else {
      return functions.length;
    }
  }
}
