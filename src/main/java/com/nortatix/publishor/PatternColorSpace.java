/*
 * A PdfColorSpace given the number 18, with or without a backing array. Converting its values to
 * CIE XYZ or RGB always throws an Error.
 */
package com.nortatix.publishor;

public class PatternColorSpace
  extends PdfColorSpace
{
    private static final long serialVersion = 0L;

    public PatternColorSpace ()
        throws PdfException
    {
        super(null, 18);
    }

    public PatternColorSpace (PdfArray array)
        throws PdfException
    {
        super(array, 18);
    }

    public float[] toCIEXYZ (float[] val)
    {
        throw new Error("PDFPatternSpace:toCIEXYZ:Unexpected invokation");
    }

    public float[] toRGB (float[] val)
    {
        throw new Error("PDFPatternSpace:toRGB:Unexpected invokation");
    }

}
