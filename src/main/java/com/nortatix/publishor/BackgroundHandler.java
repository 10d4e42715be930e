package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Element handler used to parse slide background properties.
 */
public class BackgroundHandler extends PptxParser.ElementHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with parent parser.
	 * 
	 * @param parser
	 *            - Parser creating this object.
	 */
	public BackgroundHandler(PptxParser parser) {
		// ElementHandler is an inner class of PptxParser, so the parser must be passed as the
		// enclosing instance of the base part.
		parser.super();
		this.parser = parser;
	} /* end constructor */

	/**
	 * Sets shade to title flag for the background.
	 * 
	 * @param element
	 *            - Element describing background properties.
	 * @param source
	 *            - Source code of the document having element.
	 */
	@Override
	public void handleElement(Node element, int source)
			throws AbortedException, SAXException {
		/*
		 * Get the page from the parser and also its background properties. If
		 * either is null, then will only report it.
		 */
		Page page = ( (PptxParser.ParserState) PptxParser
				.backgroundPageState(parser) ).getCurrentPage();
		// Without a current page nothing is set and child elements are not parsed; the message
		// appears only when the debug flag is on.
		if (page != null) {
			BackgroundProperties referencable = page.getBackgroundProperties();
			if (referencable != null) {
				/* Check if value is defined for the shadeToTitle attribute. */
				NamedNodeMap attributes = element.getAttributes();
				if (attributes != null) {
					Boolean shadeToTitle = PptxParser.readFlagAttribute(
							"shadeToTitle", attributes, true);
					// A missing shadeToTitle attribute yields null and leaves the existing flag
					// untouched.
					if (shadeToTitle != null) {
						referencable.setBooleanValue(shadeToTitle);
					} /* end if( shadeToTitle != null ) */
				} /* end if( attributes != null ) */

				// Children are parsed only when both page and background properties exist, even if
				// the element has no attributes.
				super.handleElement(element, source);
			} else if (PptxParser.debugBackgroundProperties()) {
				System.err.println("PPTXParser.PPTXPropertiesBackgroundHandler:export:Background properties for the page are null.");
			} /*
				 * end if( referencable != null ) otherwise end if( PptxParser.
				 * debugBackgroundProperties( ) )
				 */
		} else if (PptxParser.debugBackgroundPage()) {
			System.err.println("PPTXParser.PPTXPropertiesBackgroundHandler:export:Current page is null.");
		} /*
			 * end if( page != null ) otherwise end if( PptxParser.debugBackgroundPage()
			 * )
			 */
	} /* end handleElement( element, source ) */
} /* end class BackgroundHandler */
