package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed from a bitwise logical not of a number.</p>
 * 
 */
public
class BitwiseNotNumber
    extends ProxyNumber
{
    private static final long serialId = 0L;

    /** <p>The operator.</p> */
    private static final char operator = '~';

    /**
     * <p>Constructs a number which represents the bitwise not of a number.</p>
     * 
     * @param operand The operand.
     */
    public
    BitwiseNotNumber( Number operand ) {
        super( operand );
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // The complement is taken on the int the byte widens to, then cut back, so 5 gives -6.
        return (byte)~super.byteValue();
    }

    public double doubleValue()
        throws PdfRuntimeException {
        // Floating-point requests always throw; only the integral types are supported.
        throw new PdfRuntimeException( "BitwiseNotNumber:doubleValue:Unsuitable type" );
    }

    public float floatValue()
        throws PdfRuntimeException {
        throw new PdfRuntimeException( "BitwiseNotNumber:floatValue:Unsuitable type" );
    }

    public int intValue()
        throws PdfRuntimeException {
        return ~super.intValue();
    }

    public long longValue()
        throws PdfRuntimeException {
        return ~super.longValue();
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)~super.shortValue();
    }

    public String toString() {
        // Prints the operator directly before the operand, as in ~x, with no parentheses.
        return new StringBuffer().append( operator ).append( super.toString() ).toString();
    }

}
