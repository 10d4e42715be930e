package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>Returns the angle in degrees whose sine is the number specified.
 */
public
class ArcusSineNumber
    extends ProxyNumber
{
    private static final long serialId = 0L;

    /**
     * <p>Constructs a angle-from-sine number.</p>
     * 
     * @param operand The number for which to find the angle of the sine.
     */
    public
    ArcusSineNumber( Number operand ) {
        super( operand );
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // asin returns -90 to 90 degrees, which always fits a byte without wrapping.
        return (byte)(int)Math.toDegrees( Math.asin( super.doubleValue() ));
    }

    public double doubleValue()
        throws PdfRuntimeException {
        // An operand outside -1 to 1 gives NaN here, and 0 from the integral variants, since
        // casting NaN to an integral type yields 0.
        return Math.toDegrees( Math.asin( super.doubleValue() ));
    }

    public float floatValue()
        throws PdfRuntimeException {
        return (float)Math.toDegrees( Math.asin( super.doubleValue() ));
    }

    public int intValue()
        throws PdfRuntimeException {
        // The cast truncates toward zero, so an angle of -45.7 degrees becomes -45.
        return (int)Math.toDegrees( Math.asin( super.doubleValue() ));
    }

    public long longValue()
        throws PdfRuntimeException {
        return (long)Math.toDegrees( Math.asin( super.doubleValue() ));
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)(int)Math.toDegrees( Math.asin( super.doubleValue() ));
    }

    public String toString() {
        return new StringBuffer().append( "asin(" ).append( super.toString() ).append( ')' ).toString();
    }

}
