package com.nortatix.publishor;

/**
 * Listener told when a shape's flags change or a path has been read into it.
 */
public interface ShapeChangeListener
{
	/**
	 * Called after the shape changed.
	 * @param shape the changed shape
	 */
	public void shapeChanged(ShapeBase shape);
}
