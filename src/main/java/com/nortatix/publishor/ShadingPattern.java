/*
 * Wraps a PDF pattern dictionary whose Shading entry describes the fill. The constructor caches
 * the shading dictionary, its ShadingType and its ColorSpace. createShadingPattern validates the
 * dictionary and picks a concrete subclass by shading type.
 */
package com.nortatix.publishor;

/**
 * Wraps a PDF shading pattern dictionary.
 */
public abstract class ShadingPattern extends PdfPattern
{
    public ShadingPattern(PdfDictionary origDict) throws PdfException
    {
        super(origDict);
        dictionary = origDict;
        // The Shading entry is read without a null check, so the dictionary is expected to have
        // passed through createShadingPattern first.
        shadingDict = dictionary.getDictionary2("Shading");
        shadingType = shadingDict.getInteger("ShadingType");
        colorSpace = shadingDict.getPdfObject("ColorSpace");
    }

    // object
    public boolean equals(Object object)
    {
        if(!(object instanceof ShadingPattern))
        {
            return false;
        }
        return super.equals(object);
    }
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<pdfShadingPattern>");
        buffer.append(super.toString());
        buffer.append("</pdfShadingPattern>");
        return buffer.toString();
    }
    
  /**
    * Creates an object wrapper for the specified dictionary.
    * @exception PdfException If a non-conforming dictionary.
    */
    public static PdfPattern createShadingPattern(PdfDictionary patternDict) throws PdfParseException
    {
        // A missing Shading dictionary or a missing ShadingType both throw PdfException, with the
        // offending dictionary included in the message.
        PdfDictionary shadingDict = patternDict.getDictionary2("Shading");
        if(shadingDict == null)
        {
            throw new PdfException("PDFShadingPattern:create:Not a shading pattern:" + patternDict);
        }
        PdfLong shadingType = shadingDict.getInteger("ShadingType");
        if(shadingType == null)
        {
            throw new PdfException("PDFShadingPattern:create:Invalid shading pattern:Missing shading type:" + shadingDict);
        }
        // Only type 2 produces a pattern, an AxialShadingPattern. Types 1 and 3 to 7 throw with
        // the name of the unsupported kind, and any other number falls through to the generic
        // exception below.
        switch(shadingType.intValue())
        {
            case 1:
            {
                throw new PdfException("PDFShadingPattern:create:Unsupported shading type:Function");
            }
            case 2:
            {
                return new AxialShadingPattern(patternDict);
            }
            case 3:
            {
                throw new PdfException("PDFShadingPattern:create:Unsupported shading type:Radial");
            }
            case 4:
            {
                throw new PdfException("PDFShadingPattern:create:Unsupported shading type:Free-form Gouraud");
            }
            case 5:
            {
                throw new PdfException("PDFShadingPattern:create:Unsupported shading type:Lattice-form Gouraud");
            }
            case 6:
            {
                throw new PdfException("PDFShadingPattern:create:Unsupported shading type:Coons");
            }
            case 7:
            {
                throw new PdfException("PDFShadingPattern:create:Unsupported shading type:Tensor");
            }
        }
        throw new PdfException("PDFShadingPattern:create:Unsupported shading type:" + shadingType);
    }

    // members
    public transient PdfDictionary shadingDict;
    public transient FilterParams colorSpace;
    public transient PdfLong shadingType;
}
