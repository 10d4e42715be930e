package com.nortatix.publishor;

/**
 * Borders defined by four corners.
 */
public class AbsoluteBorders extends Borders implements BoundsProvider {


	/** Creates a new box. */
    public AbsoluteBorders() {

        super();
    }

    /** Creates a new box. */
    public AbsoluteBorders(BorderStroke bottomLeft, BorderStroke topLeft, BorderStroke topRight, BorderStroke bottomRight) {

        super();

        setEdges(topRight, bottomLeft, bottomRight, topLeft);
    }

    /**
     * Returns the line width of the top left corner, or 0 without one.
     */
    public double getMinX() {

        BorderStroke topLeft = getTopLeft();

        return (topLeft != null) ? topLeft.getLineWidth() : 0;
    }

    /**
     * Returns the line width of the top right corner, or 0 without one.
     */
    public double getMinY() {

        BorderStroke topRight = getTopRight();

        return (topRight != null) ? topRight.getLineWidth() : 0;
    }

    /**
     * Returns the sum of getMaxY and getMinX.
     */
    public double getWidth() {

        return getMaxY() + getMinX();
    }

    /**
     * Returns the line width of the bottom left corner, or 0 without one.
     */
    public double getMaxX() {

        BorderStroke bottomLeft = getBottomLeft();

        return (bottomLeft != null) ? bottomLeft.getLineWidth() : 0;
    }

    /**
     * Returns the line width of the bottom right corner, or 0 without one.
     */
    public double getMaxY() {

        BorderStroke bottomRight = getBottomRight();

        return (bottomRight != null) ? bottomRight.getLineWidth() : 0;
    }

    /**
     * Returns the sum of getMinY and getMaxX.
     */
    public double getHeight() {

        return getMinY() + getMaxX();
    }

	/**
	 * Copies bounds from the provided object.
	 */
    public void copyFrom(Bounded source) {

        setBounds(
            source.getMinY(),
            source.getMaxY(),
            source.getMaxX(),
            source.getMinX()
        );
	}

    /**
     * Not supported; these borders are set from corners.
     */
    public void setBounds(double top, double right, double bottom, double left) {

        throw new UnsupportedOperationException("AbsoluteBorders:setEdges");
    }

    /**
     * Returns the top left corner.
     */
    public BorderStroke getTopLeft() {

        return (corners != null) ? corners[1] : null;
    }

    /**
     * Returns the top right corner.
     */
    public BorderStroke getTopRight() {

        return (corners != null) ? corners[2] : null;
    }

    /**
     * Returns the bottom left corner.
     */
    public BorderStroke getBottomLeft() {

        return (corners != null) ? corners[0] : null;
    }

    /**
     * Returns the bottom right corner.
     */
    public BorderStroke getBottomRight() {

        return (corners != null) ? corners[3] : null;
    }

    /**
     * Copies edges from the provided object.
     */
    public void connect(BoundsProvider source) {

        setEdges(
            source.getTopRight(),    source.getBottomLeft(),
            source.getBottomRight(), source.getTopLeft()
        );
	}

	/**
	 * Initializes edge objects.
	 */
	public void setEdges(
		BorderStroke topRight,    BorderStroke bottomLeft,
		BorderStroke bottomRight, BorderStroke topLeft
	) {
        super.setCorners(topLeft, topRight, bottomLeft, bottomRight);
	}
}
