package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

/**
 * A Quantity with an angle base type.
 */
public class Angle extends Quantity {

  /**
   * Stream version constant; it is not the serialVersionUID field that Java serialization reads.
   */
  private static final long SERIAL_VERSION = 0L;

  //////////////
  // Creators //
  //////////////
  /**
   * Create and return an angle object.
   *
   * @param identifier an identifier and value.
   */
  public Angle(String identifier) {
    super(identifier);
  }


  /**
   * Create and return an angle object.
   *
   * @param value amount of angle.
   * @param units measurement units.
   */
  public Angle(float value, String units) {
    super(value, units);
  }


  ///////////////
  // Accessors //
  ///////////////
  /**
   * Returns the value of the specified number as a <code>byte</code>, after
   * conversion to degrees, which may involve rounding or truncation.
   *
   * @return the numeric value represented by this object after conversion
   *   to type <code>byte</code>.
   */
  public byte byteValue() {
    // The int cast first truncates toward zero, then the byte cast keeps the low 8 bits. For
    // example, 300.5 degrees gives 300, then 44.
    return (byte)((int)getDegrees());
  }


  /**
   * Returns the value of the specified number as a <code>double</code>, after
   * conversion to degrees.
   *
   * @return the numeric value represented by this object after conversion
   *   to type <code>double</code>.
   */
  public double doubleValue() {
    return (double)getDegrees();
  }


  /**
   * Returns the value of the specified number as a <code>float</code>, after
   * conversion to degrees.
   *
   * @return the numeric value represented by this object after conversion
   *   to type <code>float</code>.
   */
  public float floatValue() {
    return getDegrees();
  }


  /**
   * Returns the value of the specified number as an <code>int</code>, after
   * conversion to degrees, which may involve rounding or truncation.
   *
   * @return the numeric value represented by this object after conversion
   *   to type <code>int</code>.
   */
  public int intValue() {
    // Truncates toward zero, so -10.7 degrees gives -10 and NaN gives 0.
    return (int)getDegrees();
  }

  
  /**
   * Returns the value of the specified number as a <code>long</code>, after
   * conversion to degrees, which may involve rounding or truncation.
   *
   * @return the numeric value represented by this object after conversion
   *   to type <code>long</code>.
   */
  public long longValue() {
    return (long)getDegrees();
  }


  /**
   * Returns the value of the specified number as a <code>short</code>, after
   * conversion to degrees, which may involve rounding or truncation.
   *
   * @return the numeric value represented by this object after conversion
   *   to type <code>short</code>.
   */
  public short shortValue() {    
    return (short)((int)getDegrees());
  }


  /**
   * Angle value in degrees.
   */
  public float getDegrees() { 
    try {
      // getDegrees declares no checked exception, so a failed unit conversion is rethrown as an
      // unchecked ArithmeticException carrying the original exception text.
      return Units.toDegreesFromUnits(value, unit, null);
    }
    catch(InvalidParameterException e) {
      throw new ArithmeticException("Angle:toDegrees:".concat(String.valueOf(e)));
    }
  }


}
