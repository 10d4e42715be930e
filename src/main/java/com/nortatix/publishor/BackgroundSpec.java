package com.nortatix.publishor;

/**
 * The fill of a background. Its type tells which kind of paint it holds:
 * 0, 5, 6 and 7 a plain paint (color, gradients), 1 a two color texture,
 * 2 an image and 3 a pattern; the getter for another kind returns null.
 */
public interface BackgroundSpec
{
	/** Returns the background type. */
	public Number getBackgroundType();

	/** Returns the paint of a color or gradient background, or null. */
	public PaintDefinition getBackgroundObject();

	/** Returns the pattern of a pattern background, or null. */
	public ContentSource getPatternBackground();

	/** Returns the texture of a texture background, or null. */
	public DualColorSource getColorBackground();

	/** Returns the image of an image background, or null. */
	public TypedMarker getImageBackground();

	/** Returns a copy whose paint is copied too. */
	public BackgroundSpec deepCopy();

	/** Returns a copy that shares the paint. */
	public BackgroundSpec shallowCopy();

	/** Returns a renderable that fills shapes with the paint, or null. */
	public Renderable getPaintAdapter();
}
