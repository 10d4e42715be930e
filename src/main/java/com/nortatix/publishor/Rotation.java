package com.nortatix.publishor;

/**
 * A rotation angle of DrawingML, in degrees clockwise.
 */
public class Rotation
{
	/**
	 * Kept as given, with no reduction to 0..360.
	 */
	private final float angle;

	public Rotation(float angle)
	{
		this.angle = angle;
	}

	/** The angle in degrees. */
	public float getAngle()
	{
		return angle;
	}

	public String toString()
	{
		return String.valueOf(angle);
	}
}
