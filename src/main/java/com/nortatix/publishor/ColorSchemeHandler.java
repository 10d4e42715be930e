package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class used to parse color scheme information.
 */
public class ColorSchemeHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with the given parameters.
	 * 
	 * @param parser - PPTXParser instance owing this handler.
	 */
	public ColorSchemeHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */

	/**
	 * Handles parsing of the color scheme XML element.
	 * 
	 * @param element - Element defining parsed color scheme.
	 * @param source - Source document identifier.
	 */
	@Override
	public void handleElement(Node element, int source)
			throws AbortedException, SAXException {
		/* Get theme to be initialized with this scheme. */
		PptxParser.Theme theme = ( (PptxParser.ParserState) PptxParser
				.colorSchemeThemeState(parser) ).getCurrentTheme();
		if (theme != null) {
			/* Reuse the theme's color scheme if it is already defined. */
			PptxParser.ColorScheme colorScheme = theme.getColorScheme();
			// An existing scheme is reused, so a repeated element adds colors to the same scheme
			// instead of replacing it.
			if (colorScheme == null) {
				/* As we do not have color scheme defined for the theme create it. */
				colorScheme = parser.new ColorScheme() {
					/** Array of colors defined for the map. */
					public BulletColor[] colors;

					/** Parser that created the enclosing handler. */
					private final PptxParser parserRef;

					{
						this.parserRef = parser;
					}

					/**
					 * Returns color associated with the given index.
					 * 
					 * @param index - Index representing color in the
					 *        color map.
					 * @return - Color stored at the index, or null if no
					 *         color has been added yet.
					 */
					@Override
					public BulletColor getColor(byte index) {
						BulletColor color = null;
						if (this.colors != null) {
							// Before the first setColor the array is null and every index returns
							// null. After that, indexes must be 0 to 11 or the array access
							// throws.
							color = this.colors[index];
						} /* end if */

						return color;
					} /* end getColor( byte ) */

					/**
					 * Stores the color at the index it provides.
					 */
					@Override
					public void setColor(CodeHolder color) {
						/* Create the color array of 12 entries when needed. */
						if (this.colors == null) {
							// Fixed at 12 slots, so codes from getCode must be 0 to 11.
							this.colors = new BulletColor[12];
						} /* end if */

						// A second color with the same code replaces the first.
						this.colors[color.getCode()] = color;
					} /* end setColor( CodeHolder ) */
				};
				theme.setColorScheme(colorScheme);
			} /* end if( colorScheme == null ) */

			/*
			 * Set scheme as the current one while the element is parsed.
			 */
			( (PptxParser.ParserState) PptxParser.colorSchemeSetState(parser) ).setCurrentColorScheme(colorScheme);
			super.handleElement(element, source);
			// A scheme of class ColorSchemeHolder stays current after this element. The anonymous
			// scheme created above never is one, so only a holder the theme already had is kept.
			if ( !(colorScheme instanceof ColorSchemeHolder) ) {
				( (PptxParser.ParserState) PptxParser.colorSchemeResetState(parser) ).setCurrentColorScheme( (PptxParser.ColorScheme) null );
			} /* end if( !( colorScheme instanceof ColorSchemeHolder ) ) */
		} else if (PptxParser.debugColorScheme()) {
			System.err.println("PPTXParser.PPTXColorSchemeHandler:export:Current theme is null.");
		} /*
		 * end if( theme != null ) otherwise end if( PptxParser.debugColorScheme()
		 * )
		 */
	} /* end handleElement( element, source ) */
} /* end class ColorSchemeHandler */
