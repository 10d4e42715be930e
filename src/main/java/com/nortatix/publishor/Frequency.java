package com.nortatix.publishor;

/**
 * Representation of typesetting frequency.
 */
public class Frequency extends Quantity {

  /**
   * Constructor for an absolute measure.
   *
   * @param quantity the quantity to express.
   */
  public Frequency(String quantity) {

    super(quantity); // hand off

  }

  /**
   * Constructor for an absolute measure.
   *
   * @param quantity quantity component of quantify.
   * @param units units component.
   */
  public Frequency(float quantity, String units) {

    super(quantity, units); // hand off

  }

  /**
   * Get the frequency in hertz. Not yet implemented; always throws.
   *
   * @return frequency in hertz.
   */
  public float toHertz() {
    // Every Number accessor below calls this, so all of them throw ArithmeticException.
    throw new ArithmeticException("Frequency:toHertz:Not yet implemented");
  }
  // Number sub-class
  public byte byteValue() { return (byte) toHertz(); }
  public double doubleValue() { return (double) toHertz(); }
  public float floatValue() { return toHertz(); }
  public int intValue() { return (int) toHertz(); }
  public long longValue() { return (long) toHertz(); }
  public short shortValue() { return (short) toHertz(); }
  // Serialization
  private static final long serialVersionUID = 0;
}
