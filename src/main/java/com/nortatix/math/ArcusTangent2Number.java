/*
 * Computes the angle, in degrees, of the point (x, y) built from two numbers. The parent proxy
 * holds y as its wrapped number and this class holds x in its own field. Each accessor
 * re-evaluates both operands on every call, passes them to Math.atan2 with y first, and converts
 * the radians to degrees, so results run from -180 to 180.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>Returns the angle in degrees of the point given by the y operand and the x operand.
 */
public
class ArcusTangent2Number
    extends ProxyNumber
{
    private static final long serialId = 0L;
    /**
     * <p>The x operand.</p>
     */
    public Number xOperand;

    /**
     * <p>Constructs a two argument angle-from-tangent number.</p>
     * 
     * @param yOperand The y operand.
     * @param xOperand The x operand.
     */
    public
    ArcusTangent2Number( Number yOperand, Number xOperand ) {
        super( yOperand );
        this.xOperand = xOperand;
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // Narrowing goes through int, so the degrees are truncated toward zero first; for y 1 and
        // x -1, atan2 gives 135.0 degrees and this returns 135.
        return (byte)(int)Math.toDegrees( Math.atan2( super.doubleValue(), xOperand.doubleValue() ));
    }

    public double doubleValue()
        throws PdfRuntimeException {
        return Math.toDegrees( Math.atan2( super.doubleValue(), xOperand.doubleValue() ));
    }

    public float floatValue()
        throws PdfRuntimeException {
        // Uses the float values of both operands, which are widened to double for Math.atan2.
        return (float)Math.toDegrees( Math.atan2( super.floatValue(), xOperand.floatValue() ));
    }

    public int intValue()
        throws PdfRuntimeException {
        return (int)Math.toDegrees( Math.atan2( super.doubleValue(), xOperand.doubleValue() ));
    }

    public long longValue()
        throws PdfRuntimeException {
        return (long)Math.toDegrees( Math.atan2( super.doubleValue(), xOperand.doubleValue() ));
    }

    public short shortValue()
        throws PdfRuntimeException {
        return (short)(int)Math.toDegrees( Math.atan2( super.doubleValue(), xOperand.doubleValue() ));
    }

    public String toString() {
        return new StringBuffer().append( "atan2(" ).append( super.toString() ).append( ',' ).
            append( xOperand ).append( ')' ).toString();
    }

    public Number getXOperand() {
        return xOperand;
    }
    public Number getYOperand() {
        return super.getWrapped();
    }
}
