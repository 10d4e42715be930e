/*
 * Holds three float components behind a double-based coordinate interface. Getters widen to
 * double, setters narrow by cast, and accumulate adds a delta per component. dup copies through
 * the copy constructor.
 */
package com.nortatix.publishor;

public class FloatTriple extends TypedCoordinateTriple
{ 
  private float xComponent;
  private float yComponent;
  private float zComponent;

  public FloatTriple(FloatTriple other) {
    super(other);
    // With a null source the components keep their default 0.
    if (other != null) { 
      this.xComponent = other.xComponent;
      this.yComponent = other.yComponent;
      this.zComponent = other.zComponent;
    }
  }
  
  public FloatTriple(float value, int type, boolean flag) { 
    super(type, flag);
    setAll(value);
  }
  
  public FloatTriple(float x, float y, float z, int type, boolean flag) {
    super(type, flag);
    setXYZ(x, y, z);
  }

  public FloatTriple(Number x, Number y, Number z, int type, boolean flag) {
    // A null Number becomes NaN for that component, so (1, null, 3) yields (1.0, NaN, 3.0). That
    // NaN then stays NaN through every later accumulate.
    this((x != null) ? x.floatValue() : Float.NaN,
         (y != null) ? y.floatValue() : Float.NaN,
         (z != null) ? z.floatValue() : Float.NaN,
         type, flag);
  }

  public void accumulate(CoordinateTriple delta) {
    if (delta != null) { 
      xComponent += delta.getX();
      yComponent += delta.getY();
      zComponent += delta.getZ();
    }
  }

  public double getX() {
    return xComponent;
  }

  public double getY() { 
    return yComponent;
  }

  public double getZ() { 
    return zComponent;
  }
  
  public void setX(double value) {
    // The cast rounds to float precision, and values beyond float range become infinity.
    xComponent = (float)value;
  }

  public void setY(double value) { 
    yComponent = (float)value;
  }

  public void setZ(double value) { 
    zComponent = (float)value;
  }

  public Dupable dup() throws DuplicationException { 
    return new FloatTriple(this);
  }
}
