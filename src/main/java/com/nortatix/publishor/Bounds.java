package com.nortatix.publishor;

/**
* Represents the space bounds of an element.
*/
public abstract class Bounds implements RectangleBounds {

    /** Default constructor. */
    public Bounds() {
    }

    /**
    *******************************************************************************
    * @param minX The minimum x value.
    * @param minY The minimum y value.
    * @param maxX The maximum x value.
    * @param maxY The maximum y value.
    *******************************************************************************
    */
    public Bounds(double minX, double minY, double maxX, double maxY) {
        // This runs before subclass field initializers, so an override of setBounds must not rely
        // on them.
        setBounds(minX, minY, maxX, maxY);
    }

    /**
    *******************************************************************************
    * @return {@code true} if the minX, maxX, etc. values are all 0
    *******************************************************************************
    */
    public boolean isReady() {
        // True only when all four limits are exactly 0, which toString prints as "[]".
        if(getMinX() == 0 && getMaxX() == 0 && getMinY() == 0 && getMaxY() == 0) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        if(!isReady()) {
            // The values are printed in the order minX, maxX, minY, maxY, not in the argument
            // order of setBounds.
            buffer.append(getMinX());
            buffer.append(",");
            buffer.append(getMaxX());
            buffer.append(",");
            buffer.append(getMinY());
            buffer.append(",");
            buffer.append(getMaxY());
        }
        buffer.append("]");
        return buffer.toString();
    }

    public abstract double getMaxY();

    public abstract double getMinY();

    public abstract double getMaxX();

    public abstract double getMinX();

    /** {@inheritDoc} */
    public double getHeight() {
        return getMinY() + getMaxY();
    }

    /** {@inheritDoc} */
    public double getWidth() {
        return getMinX() + getMaxX();
    }

    /** {@inheritDoc} */
    public void copyFrom(RectangleBounds bounds) {
        // The values are copied, not shared, so later changes to the source do not affect this
        // object.
        setBounds(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY());
    }

    public abstract void setBounds(double minX, double minY, double maxX, double maxY);
}
