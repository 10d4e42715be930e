package com.nortatix.publishor;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class handling translation from DPI and rotation attributes of rendering
 * properties into properties for the picture fill.
 */
public class DpiRotationHandler extends PptxParser.FillHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new parser handler and initializes it with the given parser.
	 * 
	 * @param parser - Parser created the handler.
	 */
	public DpiRotationHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Creates new instance of fill properties of type 4 to be initialized by
	 * according attributes.
	 * 
	 * @return Newly created instance of fill properties.
	 */
	@Override
	public BackgroundFill createFill() {
		// Every fill from this handler is created with type 4; initializeFill only adds DPI and
		// rotation.
		return new BackgroundFill((byte) 4);
	} /* end createFill() */
	
	/**
	 * Initializes properties with DPI and rotation attributes of the element.
	 * 
	 * @param properties - Fill properties to be initialized.
	 * @param element - Element containing required information.
	 */
	@Override
	public void initializeFill(BackgroundFill properties, Node element) {
		NamedNodeMap attributes = element.getAttributes();
		// An element without attributes leaves the fill as the constructor made it.
		if (attributes != null) {
			Integer dpi = PptxParser.readIntegerAttribute("dpi", attributes);
			// A null dpi leaves the current DPI unchanged.
			if (dpi != null) {
				properties.setDpi(dpi);
			} /* end if( dpi != null ) */

			Boolean rotate = PptxParser.readBooleanAttribute("rotWithShape",
					attributes, true);
			// A missing rotWithShape attribute leaves the rotation flag unchanged.
			if (rotate != null) {
				properties.setRotateWithShape(rotate);
			} /* end if( rotate != null ) */
		} /* end if( attributes != null ) */
	} /* end initializeFill( properties, element ) */
} /* end class DpiRotationHandler */
