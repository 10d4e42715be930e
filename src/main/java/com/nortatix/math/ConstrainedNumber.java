/*
 * Clamps a wrapped value between a lower and an upper bound, and each bound is itself a number
 * evaluated on every call. Every accessor reads the value and both bounds at the requested
 * primitive width and compares them at that width, so any narrowing happens before the clamp.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number constrained to fall within a range of values.</p>
 * 
 */
public
class ConstrainedNumber
    extends ProxyNumber
{
    private static final long serialId = 0L;
    /** <p>The lower bound.</p> */
    public Number lowerBound;
    /** <p>The upper bound.</p> */
    public Number upperBound;

    /**
     * <p>Constructs a constrained number.</p>
     * 
     * @param valueNumber An expression to be restricted to falling within a range of values.
     * @param lowerBound The lower bound.
     * @param upperBound The upper bound.
     */
    public
    ConstrainedNumber( Number valueNumber,
                       Number lowerBound,
                       Number upperBound ) {
        super( valueNumber );
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // The lower bound is tested first, and the upper bound is read only when the value is not
        // below the lower one; with bounds 0 and 100, -3 gives 0, 150 gives 100 and 42 stays 42.
        byte value = super.byteValue();
        byte bound = lowerBound.byteValue();
        // If the lower bound exceeds the upper one, the result depends on the value: with lower 10
        // and upper 5, a value of 7 gives 10 and a value of 12 gives 5.
        if ( value < bound ) return bound;
        bound = upperBound.byteValue();
        if ( value > bound ) return bound;
        return value;
    }

    public double doubleValue()
        throws PdfRuntimeException {
        double value = super.doubleValue();
        double bound = lowerBound.doubleValue();
        // A NaN value fails both comparisons and is returned unchanged.
        if ( value < bound ) return bound;
        bound = upperBound.doubleValue();
        if ( value > bound ) return bound;
        return value;
    }

    public float floatValue()
        throws PdfRuntimeException {
        float value = super.floatValue();
        float bound = lowerBound.floatValue();
        if ( value < bound ) return bound;
        bound = upperBound.floatValue();
        if ( value > bound ) return bound;
        return value;
    }

    public int intValue()
        throws PdfRuntimeException {
        int value = super.intValue();
        int bound = lowerBound.intValue();
        if ( value < bound ) return bound;
        bound = upperBound.intValue();
        if ( value > bound ) return bound;
        return value;
    }

    public long longValue()
        throws PdfRuntimeException {
        long value = super.longValue();
        long bound = lowerBound.longValue();
        if ( value < bound ) return bound;
        bound = upperBound.longValue();
        if ( value > bound ) return bound;
        return value;
    }

    public short shortValue()
        throws PdfRuntimeException {
        short value = super.shortValue();
        short bound = lowerBound.shortValue();
        if ( value < bound ) return bound;
        bound = upperBound.shortValue();
        if ( value > bound ) return bound;
        return value;
    }

    public String toString() {
        // Renders the clamp as a nested conditional expression, writing the wrapped operand's text
        // three times and each bound twice.
        return new StringBuffer().append( '(' ).append( super.toString() ).append( " < " ).append( lowerBound ).
        append( " ? " ).append( lowerBound ).append( " :" ).append( '(' ).append( super.toString() ).
        append( " > " ).append( upperBound ).append( " ? " ).append( upperBound ).append( " : " ).
        append( super.toString() ).append( "))" ).toString();
    }

  public Number getLowerBound() {
return lowerBound;
}

  public Number getUpperBound() {
return upperBound;
}

}
