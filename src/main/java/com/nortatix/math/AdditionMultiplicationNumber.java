package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed from adding two numbers and multiplying the sum with a multiplier.</p>
 * 
 */
public
class AdditionMultiplicationNumber
    extends AdditionNumber
{
    private static final long serialId = 0L;
    /** <p>The multiplier.</p> */
    public Number multiplier;

    /**
     * <p>Constructs a number which represents the addition of two operands and a multiplier.</p>
     * 
     * @param leftOperand The left operand.
     * @param rightOperand The right operand.
     * @param multiplier The multiplier.
     */
    public
    AdditionMultiplicationNumber( Number leftOperand,
                                  Number rightOperand,
                                  Number multiplier ) {
        super( leftOperand, rightOperand );
        this.multiplier = multiplier;
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // Both factors widen to int and only the product is cut back to a byte, so a sum of 20
        // times a multiplier of 10 gives 200, which wraps to -56.
        return (byte)( super.byteValue() * multiplier.byteValue() );
    }

    public double doubleValue()
        throws PdfRuntimeException {
        return super.doubleValue() * multiplier.doubleValue();
    }

    public float floatValue()
        throws PdfRuntimeException {
        return super.floatValue() * multiplier.floatValue();
    }

    public int intValue()
        throws PdfRuntimeException {
        // Each operand is narrowed to int before summing, so operands 1.5 and 1.5 times 2 give 2 *
        // 2 = 4 here but 6.0 from doubleValue.
        return super.intValue() * multiplier.intValue();
    }

    public long longValue()
        throws PdfRuntimeException {
        return super.longValue() * multiplier.longValue();
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)( super.shortValue() * multiplier.shortValue() );
    }

    public String toString() {
        return new StringBuffer().append( super.toString() ).append( " * " ).append( multiplier ).toString();
    }

    public Number getMultiplier() {
        return multiplier;
    }
}
