package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Paragraph properties parser class. Creates or reuses the text style of the
 * current paragraph and makes it current while children are parsed.
 */
public class ParagraphPropertiesHandler extends PptxParser.DefaultTypeHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler.
	 * 
	 * @param parser - Parser creating this handler.
	 */
	public ParagraphPropertiesHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Creates new style properties for the current paragraph and initializes
	 * them with values from the parsed element.
	 * 
	 * @param element - Element which need to be parsed.
	 * @param source - Source code of the document having given element.
	 */
	@Override
	public void handleElement(Node element, int source) throws AbortedException,
			SAXException {
		/* Get current paragraph. If not null continue processing. */
		Paragraph currentParagraph = ((PptxParser.ParserState) PptxParser
				.paragraphState(parser)).getCurrentParagraph();
		if (currentParagraph != null) {
			/*
			 * Use the style of the current style holder if there is one,
			 * otherwise attach a new style to the paragraph.
			 */
			ParagraphStyle style;
			ValueHolder refHolder = ((PptxParser.ParserState) PptxParser
					.styleHolderState(parser)).getStyleHolder();
			// With a current style holder the style belongs to the holder, not the paragraph. It
			// is created once from the paragraph's base style and reused by later elements.
			if (refHolder instanceof PptxParser.StyleHolder) {
				style = refHolder.getHeldStyle();
				if (style == null) {
					style = new TextStyle(currentParagraph.getBaseStyle());
					refHolder.setHeldStyle(style);
				} /* end if */
			} else {
				// Without a holder each element makes a fresh style with no size specification and
				// sets it on the paragraph.
				style = new TextStyle((SizeSpecification) null);
				currentParagraph.setParagraphStyle(style);
			} /* end if( refHolder instanceof PptxParser.StyleHolder ) otherwise end if */

			/* Run parsing for the object present for this style. */
			( (PptxParser.ParserState) PptxParser.paragraphStyleSetState(parser) )
					.setCurrentStyle(style);
			// Children reach the style only as the parser's current style, which is cleared
			// afterwards.
			super.handleElement(element, source);
			( (PptxParser.ParserState) PptxParser.paragraphStyleResetState(parser) )
					.setCurrentStyle( (ParagraphStyle) null );
		} else if (PptxParser.debugParagraphProperties()) {
			System.err.println("PPTXParser.PPTXPropertiesParagraphHandler:export:current paragraph is null.");
		} /*
		 * end if( currentParagraph != null ) otherwise end if(
		 * PptxParser.debugParagraphProperties() )
		 */
	} /* end handleElement( element, source ) */
	
	/**
	 * No default type, like NullTypeProvider.
	 */
	@Override
	public Byte getDefaultType() {
		return null;
	} /* end getDefaultType() */
} /* end class ParagraphPropertiesHandler */
