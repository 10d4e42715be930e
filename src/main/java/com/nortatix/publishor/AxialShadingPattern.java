package com.nortatix.publishor;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
* Graphic elements of Type 2 (Axial shaded pattern)
*/
public class AxialShadingPattern extends ShadingPattern {

    /** Whether or not the area outside the starting point should be shaded. */
    public boolean hasExtendStart;

    /** Whether or not the area outside the ending point should be shaded.*/
    public boolean hasExtendEnd;

    /** Either one function for each shaded component or a single function producing all components. */
    public PdfFunction[] functions;

    /** Start of the function's domain. */
    public float domainStart;

    /** End of the function's domain. */
    public float domainEnd;

    /** The delta between the start and the end of the domain. */
    public float domainSpan;

    /** The x coordinate of the starting point of the axis. */
    public float startX;

    /** The y coordinate of the starting point of the axis. */
    public float startY;

    /** The delta between the x coordinates of the axis end points. */
    public float deltaX;

    /** The delta between the y coordinates of the axis end points. */
    public float deltaY;

    /** The square of the length of the axis. */
    public float lengthSquared;

    /**
    *******************************************************************************
    * @param dictionary Used to create the {@link ShadingPattern}.
    * @exception PdfException If the coordinates or the function are missing.
    *******************************************************************************
    */
    public AxialShadingPattern(PdfDictionary dictionary)
            throws PdfException {

        // The superclass constructor runs first and supplies shadingDict, which every lookup below
        // reads.
        super(dictionary);
        PdfArray coords = shadingDict.getArray("Coords");
        PdfArray domain = shadingDict.getArray("Domain");
        PdfArray extend = shadingDict.getArray("Extend");
        PdfObject function = shadingDict.getDictionary("Function");
        // Coords and Function are required; Domain and Extend fall back to defaults below.
        if(coords == null) {
            throw new PdfException("PDFAxialShading:<init>:Missing coordinates");
        }
        if(function == null) {
            throw new PdfException("PDFAxialShading:<init>:Missing function");
        }
        // Only the axis start and its offset to the end point are kept, with 0 given for any
        // missing entry. For Coords [10 20 110 20], startX is 10, deltaX is 100, deltaY is 0 and
        // lengthSquared is 10000.
        startX = coords.getFloat(0, 0);
        startY = coords.getFloat(1, 0);
        deltaX = coords.getFloat(2, 0) - startX;
        deltaY = coords.getFloat(3, 0) - startY;
        lengthSquared = deltaX * deltaX + deltaY * deltaY;
        // With no Domain the axis maps onto [0, 1], so domainSpan is 1.
        if(domain == null) {
            domainStart = 0;
            domainEnd = 1f;
        }
        else {
            domainStart = domain.getNumber(0).floatValue();
            domainEnd = domain.getNumber(1).floatValue();
        }
        domainSpan = domainEnd - domainStart;
        if(extend == null) {
            hasExtendStart = false;
            hasExtendEnd = false;
        }
        else {
            // Both Extend entries are read once here and are not looked up again.
            hasExtendStart = extend.getElement(0).booleanValue();
            hasExtendEnd = extend.getElement(1).booleanValue();
        }
        // An array holds one single-output function per colour component; a single dictionary
        // yields every component in one call.
        if(function instanceof PdfArray) {
            PdfArray functionArray = (PdfArray)function;
            functions = new PdfFunction[functionArray.size()];
            for(int i = 0; i < functions.length; i++) {
                functions[i] = PdfFunction.createFunction(functionArray.getDictionary(i));
            }
        }
        else {
            functions = new PdfFunction[1];
            functions[0] = PdfFunction.createFunction((PdfDictionary)function);
        }
    }

    /** {@inheritDoc} */
    public boolean equals(Object object) {
        if(!(object instanceof AxialShadingPattern)) return false;
        return super.equals(object);
    }

    /** {@inheritDoc} */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<pdfAxialShadingPattern>");
        buffer.append(super.toString());
        buffer.append("</pdfAxialShadingPattern>");
        return buffer.toString();
    }

    /** {@inheritDoc} */
    public PaintContext createContext(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        // Each context keeps its own input and output buffers, so one context must not fill
        // rasters from two threads at once.
        return new ShadingPaintContext(model, deviceBounds, userBounds, xform, hints) {

            /** Cached input parameter used to optimize performance. */
            private float[] input = new float[1];

            /** Cached output parameter used to optimize performance. */
            private float[] output;

            /** Cached output parameter used to optimize performance. */
            private Object dataElements;

            {
                // The output buffer is as wide as the colour model or the function output,
                // whichever is larger. A 4-component model fed by a 3-output function gets
                // output[3] fixed at 1, for example full alpha.
                int numComponents = model.getNumComponents();
                int count = componentCount();
                if (numComponents > count) {
                    output = new float[numComponents];
                    // components not produced by the functions are set to 1
                    for (int i = count; i < numComponents; ++i) {
                        output[i] = 1;
                    }
                }
                else {
                    output = new float[count];
                }
            }

            /** {@inheritDoc} */
            public Raster getRaster(int x, int y, int w, int h) {
                // The superclass raster is filled in place, one pixel at a time, in device
                // coordinates.
                WritableRaster tile = (WritableRaster)super.getRaster(x,y,w,h);
                int x1 = x + w;
                int y1 = y + h;
                if (AxialShadingPattern.this.functions.length == 1) {
                    PdfFunction function = AxialShadingPattern.this.functions[0];
                    for(int row = y; row < y1; row++) {
                        for(int column = x; column < x1; column++) {
                            setInput(column, row);
                            function.compute(input, output);
                            // A pixel that cannot be converted is reported and left as the
                            // superclass raster had it, and the loop goes on.
                            try {
                                int[] components = colorModel.getUnnormalizedComponents(output, 0, null, 0);
                                // Passing the previous dataElements lets the colour model reuse
                                // that array instead of allocating one per pixel.
                                dataElements = colorModel.getDataElements(components, 0, dataElements);
                                tile.setDataElements(column, row, dataElements);
                            }
                            catch(Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } 
                else {
                    // Each function here writes one value, which is copied into the matching slot
                    // of the shared output buffer.
                    float[] output1 = new float[1];
                    for(int row = y; row < y1; row++) {
                        for(int column = x; column < x1; column++) {
                            setInput(column, row);
                            for (int i = 0; i < AxialShadingPattern.this.functions.length; i++) {
                                AxialShadingPattern.this.functions[i].compute(input, output1);
                                output[i] = output1[0];
                            }
                            int[] components = colorModel.getUnnormalizedComponents(output, 0, null, 0);
                            dataElements = colorModel.getDataElements(components, 0, dataElements);
                            tile.setDataElements(column, row, dataElements);
                        }
                    }
                }
                return tile;
            }

            /** Projects the point onto the axis and stores the matching domain value as input. */
            private void setInput(int x, int y) {
                float k = (deltaX * (x - startX) + deltaY * (y - startY)) / lengthSquared;
                // Points before the start or past the end are held at the domain limits, so the
                // edge colours carry on outward.
                if (k < 0) {
                    input[0] = domainStart;
                }
                else if (k > 1) {
                    input[0] = domainEnd;
                }
                else {
                    input[0] = domainStart + domainSpan * k;
                }
            }
        };
    }

    /**
    *******************************************************************************
    * Returns the number of colors produced by the function
    * (even though it is possibly unused).
    * @return The number of colors produced by the function.
    *******************************************************************************
    */
    private int componentCount() {
        // A single function reports its own output count; otherwise each function supplies exactly
        // one component.
        if (functions.length == 1) {
            return functions[0].getOutputCount();
        }
        else {
            return functions.length;
        }
    }
}
