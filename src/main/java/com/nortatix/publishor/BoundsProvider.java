package com.nortatix.publishor;

public interface BoundsProvider extends Bounded {
   StrokeStyle2 getTopLeft();

   StrokeStyle2 getTopRight();

   StrokeStyle2 getBottomLeft();

   StrokeStyle2 getBottomRight();

   void connect(BoundsProvider other);

   void setCorners(StrokeStyle2 topLeft, StrokeStyle2 topRight, StrokeStyle2 bottomLeft, StrokeStyle2 bottomRight);
}
