package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class used to handle setting vertical space property using points.
 */
public class PointSpacingHandler extends PptxParser.PointValueHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with the given values.
	 * 
	 * @param parser - PPTX parser which created this handler.
	 */
	public PointSpacingHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Sets the current vertical space from the parsed point value. The value
	 * is stored negated.
	 * 
	 * @param element - Element representing information which need to be
	 *        parsed and applied.
	 */
	@Override
	public void handleLeaf(Node element) throws AbortedException,
			SAXException {
		/*
		 * Get vertical space for which we parsing this property, and if not
		 * null then will continue with parsing for the given element.
		 */
		VerticalSpace currentSpace = ( (PptxParser.ParserState) PptxParser
				.pointSpacingState(parser) ).getCurrentSpace();
		// A current space exists only while a before, after or line spacing element is being
		// parsed.
		if (currentSpace != null) {
			/* Get value to set for the spacing. */
			Float scale = parsePoints(element);
			if (scale != null) {
				// Stored negated; for example, 12 points is stored as -12.
				currentSpace.setValue( new Float( -scale.floatValue() ) );
			} /* end if( scale != null ) */
		} else if (PptxParser.debugPointSpacing()) {
			System.err.println("PPTXPointSpacingHandler:export:Current vertical space is null.");
		} /* end if( currentSpace != null ) otherwise end if( PptxParser.debugPointSpacing() ) */
	} /* end handleLeaf( element ) */
} /* end class PointSpacingHandler */
