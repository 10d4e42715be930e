package com.nortatix.publishor;

import java.awt.geom.Rectangle2D;

public class BoundedShapeWrapper extends RectangleWrapper implements TypedMarker
{
  public BoundedShapeWrapper(TypedMarker type, Rectangle2D bounds)
  {
    super(type, bounds);
   }
   //---------------------
  // Inherited interfaces
  // ---------------------
  /**
   * From interface TypedElement - casts base return
   */
  public PaintDefinition derive()
  {
    // The derived delegate is rewrapped with the same bounds. The cast throws ClassCastException
    // if the delegate returns something that is not a TypedMarker.
    return new BoundedShapeWrapper((TypedMarker)delegate.derive(), bounds);
  }

  /**
   * From interface TypedElement - casts base return
   */
  public PaintDefinition invert()
  {
    return new BoundedShapeWrapper((TypedMarker)this.delegate.invert(), this.bounds);
  }
}
