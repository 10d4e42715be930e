package com.nortatix.publishor;

/**
 * The content of a positioned area that a renderable source draws, e.g. a
 * picture or a shape of a slide. It fills its area: position and size are
 * those of the area.
 */
public class RenderableContent extends ExternalGraphic
{
	/** The area this content fills. */
	public LayoutNode area;

	public RenderableContent(LayoutNode area, Renderable source)
	{
		super(source);
		// The area must not be null; every size and position is read from it.
		this.area = area;
		setPositioned(true);
	}

	public LayoutNode getArea()
	{
		return this.area;
	}

	public MutableLength computeLeft()
	{
		// Position and size are taken from the area on each call, so moving or resizing the area
		// moves the content.
		return this.area.computeLeft();
	}

	public MutableLength computeTop()
	{
		return this.area.computeTop();
	}

	public MutableLength computeWidth()
	{
		return this.area.computeWidth();
	}

	public MutableLength computeHeight()
	{
		return this.area.computeHeight();
	}

	/**
	 * The overrides return the area's size too, so nothing can size the content apart from its
	 * area.
	 */
	public MutableLength getWidthOverride()
	{
		return computeWidth();
	}

	public MutableLength getHeightOverride()
	{
		return computeHeight();
	}

	public MutableLength getWidth()
	{
		return computeWidth();
	}

	public MutableLength getHeight()
	{
		return computeHeight();
	}
}
