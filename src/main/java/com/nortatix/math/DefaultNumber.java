package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

/**
 * <p>A number formed using a primary value or utilizing a fallback value.</p>
 * 
 */
public
class DefaultNumber
    extends ProxyNumber
{
    private static final long serialId = 0L;
    /** <p>The value to use if the primary number cannot be evaluated.</p> */
    public Number fallback;

    /**
     * <p>Constructs a default number.</p>
     *
     * @param primary The primary value
     * @param fallback Another number to evaluate if the primary number cannot be evaluated
     */
    public
    DefaultNumber( Number primary,
                   Number fallback ) {
        // The primary is the wrapped number; the fallback is evaluated only when the primary
        // throws.
        super( primary );
        this.fallback = fallback;
    }


    public byte byteValue()
        throws PdfRuntimeException {
        // Catching Throwable means any failure, including errors and the PdfRuntimeException of
        // unsuitable types, switches to the fallback. A failure in the fallback itself propagates.
        try {
            return super.byteValue();
        } 
        catch( Throwable t ) {
            return fallback.byteValue();
        }
    }

    public double doubleValue()
        throws PdfRuntimeException {
        try {
            // A double division by zero yields an infinity rather than throwing, so it is returned
            // as is, whereas intValue of the same division throws and falls back.
            return super.doubleValue();
        } 
        catch( Throwable t ) {
            return fallback.doubleValue();
        }
    }

    public float floatValue()
        throws PdfRuntimeException {
        try {
            return super.floatValue();
        } 
        catch( Throwable t ) {
            return fallback.floatValue();
        }
    }

    public int intValue()
        throws PdfRuntimeException {
        try {
            return super.intValue();
        } 
        catch( Throwable t ) {
            return fallback.intValue();
        }
    }

    public long longValue()
        throws PdfRuntimeException {
        try {
            return super.longValue();
        } 
        catch( Throwable t ) {
            return fallback.longValue();
        }
    }

    public short shortValue()
        throws PdfRuntimeException {
        try {
            return super.shortValue();
        } 
        catch( Throwable t ) {
            return fallback.shortValue();
        }
    }

    public String toString() {
        return new StringBuffer().append( super.toString() ).append( " (" ).append( fallback ).append( ')' ).toString();
    }

  public Number getFallback() {
return fallback;
}

}
