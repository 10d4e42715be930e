package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Parser used to parse line spacing value.
 */
public class LineSpacingHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new handler and defines who created it.
	 * 
	 * @param parser - Parser providing this handler.
	 */
	public LineSpacingHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */

	/**
	 * Initializes current text style with the analyzed values of the element.
	 * 
	 * @param element - Element which need to be parsed.
	 * @param source - Document ID in which current element lies.
	 */
	@Override
	public void handleElement(Node element, int source)
			throws AbortedException, SAXException {
		/* Get current style. If it is not null will process it. */
		ParagraphStyle currentStyle = ( (PptxParser.ParserState) PptxParser
				.lineSpacingStyleState(parser) ).getCurrentStyle();
		if (currentStyle != null) {
			/* Set current vertical spacing to be used by the parser. */
			LineSpacing verticalSpacing = new LineSpacing();
			// The spacing is attached before children run, so the style keeps a LineSpacing even
			// when no child sets a value.
			currentStyle.setLineSpacing(verticalSpacing);

			/* Set the created object as the current one for further parsing. */
			( (PptxParser.ParserState) PptxParser.lineSpacingSetState(parser) )
					.setCurrentSpace(verticalSpacing);
			// Child point handlers find the spacing only through the current space. It is cleared
			// afterwards so later elements cannot write into it.
			super.handleElement(element, source);
			( (PptxParser.ParserState) PptxParser.lineSpacingResetState(parser) )
					.setCurrentSpace( (VerticalSpace) null );
		} else if (PptxParser.debugLineSpacing()) {
			System.err.println("PPTXParser.PPTXLineSpacingHandler:export:current style is null.");
		} /* end if( currentStyle != null ) otherwise end if( PptxParser.debugLineSpacing() ) */
	} /* end handleElement( element, source ) */
} /* end class LineSpacingHandler */
