package com.nortatix.publishor;

/**
 * A color of a text style (a:buClr) or of a color scheme: a holder whose
 * paint is set by the color element inside it.
 */
public class BulletColor extends TargetHolder
{
	public BulletColor()
	{
	}

	/** The paint of the color, or null. */
	public PaintDefinition getColorValue()
	{
		// Reads the TargetHolder target, so setTarget and setColorValue change the same value.
		return getTarget();
	}

	public void setColorValue(PaintDefinition value)
	{
		setTarget(value);
	}
}
