package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed from a bitwise logical or of two numbers.</p>
 * 
 */
public
class BitwiseOrNumber
    extends BitwiseNumber
{
    private static final long serialId = 0L;

    /** <p>The operator.</p> */
    private static final char operator = '|';

    /**
     * <p>Constructs a number which represents the bitwise or of two numbers.</p>
     * 
     * @param leftOperand The left operand.
     * @param rightOperand The right operand.
     */
    public
    BitwiseOrNumber( Number leftOperand,
                           Number rightOperand ) {
        super( leftOperand, rightOperand );
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // Both bytes widen to int with sign extension and the cast keeps only the low eight bits,
        // so -1 | 2 gives -1.
        return (byte)( super.byteValue() | rightOperand.byteValue() );
    }

    public double doubleValue()
        throws PdfRuntimeException {
        // Floating-point requests always throw PdfRuntimeException; a DefaultNumber wrapper can
        // supply a fallback.
        throw new PdfRuntimeException( "BitwiseOrNumber:doubleValue:Unsuitable type" );
    }

    public float floatValue()
        throws PdfRuntimeException {
        throw new PdfRuntimeException( "BitwiseOrNumber:floatValue:Unsuitable type" );
    }

    public int intValue()
        throws PdfRuntimeException {
        // The left operand is the wrapped number, reached through super.
        return super.intValue() | rightOperand.intValue();
    }

    public long longValue()
        throws PdfRuntimeException {
        return super.longValue() | rightOperand.longValue();
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)( super.shortValue() | rightOperand.shortValue() );
    }

    public String toString() {
        return super.formatWithOperator( operator );
    }

}
