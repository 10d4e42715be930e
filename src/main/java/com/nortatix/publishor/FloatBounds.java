/*
 * Holds an element's bounds in a four-slot float array that setBounds allocates on first use; slot
 * 0 is maximum x, 1 maximum y, 2 minimum x, 3 minimum y, and each getter reads its fixed slot.
 */
package com.nortatix.publishor;

/**
* {@link Bounds} stored as {@code float} values.
*/
public class FloatBounds extends Bounds {
    public float[] values;

    public FloatBounds(float minX, float minY, float maxX, float maxY) {
        setBounds(minX, minY, maxX, maxY);
    }

    public boolean isReady() {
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
            values = new float[4];
        // Each double is narrowed to float, so getters return the rounded value: 0.1 comes back as
        // 0.10000000149011612.
        values[2] = (float) minX;
        values[3] = (float) minY;
        values[0] = (float) maxX;
        values[1] = (float) maxY;
    }
}
