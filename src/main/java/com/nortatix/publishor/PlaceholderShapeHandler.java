package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Element handler handling placeholder shape information.
 */
public class PlaceholderShapeHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates element handler and initializes it with the given parser.
	 * 
	 * @param parser - Parser creating this handler.
	 */
	public PlaceholderShapeHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */

	/**
	 * Parses the given element and initializes placeholder with analyzed values.
	 * 
	 * @param element - Element which need to be parsed.
	 * @param source - Source document identification.
	 */
	@Override
	public void handleElement(Node element, int source)
			throws AbortedException, SAXException {
		PlaceholderShape placeholder = ( (PptxParser.ParserState) PptxParser
				.placeholderState(parser) ).getPlaceholder();
		if (placeholder != null) {
			/* Get attributes connected with the element. */
			NamedNodeMap attributes = element.getAttributes();
			if (attributes != null) {
				/*
				 * Get placeholder type attribute value. If null then will
				 * use the "obj" type, otherwise will try to use the given
				 * type.
				 */
				String placeholderType = PptxParser.readTypeAttribute("type",
						attributes);
				// A missing type attribute is treated as "obj".
				if (placeholderType == null) {
					placeholderType = "obj";
				} /* end if( placeholderType == null ) */

				// A type not found in PLACEHOLDER_TYPES leaves the placeholder type unchanged.
				String placeholderValue = (String) PptxParser.PLACEHOLDER_TYPES
						.get(placeholderType);
				if (placeholderValue != null) {
					placeholder.setType(placeholderValue);
				} else if (PptxParser.debugPlaceholderType()) {
					System.err.println("PPTXParser.PPTXPlaceholderShapePropertiesHandler:export:Unknown placeholder type:'"
									+ placeholderType + "'.");
				} /*
					 * end if( placeholderValue != null ) otherwise end if(
					 * PptxParser.debugPlaceholderType() )
					 */

				/* Get placeholder index; 0 when missing. */
				Integer idx = PptxParser.readIndexAttribute("idx",
						attributes);
				// The index is always written when attributes exist. A missing idx gives 0 and
				// overwrites any earlier index.
				placeholder.setIndex( (idx != null) ? idx.intValue() : 0 );
			} /* end if( attributes != null ) */

			// Children are parsed even when the element has no attributes.
			super.handleElement(element, source);
		} else if (PptxParser.debugPlaceholder()) {
			System.err.println("PPTXParser.PPTXPlaceholderShapePropertiesHandler:export:Non visual properties is null.");
		} /*
		 * end if( placeholder != null ) otherwise end if( PptxParser.debugPlaceholder()
		 * )
		 */
	} /* end handleElement( element, source ) */
} /* end class PlaceholderShapeHandler */
