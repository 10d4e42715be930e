package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class used to parse the text box property for the current parsed shape.
 */
public class TxBoxHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler.
	 * 
	 * @param parser - Parser creating this handler.
	 */
	public TxBoxHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Sets the text box flag of the current shape from the attribute list and
	 * then calls for the method of the base class.
	 * 
	 * @param element - Element which need to be parsed.
	 * @param source - Source document identifier.
	 */
	@Override
	public void handleElement(Node element, int source) throws AbortedException,
			SAXException {
		/*
		 * Get current shape. If it is a drawing shape then will process it
		 * normally. Otherwise will skip processing and report a warning message.
		 */
		Object currentShape = ( (PptxParser.ParserState) PptxParser
				.textBoxShapeState(parser) ).getCurrentShape();
		// A current shape that is not a drawing shape is skipped together with its children.
		if (currentShape instanceof PptxParser.DrawingShape) {
			NamedNodeMap attributes = element.getAttributes();
			if (attributes != null) {
				/* Check if this field contains valid value. */
				String txBoxValue = PptxParser.readTextAttribute("txBox",
						attributes);
				// "1", or "true" in any letter case, gives true. Any other value, such as "0" or
				// "yes", gives false. A missing attribute leaves the flag unchanged.
				if (txBoxValue != null) {
					( (PptxParser.DrawingShape) currentShape )
							.setTextBox(Boolean.valueOf("1".equals(txBoxValue)
									|| Boolean.parseBoolean(txBoxValue)));
				} /* end if( txBoxValue != null ) */
			} /* end if( attributes != null ) */

			// Children are parsed even when the element has no attributes.
			super.handleElement(element, source);
		} else if (PptxParser.debugTextBox()) {
			System.err.println("PPTXParser.PPTXNonVisualDrawingShapePropertiesHandler:export:current shape is null.");
		} /* end if( currentShape instanceof PptxParser.DrawingShape ) otherwise end if(
		 * PptxParser.debugTextBox() ) around handling current shape
		 */
	} /* end handleElement( element, source ) */
} /* end class TxBoxHandler */
