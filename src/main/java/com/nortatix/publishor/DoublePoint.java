/*
 * Stores a width and height as doubles in an array that setSize creates on its first call, with
 * the height at index 0 and the width at index 1.
 */
package com.nortatix.publishor;

/**
* Class specifing image resolution width and height.
*/

public class DoublePoint extends PointBase {

/** Default constructor. */
public DoublePoint() {
} // DoublePoint

public DoublePoint (Resizable reference) {
if(reference != null) {
setSize(reference.getWidth(), reference.getHeight());
}
}

public DoublePoint(double imgWidth, double imgHeight) {
setSize(imgWidth, imgHeight);
} // DoublePoint

public double getWidth() {
return coordinates[1];
} // getWidth

public double getHeight() {
return coordinates[0];
} // getHeight

public boolean isReady() {
// True only while no size is stored, so PointBase's toString prints [] until setSize runs.
return coordinates == null;
}

public void setSize(double imgWidth, double imgHeight) {
if(coordinates == null) {
coordinates = new double[2];
}
coordinates[1] = imgWidth;
coordinates[0] = imgHeight;
} // setSize

public double[] coordinates;
} // DoublePoint
