package com.nortatix.publishor;

/**
 * Encapsulates a range represented by a base coordinate and an offset coordinate.
 * 
 * A negative dimension of the base is scaled by the matching dimension of the
 * offset, with the sign cancelled. If either coordinate is missing the dimension
 * is NaN.
 */
public class RelativeRange extends CoordinateTriple
    { 
    /**
     * The range is the base, with the offset supplying scale factors for negative base dimensions.
     */
    private CoordinateTriple base, offset;
    
    public RelativeRange(CoordinateTriple base, CoordinateTriple offset)
        {
        this.base = base; this.offset = offset;
        }
    
    /* (non-Javadoc)
     * @see com.nortatix.publishor.CoordinateTriple#add(com.nortatix.publishor.CoordinateTriple)
     */
    public void add(CoordinateTriple offset)
        {
        // Not supported.
        throw new UnsupportedOperationException("RelativeRange:add");
        }
    
    /* (non-Javadoc)
     * @see com.nortatix.publishor.CoordinateTriple#getWidth()
     */
    public double getWidth()
        {
        try 
            {
            double width = base.getWidth();
            // A negative base width is a fraction of the offset width: -0.5 with an offset of 200
            // gives 100. A non-negative width is returned without touching offset, so offset may
            // be null then. NaN results only when a needed coordinate is null.
            if ( width < 0d) width = -1 * width * offset.getWidth(); 
            // If negative size then there is an offset... 
            // (cancels the sign by -1 multiplication)
            return width; 
            } 
        catch (NullPointerException e) 
            {
            return Double.NaN;
            }
        }

    /* (non-Javadoc)
     * @see com.nortatix.publishor.CoordinateTriple#getHeight()
     */
    public double getHeight()
        {
        try 
            {
            double height = base.getHeight(); 
            // Same rule as getWidth, applied to height.
            if ( height < 0d) height = -1 * height * offset.getHeight(); 
            // If negative size then there is an offset... 
            // (cancels the sign by -1 multiplication)
            return height; 
            } 
        catch (NullPointerException e)
            {
            return Double.NaN;
            }
        }

    /* (non-Javadoc)
     * @see com.nortatix.publishor.CoordinateTriple#getDepth()
     */
    public double getDepth()
        {
        try 
            {
            double depth = base.getDepth();
            // Same rule as getWidth, applied to depth.
            if ( depth < 0d) depth = -1 * depth * offset.getDepth();
            // If negative size then there is an offset... 
            // (cancels the sign by -1 multiplication)
            return depth; 
            } 
        catch (NullPointerException e)
		    {
		    return Double.NaN;
		    }
        }

    /* (non-Javadoc)
     * @see com.nortatix.publishor.CoordinateTriple#setWidth(double)
     */
    public void setWidth(double width)
        {
        // Writes go to base only. The offset is never changed.
        base.setWidth(width);
        }

    /* (non-Javadoc)
     * @see com.nortatix.publishor.CoordinateTriple#setHeight(double)
     */
    public void setHeight(double height)
        {
        base.setHeight(height);
        }

    /* (non-Javadoc)
     * @see com.nortatix.publishor.CoordinateTriple#setDepth(double)
     */
    public void setDepth(double depth)
        {
        base.setDepth(depth);
        }
    
    /**
     * Does the rectangular range have negative width?
     */
    public boolean isWidthNegative()
        {
        // A negative base becomes positive unless the offset's width is also negative. NaN
        // compares false, so a missing coordinate counts as not negative.
        double width = getWidth();
        return width < 0d;
        }
    
    /**
     * Does the rectangular range have negative height?
     */
    public boolean isHeightNegative()
        {
        double height = getHeight();
        return height < 0d;
        }
    
    /**
     * Does the rectangular range have negative depth?
     */
    public boolean isDepthNegative()
        {
        double depth = getDepth();
        return depth < 0d;
        }

    /**
     * Does the rectangular range have any negative dimension?
     */
    public boolean isNegative()
        {
        // Short-circuits at the first negative dimension.
        return isWidthNegative()||isHeightNegative()||isDepthNegative();
        }
    
    }
