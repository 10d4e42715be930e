/*
 * Integer counterpart of DoublePoint: sizes come in through the double-based setSize, are
 * truncated to int when stored, and are widened back to double by the getters.
 */
package com.nortatix.publishor;

/**
* Class specifing image resolution width and height.
*/

public class IntPoint extends PointBase {

/** Default constructor. */
public IntPoint() {
} // IntPoint

public IntPoint (Resizable reference) {
if(reference != null) {
setSize(reference.getWidth(), reference.getHeight());
}
}

public IntPoint(int imgWidth, int imgHeight) {
setSize(imgWidth, imgHeight);
} // IntPoint

public double getWidth() {
return (double)coordinates[1];
} // getWidth

public double getHeight() {
return (double)coordinates[0];
} // getHeight

public void setSize(double imgWidth, double imgHeight) {
if(coordinates == null) {
coordinates = new int[2];
}
// The cast truncates toward zero, so 2.9 stores 2 and -2.9 stores -2.
coordinates[1] = (int) imgWidth;
coordinates[0] = (int) imgHeight;
} // setSize

public boolean isReady() {
return coordinates == null;
}

public int[] coordinates;
} // IntPoint
