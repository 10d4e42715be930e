package com.nortatix.publishor;

/**
 * Rectangle bounds that carry four borders.
 */
public interface  BorderSet extends RectangleBounds
{
    /**
     * Returns the top border.
     */
    public StrokeStyle2 getTopBorder();

    /**
     * Returns the left border.
     */
    public StrokeStyle2 getLeftBorder();

    /**
     * Returns the right border.
     */
    public StrokeStyle2 getRightBorder();

    /**
     * Returns the bottom border.
     */
    public StrokeStyle2 getBottomBorder();

    /**
     * Copies the borders of the given border set.
     */
    public void copyFrom( BorderSet borderSet );

    /**
     * Sets the four borders.
     */
    public void setBorders(
        StrokeStyle2 top,
        StrokeStyle2 right,
        StrokeStyle2 bottom,
        StrokeStyle2 left );

}
