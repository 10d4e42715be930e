package com.nortatix.math;

/**
 * <p>Abstract implementation for two bitwise number operands.</p>
 * 
 */
public
abstract class BitwiseNumber
    extends ProxyNumber
{
    /**
     * <p>The right operand.</p>
     */
    public Number rightOperand;

    /**
     * <p>Constructs a number which represents the bitwise operation of two numbers.</p>
     * 
     * @param leftOperand The left operand.
     * @param rightOperand The right operand.
     */
    public
    BitwiseNumber( Number leftOperand,
                         Number rightOperand ) {
        // The left operand becomes the wrapped number, so subclasses reach it through super and
        // the right one through rightOperand.
        super( leftOperand );
        this.rightOperand = rightOperand;
    }

    public String
    formatWithOperator( char operator ) {
        // Renders as (left op right); rightOperand.toString() is called directly, so a null right
        // operand throws here.
        return new StringBuffer().append( '(' ).append( super.toString() ).append( ' ' ).
                               append( operator ).append( ' ' ).append( rightOperand.toString() ).
                               append( ')' ).toString();
    }

    public Number getRightOperand() {
        return rightOperand;
    }
}
