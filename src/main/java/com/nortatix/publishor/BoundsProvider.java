/*
 * Gives a bounded element four corner border strokes that can be set together, and a way to link
 * it with another provider.
 */
package com.nortatix.publishor;

public interface BoundsProvider extends Bounded {
   BorderStroke getTopLeft();

   BorderStroke getTopRight();

   BorderStroke getBottomLeft();

   BorderStroke getBottomRight();

   void connect(BoundsProvider other);

   void setCorners(BorderStroke topLeft, BorderStroke topRight, BorderStroke bottomLeft, BorderStroke bottomRight);
}
