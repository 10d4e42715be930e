package com.nortatix.font;

import com.nortatix.core.Public;
import com.nortatix.publishor.FontDescriptor;
import com.nortatix.publishor.FontFace;

/**
* Light weight font descriptor.
* An instance of this class combines a font face with a font size and provides
* access to the bounding box information needed to perform text measurements.
*/
public
final
class Font implements FontDescriptor, Public
{
	/**
	 * Physical font used for text measurements.
	 */
	private FontFace M_fontFace;

	/**
	 * Font size.
	 */
	private float    M_fontSize;

	/**
	 * Simple font descriptor for a font face at a given size.
	 */
	public Font ( FontFace fontDescriptor, float fontSize )
	{
		// The face may be null: toString handles it, but every measurement method dereferences it.
		// Face and size cannot be changed afterwards.
		M_fontFace = fontDescriptor;
		M_fontSize = fontSize;
	}

	/**
	 * Standard literal to string method override.
	 */
	public String toString()
	{
		// Renders, for example, <font face="..." size="12.0"/>, leaving out the face attribute
		// when there is no face.
		StringBuffer buffer = new StringBuffer();
		buffer.append ( "<font" );

		if ( M_fontFace != null )
		{
			buffer.append ( " face=\"" );
			buffer.append ( M_fontFace.toString() );
			buffer.append ( '\"' );
		}

		buffer.append ( " size=\"" );
		buffer.append ( M_fontSize );
		buffer.append ( "\"/>" );
		return buffer.toString();
	}

	/**
	 * Return the bounds for a given character at this font size.
	 */
	public float[] getBounds ( char ch )
	{
		// All measurements are delegated to the face and scaled to the fixed M_fontSize.
		return M_fontFace.getCharBounds ( ch, M_fontSize );
	}

	/**
	 * Return the bounds for a given string at this font size.
	 */
	public float[] getBounds ( String text )
	{
		return M_fontFace.getScaledBounds ( text, M_fontSize );
	}

	/**
	 * Determine the ascent for the font at its current size.
	 */
	public float getFontAscent()
	{
		return M_fontFace.getAscent ( M_fontSize );
	}

	/**
	 * Determine the descent for the current font at its current size.
	 */
	public float getFontDescent()
	{
		return M_fontFace.getDescent ( M_fontSize );
	}

	/**
	 * Font face implementation.
	 */
	public FontFace getFontFace()
	{
		return M_fontFace;
	}

	/**
	 * Determine the leading for the current font at its current size.
	 */
	public float getFontLeading()
	{
		return M_fontFace.getLeading ( M_fontSize );
	}

	/**
	 * Font size.
	 */
	public float getFontSize()
	{
		return M_fontSize;
	}
}
