package com.nortatix.publishor;

/**
 * A number with a unit of measure, such as "12pt", "90deg" or "2s".
 * Subclasses convert the value to their base unit.
 */
public abstract class Quantity extends Number {

  /** The amount, in the units of <code>unit</code>. */
  public float value;

  /** The unit of measure, possibly empty. */
  public String unit;

  /**
   * Create a quantity from its text form, a number followed by its unit.
   *
   * @param identifier the number and unit, e.g. "12.5pt".
   */
  public Quantity(String identifier) {
    String text = identifier.trim();
    int pos = 0;
    int len = text.length();
    while (pos < len) {
      char c = text.charAt(pos);
      // The number is the leading run of digits, signs and dots: "12.5pt" gives 12.5 and "pt";
      // "1e3pt" stops at 'e'. Text with no leading number makes parseFloat throw
      // NumberFormatException.
      if (!Character.isDigit(c) && c != '+' && c != '-' && c != '.') {
        break;
      }
      pos++;
    }
    this.value = Float.parseFloat(text.substring(0, pos));
    this.unit = text.substring(pos).trim();
  }

  /**
   * Create a quantity from its amount and unit.
   *
   * @param value the amount.
   * @param unit the unit of measure.
   */
  public Quantity(float value, String unit) {
    this.value = value;
    this.unit = unit;
  }

  /**
   * The text form, the amount followed by the unit.
   */
  public String toString() {
    // With no unit only the number is written, e.g. 12.5 with "pt" gives "12.5pt".
    return (unit != null) ? value + unit : String.valueOf(value);
  }
}
