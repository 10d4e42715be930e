package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class used to handle setting bullet size property using points.
 */
public class PptxPointSizeBulletHandler extends PptxParser.PointValueHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with the given values.
	 * 
	 * @param parser - PPTX parser which created this handler.
	 */
	public PptxPointSizeBulletHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */

	/**
	 * Sets bullet size of the current style from the parsed point value. The
	 * value is stored negated.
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
		ParagraphStyle currentStyle = ((PptxParser.ParserState) PptxParser
				.pointSizeBulletState(parser)).getCurrentStyle();
		// Without a current style the element is dropped.
		if (currentStyle != null) {
			/* Get value to set for the bullet size. */
			Float scale = parsePoints(element);
			// A null point value leaves the existing bullet size unchanged.
			if (scale != null) {
				BulletSize properties = new BulletSize();
				// Stored negated; for example, 18 points is stored as -18. The percent handler
				// stores its value unnegated through the same setter.
				properties.setSize(new Float(-scale.floatValue()));
				currentStyle.setBulletSize(properties);
			} /* end if( scale != null ) */
		} else if (PptxParser.debugPointSizeBullet()) {
			System.err.println("PPTXPointSizeBulletHandler:export:Current style is null.");
		} /* end if( currentStyle != null ) otherwise end if( PptxParser.debugPointSizeBullet() ) */
	} /* end handleLeaf( element ) */
} /* end class PptxPointSizeBulletHandler */
