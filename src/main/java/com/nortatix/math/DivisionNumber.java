package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed from dividing the value of two other numbers.</p>
 * 
 */
public
class DivisionNumber
    extends ProxyNumber
{
    private static final long serialId = 0L;

    /** <p>The divisor.</p> */
    public Number divisor;

    /**
     * <p>Constructs a number which represents the division of one number by another number.</p>
     * 
     * @param dividend The dividend.
     * @param divisor The divisor.
     */
    public
    DivisionNumber( Number dividend,
                           Number divisor ) {
        // The dividend is the wrapped number.
        super( dividend );
        this.divisor = divisor;
    }

    public byte byteValue()
        throws PdfRuntimeException {
        return (byte)( super.byteValue() / divisor.byteValue() );
    }

    public double doubleValue()
        throws PdfRuntimeException {
        // A zero divisor yields an infinity, or NaN when the dividend is also zero, rather than
        // throwing.
        return super.doubleValue() / divisor.doubleValue();
    }

    public float floatValue()
        throws PdfRuntimeException {
        return super.floatValue() / divisor.floatValue();
    }

    public int intValue()
        throws PdfRuntimeException {
        // Integer division truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3; a zero
        // divisor throws ArithmeticException.
        return super.intValue() / divisor.intValue();
    }

    public long longValue()
        throws PdfRuntimeException {
        return super.longValue() / divisor.longValue();
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)( super.shortValue() / divisor.shortValue() );
    }

    public String toString() {
        return new StringBuffer().append( super.toString() ).append( " / " ).append( divisor ).toString();
    }

  public Number getDivisor() {
return divisor;
}

}
