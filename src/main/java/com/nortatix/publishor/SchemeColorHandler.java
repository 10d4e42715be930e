package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.core.NotFoundException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class used to parse color represented based on the theme color scheme.
 */
public class SchemeColorHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler.
	 * 
	 * @param parser - PPTX parser creating this handler.
	 */
	public SchemeColorHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */

	/**
	 * Initializes current color with the color scheme value for the current
	 * theme. If theme can not be defined method will not initialize the color.
	 * 
	 * @param element - Element representing color scheme information.
	 * @param source - Source of the document being parsed.
	 */
	@Override
	public void handleElement(Node element, int source)
			throws AbortedException, SAXException {
		/* Try to get the color to initialize. If null, then will do nothing. */
		BulletColor currentColor = ((PptxParser.ParserState) PptxParser
				.schemeColorPaintState(parser)).getCurrentColor();
		// Without a current color nothing is resolved and the children are not parsed. With one,
		// the children are parsed whether or not the name resolves.
		if (currentColor != null) {
			/* Now try to get color scheme index located in attributes. */
			NamedNodeMap attributes = element.getAttributes();
			if (attributes != null) {
				String schemeName = PptxParser.readStringAttribute("val",
						attributes);
				// A missing val attribute leaves the color unchanged.
				if (schemeName != null) {
					/*
					 * Get current theme and then get color map based on the
					 * theme.
					 */
					PptxParser.Theme currentTheme = ((PptxParser.ParserState) PptxParser
							.schemeColorThemeState(parser)).getCurrentTheme();
					if (currentTheme != null) {
						// The lookup uses the theme's color map.
						PptxParser.ColorScheme colorMap = currentTheme
								.getColorMap();
						if (colorMap != null) {
							/* Translate scheme name into scheme color index. */
							try {
								// index throws NotFoundException for a name it does not know. The
								// int result is narrowed to byte, the type getColor takes.
								byte schemeIndex = (byte) PresentationConstants.SCHEME_COLOR_NAMES
										.index(schemeName);

								/* Get color associated with the scheme. */
								BulletColor schemeColor = colorMap
										.getColor(schemeIndex);
								if (schemeColor != null) {
									// Only the color value is transferred; currentColor stays the
									// same object.
									currentColor.setColorValue(schemeColor
											.getColorValue());
								} else if (PptxParser.debugSchemeColorIndex()) {
									System.err.println("PPTXParser.PPTXSchemeColorHandler:export:Null color scheme for index:"
													+ schemeIndex);
								} /*
									 * end if( schemeColor != null ) otherwise
									 * end if( PptxParser.debugSchemeColorIndex() )
									 */
							} catch (NotFoundException exc) {
								if (PptxParser.debugSchemeColorValue()) {
									System.err.println("PPTXParser.PPTXSchemeColorHandler:export:Unknown color scheme value:'"
													+ schemeName + "'.");
								} /* end if( PptxParser.debugSchemeColorValue() ) */
							} /*
								 * end try-catch( NotFoundException ) around
								 * trying index scheme color name first
								 */
						} else if (PptxParser.debugSchemeColorMap()) {
							System.err.println("PPTXParser.PPTXSchemeColorHandler:export:Color scheme in theme is null.");
						} /*
							 * end if( colorMap != null ) otherwise end if(
							 * PptxParser.debugSchemeColorMap() ) around getting
							 * color map for current theme
							 */
					} else if (PptxParser.debugSchemeColorTheme()) {
						System.err.println("PPTXParser.PPTXSchemeColorHandler:export:Current theme is null.");
					} /*
						 * end if( currentTheme != null ) otherwise end if(
						 * PptxParser.debugSchemeColorTheme() )
						 */
				} /*
					 * end if( schemeName != null ) around checking scheme name
					 * attribute
					 */
			} /*
				 * end if( attributes != null ) around retrieving scheme color
				 * name
				 */

			super.handleElement(element, source);
		} else if (PptxParser.debugSchemeColorPaint()) {
			System.err.println("PPTXParser.PPTXSchemeColorHandler:export:Current paint is null.");
		} /* end if( currentColor != null ) otherwise end if( PptxParser.debugSchemeColorPaint() ) */
	} /* end handleElement( element, source ) */
} /* end class SchemeColorHandler */
