/*
 * Contract for a mutable rectangle described by its minimum and maximum x and y, with width and
 * height readable and all bounds replaced through copyFrom or setBounds.
 */
package com.nortatix.publishor;

public interface RectangleBounds extends Alignments
{
    public double getHeight();
    public double getMaxX();
    public double getMaxY();
    public double getMinX();
    public double getMinY();

    public double getWidth();
    public void copyFrom(RectangleBounds rectangle);
    /**
     * The arguments are two corners in the order minX, minY, maxX, maxY, not an origin plus a
     * size.
     */
    public void setBounds(double minX, double minY, double maxX, double maxY);
}
