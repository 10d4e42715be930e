package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Color;
import java.awt.TexturePaint;
import java.io.IOException;

/**
 * Represents a synthetic texture defined by a color pattern.
 *
 */
public class TexturedFill extends TexturePaintValue implements DualColorSource {

	private static final long serialVersionUID = 0;

	// MEMBERS
	/** Color for light areas */
	private Color lightColor;
	/** Color for dark areas */
	private Color darkColor;

	// CONSTRUCTORS

	public TexturedFill() {
		super();
	}

	public TexturedFill(TexturePaint pattern) {
		super(pattern);
	}


	public TexturedFill(TexturePaint pattern, String source) {
		super(pattern, source);
	}

	/**
	 * Create fill using paint parameters.
	 *
	 * @param par Paint parameters
	 */
	public TexturedFill(PaintParameters par) {
		super(par);
	}

	/**
	 * Create paint using paint definition.
	 * 
	 * @param def paint description
	 */
	public TexturedFill(String def) throws InvalidParameterException {
		super(def);
	}

	/**
	 * Definition to load prefab pattern.
	 * 
	 * @param path Location of prefab pattern image file (External name)
	 * @param darkColor Color for dark pattern areas
	 * @param lightColor Color for all other areas
	 */
	public TexturedFill(String path, Color darkColor, Color lightColor) throws IOException {
		// Loads the pattern, then recolors it through the DrawableImage constructor.
		this(acl.loadPattern(path), darkColor, lightColor);
	}

	/**
	 * Recolored pattern.
	 * The pattern pattern is re-colored using the specified colors.
	 * 
	 * @param pattern Pattern image with predefined color areas for color swapping
	 * @param darkColor Color for dark pattern areas
	 * @param lightColor Color for all other areas
	 */
	public TexturedFill(DrawableImage pattern, Color darkColor, Color lightColor) throws IOException {
		// The colors are stored only after recolor returns, so they stay unset if it throws.
		super(acl.recolor(pattern, darkColor, lightColor));
		this.darkColor = darkColor;
		this.lightColor = lightColor;
	}

	// ACCESSORS

	/** 
	 * Return version with lightened colors.
	 */
	public PaintDefinition derive() {
		if (image == null || darkColor == null || lightColor == null) {
			loadImage();
		}
		try {
			// Both colors are lightened separately. On IOException this fill is returned
			// unchanged.
			return new TexturedFill(image, ColorFactory.lighten(darkColor), ColorFactory.lighten(lightColor));
		} catch (IOException ex) {
			return this;
		}
	}

	/** 
	 * Return version with darkened colors.
	 */
	public PaintDefinition invert() {
		if (image == null || darkColor == null || lightColor == null) {
			loadImage();
		}
		try {
			// Both colors are darkened separately. On IOException this fill is returned unchanged.
			return new TexturedFill(image, ColorFactory.darken(darkColor), ColorFactory.darken(lightColor));
		} catch (IOException ex) {
			return this;
		}
	}

	/**
	 * Return foreground color.
	 */
	public Color getForegroundColor() {
		if (lightColor == null) {
			// Calls the superclass version, not this class's. That override calls back into this
			// getter and would recurse.
			super.determineParameters();
			if (definition != null)
				lightColor = definition.getSecondColor();
			// White is the default when no second color is defined. The result is cached in the
			// field.
			if (lightColor == null)
				lightColor = Color.white;
		}
		return lightColor;
	}

	/**
	 * Return background color.
	 */
	public Color getBackgroundColor() {
		if (darkColor == null) {
			super.determineParameters();
			if (definition != null)
				darkColor = definition.getFirstColor();
			// Black is the default when no first color is defined. The result is cached in the
			// field.
			if (darkColor == null)
				darkColor = Color.black;
		}
		return darkColor;
	}

	/**
	 * Initialize parameters if not set.
	 */
	public void determineParameters() {
		super.determineParameters();
		if (definition == null)
			definition = new PaintParameters();
		// The background is added before the foreground, matching the getters, which read the
		// first color as background and the second as foreground.
		if (definition.getFirstColor() == null)
			definition.addColor(getBackgroundColor());
		if (definition.getSecondColor() == null)
			definition.addColor(getForegroundColor());
	}

}
