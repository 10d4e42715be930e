package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>Represents the cosine of an angle, multiplied by another number.</p>
 * 
 */
public
class CosineMultiplicationNumber
    extends CosineNumber
{
    private static final long serialId = 0L;
    /** <p>The multiplier.</p> */
    public Number multiplier;

    /**
     * <p>Constructs a cosine-multiple number.</p>
     * 
     * @param angle The angle in degrees whose cosine is to be calculated.
     * @param multiplier The multiplier.
     */
    public
    CosineMultiplicationNumber( Number angle,
                                Number multiplier ) {
        super( angle );
        this.multiplier = multiplier;
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // The cosine stays a double and only the product is truncated, whereas CosineNumber itself
        // throws for integral types. cos(60) times 3 is about 1.5, which yields 1.
        return (byte)(super.doubleValue() * multiplier.byteValue());
    }

    public double doubleValue()
        throws PdfRuntimeException {
        return super.doubleValue() * multiplier.doubleValue();
    }

    public float floatValue()
        throws PdfRuntimeException {
        // Uses the float cosine from CosineNumber times the float multiplier.
        return super.floatValue() * multiplier.floatValue();
    }

    public int intValue()
        throws PdfRuntimeException {
        return (int)(super.doubleValue() * multiplier.intValue());
    }

    public long longValue()
        throws PdfRuntimeException {
        return (long)(super.doubleValue() * multiplier.longValue());
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)(int)(super.doubleValue() * multiplier.shortValue());
    }

    public String toString() {
        return new StringBuffer().append( super.toString() ).append( " * " ).append( multiplier ).toString();
    }

  public Number getMultiplier() {
return multiplier;
}

}
