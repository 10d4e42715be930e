package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class used to handle setting bullet size percentage based on the parsed
 * property.
 */
public class PercentSizeBulletHandler extends PptxParser.PercentValueHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with the parser
	 * representing parser created it.
	 * 
	 * @param parser - PPTX parser creating this handler.
	 */
	public PercentSizeBulletHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */

	/**
	 * Sets size property value.
	 * 
	 * @param element - Element representing information which need to be
	 *        parsed and applied.
	 */
	@Override
	public void handleLeaf(Node element) throws AbortedException,
			SAXException {
		/*
		 * Get text style for which we parsing this property, and if not null
		 * then will continue with parsing for the given element.
		 */
		ParagraphStyle currentStyle = ( (PptxParser.ParserState) PptxParser
				.percentSizeBulletState(parser) ).getCurrentStyle();
		if (currentStyle != null) {
			/* Get scale value to set for the bullet size. */
			Float scale = parsePercent(element);
			// A null percentage leaves the existing bullet size unchanged.
			if (scale != null) {
				BulletSize properties = new BulletSize();
				// Stored as parsed. PptxPointSizeBulletHandler stores its point value negated
				// through the same setter.
				properties.setSize(scale);
				// A new BulletSize replaces any size set earlier on this style.
				currentStyle.setBulletSize(properties);
			} /* end if( scale != null ) */
		} else if (PptxParser.debugPercentSizeBullet()) {
			System.err.println("PPTXPercentSizeBulletHandler:export:Current style is null.");
		} /* end if( currentStyle != null ) otherwise end if( PptxParser.debugPercentSizeBullet() ) */
	} /* end handleLeaf( element ) */
} /* end class PercentSizeBulletHandler */
