package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed from a bitwise logical and of two numbers.</p>
 * 
 */
public
class BitwiseAndNumber
    extends BitwiseNumber
{
    private static final long serialId = 0L;

    /** <p>The operator.</p> */
    private static final char operator = '&';

    /**
     * <p>Constructs a number which represents the bitwise and of two numbers.</p>
     * 
     * @param leftOperand The left operand.
     * @param rightOperand The right operand.
     */
    public
    BitwiseAndNumber( Number leftOperand,
                            Number rightOperand ) {
        super( leftOperand, rightOperand );
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // The left operand is the wrapped number, reached through super. Both bytes widen to int
        // for the and, and the result always fits back into a byte.
        return (byte)( super.byteValue() & rightOperand.byteValue() );
    }

    public double doubleValue()
        throws PdfRuntimeException {
        // Floating-point requests always throw PdfRuntimeException; wrapping this number in a
        // DefaultNumber is the shown way to supply a fallback.
        throw new PdfRuntimeException( "BitwiseAndNumber:doubleValue:Unsuitable type" );
    }

    public float floatValue()
        throws PdfRuntimeException {
        throw new PdfRuntimeException( "BitwiseAndNumber:floatValue:Unsuitable type" );
    }

    public int intValue()
        throws PdfRuntimeException {
        return super.intValue() & rightOperand.intValue();
    }

    public long longValue()
        throws PdfRuntimeException {
        return super.longValue() & rightOperand.longValue();
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)( super.shortValue() & rightOperand.shortValue() );
    }

    public String toString() {
        return super.formatWithOperator( operator );
    }

   
}
