package com.nortatix.publishor;

/**
 * A color of a color scheme with its index in the scheme (dk1, lt1, dk2,
 * lt2, accent1..6, hlink, folHlink; see
 * {@link PresentationConstants#SCHEME_COLOR_NAMES}).
 */
public class CodeHolder extends BulletColor
{
	private final byte code;

	public CodeHolder(byte code)
	{
		// Stored as given, without a range check.
		this.code = code;
	}

	/** Index of the color in its scheme. */
	public byte getCode()
	{
		return code;
	}
}
