/*
 * Holds two floats in a two-element array that setSize creates on its first call. setSize stores
 * its first argument at index 1 and its second at index 0, narrowing each from double. getWidth
 * reads index 1 and getHeight index 0, widening back to double, and isReady is true only until
 * then.
 */
package com.nortatix.publishor;

/**
* Class specifing image resolution width and height.
*/

public class FloatPoint extends PointBase {

/** Default constructor. */
public FloatPoint() {
} // FloatPoint

public FloatPoint (Resizable reference) {
if(reference != null) {
setSize(reference.getWidth(), reference.getHeight());
}
}

public FloatPoint(float imgWidth, float imgHeight) {
setSize(imgWidth, imgHeight);
} // FloatPoint

public double getWidth() {
return (double)coordinates[1];
} // getWidth

public double getHeight() {
return (double)coordinates[0];
} // getHeight

public boolean isReady() {
return coordinates == null;
}

public void setSize(double imgWidth, double imgHeight) {
if(coordinates == null) {
coordinates = new float[2];
}
// Narrowing to float rounds values: 0.1 is kept as the nearest float, about 0.100000001.
coordinates[1] = (float) imgWidth;
coordinates[0] = (float) imgHeight;
} // setSize

public float[] coordinates;
} // FloatPoint
