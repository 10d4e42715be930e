/*
 * Wraps a Graphics2D so that every string or glyph vector drawn on it is drawn a second time, in
 * white, into a gray mask image that starts all black. The constructor copies the transform and
 * font of the wrapped graphics into the mask graphics. The font, transform and clip setters below
 * pass each change to both graphics, so text lands on the same mask pixels as on the page. The
 * mask is read with getTextMask.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;

/**
 * Graphics that also draws all text, in white on black, into a gray mask
 * image of the page. The mask tells the image scaler where the text is.
 */
public class TextMaskGraphics extends DelegatingGraphics
{
	/** The text mask of the page. */
	public BufferedImage textMask;

	/** Draws into the text mask. */
	public Graphics2D maskGraphics;

	public TextMaskGraphics(Graphics2D graphics, int width, int height)
	{
		super(graphics);
		// The mask is one gray byte per pixel, sized by the width and height passed in, not by the
		// wrapped graphics.
		textMask = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		maskGraphics = textMask.createGraphics();
		// The black fill makes every pixel that no text touches stay black.
		maskGraphics.setColor(Color.black);
		maskGraphics.fillRect(0, 0, width, height);
		maskGraphics.setColor(Color.white);
		// Without this copy, text drawn before any transform call would be placed in the mask's
		// untransformed space.
		maskGraphics.setTransform(graphics.getTransform());
		maskGraphics.setFont(graphics.getFont());
	}

	/**
	 * Returns the mask holding the text drawn so far.
	 */
	public BufferedImage getTextMask()
	{
		return textMask;
	}

	public void drawString(String s, float x, float y)
	{
		delegate.drawString(s, x, y);
		maskGraphics.drawString(s, x, y);
	}

	public void drawString(String s, int x, int y)
	{
		delegate.drawString(s, x, y);
		maskGraphics.drawString(s, x, y);
	}

	public void drawString(AttributedCharacterIterator iterator, float x, float y)
	{
		delegate.drawString(iterator, x, y);
		// Rewinds the iterator so the mask draws from its first character, whatever position the
		// first draw left it at.
		iterator.first();
		maskGraphics.drawString(iterator, x, y);
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y)
	{
		delegate.drawString(iterator, x, y);
		iterator.first();
		maskGraphics.drawString(iterator, x, y);
	}

	public void drawGlyphVector(GlyphVector glyphs, float x, float y)
	{
		delegate.drawGlyphVector(glyphs, x, y);
		maskGraphics.drawGlyphVector(glyphs, x, y);
	}

	public void setFont(Font font)
	{
		delegate.setFont(font);
		maskGraphics.setFont(font);
	}

	public void setTransform(AffineTransform transform)
	{
		delegate.setTransform(transform);
		maskGraphics.setTransform(transform);
	}

	public void transform(AffineTransform transform)
	{
		delegate.transform(transform);
		maskGraphics.transform(transform);
	}

	public void translate(double tx, double ty)
	{
		delegate.translate(tx, ty);
		maskGraphics.translate(tx, ty);
	}

	public void translate(int x, int y)
	{
		delegate.translate(x, y);
		maskGraphics.translate(x, y);
	}

	public void scale(double sx, double sy)
	{
		delegate.scale(sx, sy);
		maskGraphics.scale(sx, sy);
	}

	public void rotate(double theta)
	{
		delegate.rotate(theta);
		maskGraphics.rotate(theta);
	}

	public void rotate(double theta, double x, double y)
	{
		delegate.rotate(theta, x, y);
		maskGraphics.rotate(theta, x, y);
	}

	public void shear(double shx, double shy)
	{
		delegate.shear(shx, shy);
		maskGraphics.shear(shx, shy);
	}

	/**
	 * The clip is mirrored too, so text hidden on the page is also left out of the mask.
	 */
	public void setClip(Shape clip)
	{
		delegate.setClip(clip);
		maskGraphics.setClip(clip);
	}

	public void clip(Shape clip)
	{
		delegate.clip(clip);
		maskGraphics.clip(clip);
	}

	public void dispose()
	{
		// The mask graphics is released first; the mask image itself stays readable after dispose.
		maskGraphics.dispose();
		delegate.dispose();
	}
}
