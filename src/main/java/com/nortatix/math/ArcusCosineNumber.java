package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>Returns the angle in degrees whose cosine is the number specified.
 */
public
class ArcusCosineNumber
    extends ProxyNumber
{
    private static final long serialId = 0L;
    /**
     * <p>Constructs a angle-from-cosine number.</p>
     * 
     * @param operand The number for which to find the angle of the cosine.
     */
    public
    ArcusCosineNumber( Number operand ) {
        super( operand );
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // acos returns 0 to 180 degrees; angles above 127 wrap when cast to a byte, so 180 becomes
        // -76.
        return (byte)(int)Math.toDegrees( Math.acos( super.doubleValue() ));
    }

    public double doubleValue()
        throws PdfRuntimeException {
        // An operand outside -1 to 1 gives NaN here, which the integral variants turn into 0.
        return Math.toDegrees( Math.acos( super.doubleValue() ));
    }

    public float floatValue()
        throws PdfRuntimeException {
        return (float)Math.toDegrees( Math.acos( super.doubleValue() ));
    }

    public int intValue()
        throws PdfRuntimeException {
        return (int)Math.toDegrees( Math.acos( super.doubleValue() ));
    }

    public long longValue()
        throws PdfRuntimeException {
        return (long)Math.toDegrees( Math.acos( super.doubleValue() ));
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)(int)Math.toDegrees( Math.acos( super.doubleValue() ));
    }

    public String toString() {
        return new StringBuffer().append( "acos(" ).append( super.toString() ).append( ')' ).toString();
    }

}
