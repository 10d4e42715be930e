package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A renderable image, such as a metafile picture, that can draw only a
 * cropped part of itself.
 *
 * @see CroppedMetaFile
 */
public interface CroppableImage extends DrawableImage, Renderable {

	/**
	 * Draws the image with the given fractions cut away from its edges.
	 * @param graphics the target graphics.
	 * @param clip the area to draw into, null for the image bounds.
	 * @param croppings the fractions of the width and height cut away,
	 *        null for none.
	 */
	public void drawCropped(Graphics2D graphics, Rectangle2D clip, Bounded croppings);
}
