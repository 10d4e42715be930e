package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Element handler handling after space setting for the current text style.
 */
public class PptxAfterSpaceHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with the parser.
	 * 
	 * @param parser - Parser creating this handler.
	 */
	public PptxAfterSpaceHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */

	/**
	 * Handles parsing of the element. Will define current text style as the
	 * one to initialize with after space if style is not null.
	 * 
	 * @param element - Element which need to be parsed.
	 * @param source - Source character code for the parsed document.
	 */
	@Override
	public void handleElement(Node element, int source) throws AbortedException,
			SAXException {
		ParagraphStyle currentStyle = ((PptxParser.ParserState) PptxParser
				.afterSpaceStyleState(parser)).getCurrentStyle();
		if (currentStyle != null) {
			/* Create and initialize space after instance with required value. */
			SpaceAfter spaceAfter = new SpaceAfter();
			// The space is attached before children run, so the style keeps a SpaceAfter even when
			// no child sets a value.
			currentStyle.setSpaceAfter(spaceAfter);

			/* Now call for the representing element to be parsed. */
			((PptxParser.ParserState) PptxParser.afterSpaceSetState(parser)).setCurrentSpace(
					spaceAfter);
			// Child point handlers write into the SpaceAfter through the current space, which is
			// cleared afterwards.
			super.handleElement(element, source);
			((PptxParser.ParserState) PptxParser.afterSpaceResetState(parser)).setCurrentSpace((VerticalSpace) null);
		} else if (PptxParser.debugAfterSpace()) {
			System.err.println("PPTXParser.PPTXAfterSpaceHandler:export:current style is null.");
		} /* end if( currentStyle != null ) otherwise end if( PptxParser.debugAfterSpace() ) */
	} /* end handleElement( element, source ) */
} /* end class PptxAfterSpaceHandler */
