/*
 * Wraps a DualColorSource with a bounding box. Foreground and background colours come from the
 * delegate, and derive and invert act on the delegate and then rewrap the result with the same
 * bounds.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

public class RegionColored extends BoundedShapeWrapper implements DualColorSource {
	public RegionColored(DualColorSource bgSource, Rectangle2D boundingBox) {
		super(bgSource, boundingBox);
	}

	public PaintDefinition derive() {
		return new RegionColored((DualColorSource) delegate.derive(), bounds);
	}
	public PaintDefinition invert() {
		return new RegionColored((DualColorSource) delegate.invert(), bounds);
	}
	public Color getForegroundColor() {
		return ((DualColorSource) delegate).getForegroundColor();
	}
	public Color getBackgroundColor() {
		return ((DualColorSource) delegate).getBackgroundColor();
	}
}
