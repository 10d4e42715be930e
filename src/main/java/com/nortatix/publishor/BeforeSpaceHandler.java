package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Element handler handling before space setting for the current text style.
 */
public class BeforeSpaceHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with parent parser.
	 * 
	 * @param parser - Parent parser providing this handler.
	 */
	public BeforeSpaceHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */

	/**
	 * Handles parsing of the element. Will define current text style as the
	 * one to initialize with before space if style is not null.
	 * 
	 * @param element - Element which need to be parsed.
	 * @param source - Source document identification.
	 */
	@Override
	public void handleElement(Node element, int source)
			throws AbortedException, SAXException {
		/* Get current text style. If not null we will continue processing. */
		ParagraphStyle currentStyle = ( (PptxParser.ParserState) PptxParser
				.beforeSpaceStyleState(parser) ).getCurrentStyle();
		if (currentStyle != null) {
			/* Create and initialize space before instance with required value. */
			SpaceBefore spaceBefore = new SpaceBefore();
			// The new space is attached before the children are parsed, so the style keeps a
			// SpaceBefore even when no child sets a value.
			currentStyle.setSpaceBefore(spaceBefore);

			/* Now call for the representing element to be parsed. */
			( (PptxParser.ParserState) PptxParser.beforeSpaceSetState(parser) )
					.setCurrentSpace(spaceBefore);
			// Point handlers reach the SpaceBefore only through the parser's current space. It is
			// reset to null afterwards so later elements cannot write into it.
			super.handleElement(element, source);
			( (PptxParser.ParserState) PptxParser.beforeSpaceResetState(parser) )
					.setCurrentSpace( (VerticalSpace) null );
		} else if (PptxParser.debugBeforeSpace()) {
			System.err.println("PPTXParser.PPTXBeforeSpaceHandler:export:current style is null.");
		} /*
		 * end if( currentStyle != null ) otherwise end if( PptxParser.debugBeforeSpace() )
		 */
	} /* end handleElement( element, source ) */
} /* end class BeforeSpaceHandler */
