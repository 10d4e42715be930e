package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>Returns the cosine of the number which is treated as an angle in degrees.</p>
 */
public
class CosineNumber
    extends ProxyNumber
{
    private static final long serialId = 0L;

    /**
     * <p>Constructs a cosine number.</p>
     * 
     * @param operand The operand that is to be treated as an angle in degrees in the calculation of the cosine.
     */
    public
    CosineNumber( Number operand ) {
        super( operand );
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // Integral requests always throw PdfRuntimeException; CosineMultiplicationNumber overrides
        // them to truncate its scaled result instead.
        throw new PdfRuntimeException( "CosineNumber:byteValue:Unsuitable type" );
    }

    public double doubleValue()
        throws PdfRuntimeException {
        // The operand is taken as degrees, so 180 yields -1 and 90 yields a value very near 0
        // rather than exactly 0.
        return Math.cos( Math.toRadians( super.doubleValue() ));
    }

    public float floatValue()
        throws PdfRuntimeException {
        return (float)Math.cos( Math.toRadians( super.floatValue() ));
    }

    public int intValue()
        throws PdfRuntimeException {
        throw new PdfRuntimeException( "CosineNumber:intValue:Unsuitable type" );
    }

    public long longValue()
        throws PdfRuntimeException {
        throw new PdfRuntimeException( "CosineNumber:longValue:Unsuitable type" );
    }

    public short shortValue()
        throws PdfRuntimeException {
        throw new PdfRuntimeException( "CosineNumber:shortValue:Unsuitable type" );
    }

    public String toString() {
        return new StringBuffer().append( "cos(" ).append( super.toString() ).append( ')' ).toString();
    }

}
