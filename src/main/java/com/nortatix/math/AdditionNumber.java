package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed by adding a series of numbers.</p>
 * 
 */
public
class AdditionNumber
    extends MultiNumber
{
    private static final long serialId = 0L;

    /**
     * <p>Constructs an addition number from two numbers.</p>
     * 
     * @param leftOperand The left operand.
     * @param rightOperand The right operand.
     */
    public
    AdditionNumber( Number leftOperand,
                    Number rightOperand ) {
        super( leftOperand, rightOperand );
    }

    /**
     * <p>Constructs an addition number from three numbers.</p>
     * 
     * @param leftOperand The left operand.
     * @param centerOperand The center operand.
     * @param rightOperand The right operand.
     */
    public
    AdditionNumber( Number leftOperand,
                    Number centerOperand,
                    Number rightOperand ) {
        super( leftOperand, centerOperand, rightOperand );
    }

    /**
     * Requires at least one operand; the constructors here always supply two or three. Each type
     * sums the operands' values in that same type, left to right.
     */
    public byte byteValue()
        throws PdfRuntimeException {
        byte value = operands[ 0 ].byteValue();
        for ( int i = 1; i < operands.length; ++i ) {
            // The compound assignment narrows after every step, so 100 + 100 wraps to -56 before
            // any later operand is added.
            value += operands[ i ].byteValue();
        }
        return value;
    }

    public double doubleValue() 
        throws PdfRuntimeException {
        double value = operands[ 0 ].doubleValue();
        for ( int i = 1; i < operands.length; ++i ) {
            value += operands[ i ].doubleValue();
        }
        return value;
    }

    public float floatValue()
        throws PdfRuntimeException {
        float value = operands[ 0 ].floatValue();
        for ( int i = 1; i < operands.length; ++i ) {
            value += operands[ i ].floatValue();
        }
        return value;
    }

    public int intValue()
        throws PdfRuntimeException {
        int value = operands[ 0 ].intValue();
        for ( int i = 1; i < operands.length; ++i ) {
            // Each operand is truncated before adding, so 0.6 + 0.6 gives 0 here but 1.2 from
            // doubleValue.
            value += operands[ i ].intValue();
        }
        return value;
    }

    public long longValue() 
        throws PdfRuntimeException {
        long value = operands[ 0 ].longValue();
        for ( int i = 1; i < operands.length; ++i ) {
            value += operands[ i ].longValue();
        }
        return value;
    }

    public short shortValue()
        throws PdfRuntimeException {
        short value = operands[ 0 ].shortValue();
        for ( int i = 1; i < operands.length; ++i ) {
            value += operands[ i ].shortValue();
        }
        return value;
    }

    public String toString() {
        return formatOperands( "(", "", " + ", ")" );
    }

}
