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
		this.area = area;
		setPositioned(true);
	}

	public LayoutNode getArea()
	{
		return this.area;
	}

	public Length2 computeLeft()
	{
		return this.area.computeLeft();
	}

	public Length2 computeTop()
	{
		return this.area.computeTop();
	}

	public Length2 computeWidth()
	{
		return this.area.computeWidth();
	}

	public Length2 computeHeight()
	{
		return this.area.computeHeight();
	}

	public Length2 getWidthOverride()
	{
		return computeWidth();
	}

	public Length2 getHeightOverride()
	{
		return computeHeight();
	}

	public Length2 getWidth()
	{
		return computeWidth();
	}

	public Length2 getHeight()
	{
		return computeHeight();
	}
}
