package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed from adding two numbers and dividing the sum with a divisor.</p>
 * 
 */
public
class AdditionDivisionNumber
    extends AdditionNumber
{
    private static final long serialId = 0L;
    /** <p>The divisor.</p> */
    public Number divisor;

    /**
     * <p>Constructs a number which represents the addition of two operands and a divisor.</p>
     * 
     * @param leftOperand The left operand.
     * @param rightOperand The right operand.
     * @param divisor The divisor.
     */
    public
    AdditionDivisionNumber( Number leftOperand,
                            Number rightOperand,
                            Number divisor ) {
        super( leftOperand, rightOperand );
        this.divisor = divisor;
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // The sum is cut back to a byte before dividing, so operands 100 and 100 with divisor 2
        // give -56 / 2 = -28, not 100.
        return (byte)( super.byteValue() / divisor.byteValue() );
    }

    public double doubleValue()
        throws PdfRuntimeException {
        return super.doubleValue() / divisor.doubleValue();
    }

    public float floatValue()
        throws PdfRuntimeException {
        return super.floatValue() / divisor.floatValue();
    }

    public int intValue()
        throws PdfRuntimeException {
        // Integer division truncates toward zero, so (3 + 4) / 2 gives 3. A zero divisor throws
        // ArithmeticException here, while doubleValue yields an infinity or NaN instead.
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
