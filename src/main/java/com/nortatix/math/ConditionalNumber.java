package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed using an if, then, else paradigm.</p>
 * 
 */
public
class ConditionalNumber
    extends ProxyNumber
{
    private static final long serialId = 0L;
    /** <p>The expression to evaluate when the conditional expression yields a value greater than 0.</p> */
    public Number thenValue;
    /** <p>The expression to evaluate when the conditional expression yields a value equal to or less than 0.</p> */
    public Number elseValue;

    /**
     * <p>Constructs a conditional number.</p>
     *
     * @param conditionalValue The conditional value.
     * @param thenValue The number to evaluate if the conditional number yields a value greater than 0.
     * @param elseValue Another number to evaluate if the conditional number yields a value equal to or less than 0.
     */
    public
    ConditionalNumber( Number conditionalValue,
                       Number thenValue,
                       Number elseValue ) {
        // The condition is the wrapped number. Only the chosen branch is evaluated, so the other
        // may fail to evaluate without causing an error.
        super( conditionalValue );
        this.thenValue = thenValue;
        this.elseValue = elseValue;
    }

    public byte byteValue()
        throws PdfRuntimeException {
        // The condition is tested in the same type as the request, so a condition of 0.5 becomes 0
        // in the integral variants and selects elseValue, while doubleValue and floatValue select
        // thenValue.
        return super.byteValue() > 0? thenValue.byteValue(): elseValue.byteValue();
    }

    public double doubleValue()
        throws PdfRuntimeException {
        // NaN is not greater than 0, so a NaN condition selects elseValue.
        return super.doubleValue() > 0? thenValue.doubleValue(): elseValue.doubleValue();
    }

    public float floatValue()
        throws PdfRuntimeException {
        return super.floatValue() > 0? thenValue.floatValue(): elseValue.floatValue();
    }

    public int intValue()
        throws PdfRuntimeException {
        return super.intValue() > 0? thenValue.intValue(): elseValue.intValue();
    }

    public long longValue()
        throws PdfRuntimeException {
        return super.longValue() > 0? thenValue.longValue(): elseValue.longValue();
    }

    public short shortValue()
        throws PdfRuntimeException {
        return super.shortValue() > 0? thenValue.shortValue(): elseValue.shortValue();
    }

    public String toString() {
        return new StringBuffer().append( '(' ).append( super.toString() ).append( " > 0) ? " )
            .append( thenValue ).append( " : " ).append( elseValue ).append( ')' ).toString();
    }

  public Number getElseValue() {
return elseValue;
}

  public Number getThenValue() {
return thenValue;
}

}
