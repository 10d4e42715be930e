/*
 * Holds an element's bounds in a four-slot double array that setBounds allocates on first use and
 * overwrites after that; slot 0 is maximum x, 1 maximum y, 2 minimum x and 3 minimum y, and each
 * getter reads its fixed slot.
 */
package com.nortatix.publishor;

/**
* {@link Bounds} stored as {@code double} values.
*/
public class DoubleBounds extends Bounds {
    public double[] values;

    public DoubleBounds(double minX, double minY, double maxX,
            double maxY) {
        setBounds(minX, minY, maxX, maxY);
    }

    public boolean isReady() {
        // With no array yet, the bounds count as ready.
        if (values == null)
            return true;
        return super.isReady();
    }

    public double getMaxY() {
        return values[1];
    }

    public double getMinY() {
        return values[3];
    }

    public double getMaxX() {
        return values[0];
    }

    public double getMinX() {
        return values[2];
    }

    public void setBounds(double minX, double minY, double maxX,
            double maxY) {
        if (values == null)
            values = new double[4];
        values[2] = minX;
        values[3] = minY;
        values[0] = maxX;
        values[1] = maxY;
    }
}
