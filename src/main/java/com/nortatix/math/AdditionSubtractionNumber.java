package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed from adding two numbers and subtracting another number.</p>
 * 
 */
public
class AdditionSubtractionNumber
    extends AdditionNumber
{
    private static final long serialId = 0L;
    /** <p>The number to subtract.</p> */
    public Number subtrahend;

    /**
     * <p>Constructs a number which represents the addition of two operands and subtrahend.</p>
     * 
     * @param leftOperand The left operand.
     * @param rightOperand The right operand.
     * @param subtrahend The number to subtract.
     */
    public
    AdditionSubtractionNumber( Number leftOperand,
                               Number rightOperand,
                               Number subtrahend ) {
        // Only the two operands are summed by the parent; the subtrahend is held apart and taken
        // from their sum, giving (left + right) - subtrahend.
        super( leftOperand, rightOperand );
        this.subtrahend = subtrahend;
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // The sum is wrapped to a byte before subtracting and the difference is wrapped again, so
        // 100 + 100 - 10 gives -56 - 10 = -66.
        return (byte)( super.byteValue() - subtrahend.byteValue() );
    }

    public double doubleValue()
        throws PdfRuntimeException {
        return super.doubleValue() - subtrahend.doubleValue();
    }

    public float floatValue()
        throws PdfRuntimeException {
        return super.floatValue() - subtrahend.floatValue();
    }

    public int intValue()
        throws PdfRuntimeException {
        return super.intValue() - subtrahend.intValue();
    }

    public long longValue()
        throws PdfRuntimeException {
        return super.longValue() - subtrahend.longValue();
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)( super.shortValue() - subtrahend.shortValue() );
    }

    public String toString() {
        // Parenthesised so the subtraction reads as one term when nested inside a larger
        // expression.
        return new StringBuffer().append( '(' ).append( super.toString() ).append( " - " ).append( subtrahend ).
            append( ')' ).toString();
    }

  public Number getSubtrahend() {
return subtrahend;
}

}
