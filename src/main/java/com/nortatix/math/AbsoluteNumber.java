package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>Represents the absolute (positive) value of a number.</p>
 * 
 */
public
class AbsoluteNumber
    extends ProxyNumber
{
    /**
     * Each value type asks the wrapped number for that type first and takes the absolute value
     * afterwards, so a wrapped Double of -2.7 gives 2 from intValue but 2.7 from doubleValue.
     */
    private static final long serialId = 0L;

    /**
     * <p>Constructs an absolute wrapper for a number.</p>
     * 
     * @param number The number to be forced into an absolute value.
     */
    public
    AbsoluteNumber( Number number ) {
        super( number );
    }

    public byte
    byteValue()
        throws PdfRuntimeException {
        // Math.abs works on the int the byte widens to, and the result is cast back, so -5 yields
        // 5.
        return (byte)Math.abs( super.byteValue() );
    }

    public double
    doubleValue()
        throws PdfRuntimeException {
        return Math.abs( super.doubleValue() );
    }

    public float
    floatValue()
        throws PdfRuntimeException {
        return Math.abs( super.floatValue() );
    }

    public int
    intValue()
        throws PdfRuntimeException {
        return Math.abs( super.intValue() );
    }

    public long
    longValue()
        throws PdfRuntimeException {
        return Math.abs( super.longValue() );
    }

    public short
    shortValue()
        throws PdfRuntimeException {
        return (short)Math.abs( super.shortValue() );
    }

    public String
    toString() {
        // Renders the wrapped number between vertical bars, as in |x|.
        return new StringBuffer().append( '|' ).
            append( super.toString() ).append( '|' ).
            toString();
    }

}
