/*
 * Stores one double that stands for all three axes. Each getter returns it and each setter
 * overwrites it, so a triple collapses to a single value.
 */
package com.nortatix.publishor;

public class DoubleAttribute extends NumericAttributeBase
{ 
  private double amount;
  
  public DoubleAttribute(DoubleAttribute other) {
    super(other);
    if (other != null) {
      amount = other.amount;
    }
  }

  public DoubleAttribute(double value, int type, boolean flag) {
    super(type, flag);
    setAll(value);
  }
  
  public void accumulate(CoordinateTriple delta) {
    // Only the delta's Y is added, and X and Z are ignored: amount 2 plus delta (5, 3, 9) gives 5.
    if (delta != null) amount += delta.getY();
  }

  public double getX() {
    return amount;
  }

  public double getY() { 
    return amount;
  }

  public double getZ() { 
    return amount;
  }

  public void setX(double value) { 
    amount = value;
  }

  public void setY(double value) { 
    amount = value;
  }
  
  public void setZ(double value) { 
    amount = value;
  }
  
  public Dupable dup() throws DuplicationException {
    return new DoubleAttribute(this);
  }
}
