package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

/** A time quantity whose numeric values are its value converted to seconds.
 */

public class SecondsTime extends Quantity {
    private static final long SERIAL_VERSION_UID = 0L;

    public SecondsTime( String defaultValueString) {
        super( defaultValueString);
    }

    public SecondsTime( float value, String unit) {
        super( value, unit);
    } /**{@inheritDoc}*/

    public byte byteValue() {
        // The narrowing casts truncate toward zero and then wrap. Example: 300 seconds gives (int)
        // 300, which becomes (byte) 44.
        return ( byte) toSeconds();
    } /**{@inheritDoc}*/

    public double doubleValue() {
        return toSeconds();
    } /**{@inheritDoc}*/

    public float floatValue() {
        return toSeconds();
    } /**{@inheritDoc}*/

    public int intValue() {
        return ( int) toSeconds();
    } /**{@inheritDoc}*/

    public long longValue() {
        return ( long) toSeconds();
    } /**{@inheritDoc}*/

    public short shortValue() {
        return ( short) toSeconds();
    } /** Converts the value to seconds; throws ArithmeticException if the unit is invalid.*/

    /**
     * The checked InvalidParameterException is rethrown as an unchecked ArithmeticException, so
     * every Number accessor of this class can throw it.
     */
    public float toSeconds() {
        try {
            return Units.toSeconds( value, unit, null);
        } catch ( InvalidParameterException exception) {
            throw new ArithmeticException( "Time:toSeconds:" + exception);
        }
    }
}
