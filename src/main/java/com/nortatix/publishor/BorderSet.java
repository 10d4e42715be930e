package com.nortatix.publishor;

/**
 * Rectangle bounds that carry four borders.
 */
public interface  BorderSet extends RectangleBounds
{
    /**
     * Returns the top border.
     */
    public BorderStroke getTopBorder();

    /**
     * Returns the left border.
     */
    public BorderStroke getLeftBorder();

    /**
     * Returns the right border.
     */
    public BorderStroke getRightBorder();

    /**
     * Returns the bottom border.
     */
    public BorderStroke getBottomBorder();

    /**
     * Copies the borders of the given border set.
     */
    public void copyFrom( BorderSet borderSet );

    /**
     * Sets the four borders.
     */
    public void setBorders(
        BorderStroke top,
        BorderStroke right,
        BorderStroke bottom,
        BorderStroke left );

}
