package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class parsing no bullet property. Marks the current style as having no
 * bullet.
 */
public class NoBulletHandler extends PptxParser.LeafHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new XML element handler and initializes it with the values.
	 */
	public NoBulletHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	}

	/**
	 * Leaf element: attributes and children are ignored, and only the current style is marked.
	 */
	@Override
	public void handleLeaf(Node element) throws AbortedException,
			SAXException {
		ParagraphStyle currentStyle = ( (PptxParser.ParserState) PptxParser
				.noBulletState(parser) ).getCurrentStyle();
		if (currentStyle != null) {
			// Without a current style the element is dropped; the message appears only with the
			// debug flag.
			currentStyle.setNoBullet();
		} else if (PptxParser.debugNoBullet()) {
			System.err.println("PPTXParser.PPTXNoBulletHandler:export:current style is null.");
		} /*
		 * end if( currentStyle != null ) otherwise end if( PptxParser
		 * .debugNoBullet() )
		 */
	} /* end handleLeaf( element ) */
} /* end class NoBulletHandler */
