package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class used to parse size element telling us notes page size.
 */
public class NotesSizeHandler extends PptxParser.LeafHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler and initializes it with the parent parser
	 * for which the handler is getting created.
	 * 
	 * @param parser - Parser creating this handler.
	 */
	public NotesSizeHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Handles parsing of the notes size representing element. Initializes
	 * current presentation with analyzed values.
	 * 
	 * @param element - Element defining notes page size.
	 */
	@Override
	public void handleLeaf(Node element) throws AbortedException,
			SAXException {
		/* Get the presentation. If null then just continue. */
		Presentation currentPresentation = ((PptxParser.ParserState) PptxParser
				.notesSizeState(parser)).getPresentation();
		// Without a current presentation the element is ignored.
		if (currentPresentation != null) {
			/*
			 * Get width and height attributes and then initialize presentation
			 * with them.
			 */
			NamedNodeMap attributes = element.getAttributes();
			// Height is read as a length and width as a coordinate, with different readers for cy
			// and cx.
			Float height = PptxParser.readLengthAttribute("cy",
					attributes);
			Float width = PptxParser.readCoordinateAttribute("cx",
					attributes);
			// A missing value is reported only here and only with the debug flag on.
			if (PptxParser.debugNotesSizeValues()) {
				if (height == null) {
					System.err.println("PPTXParser.PPTXSizeNotesHandler:notes height is null.");
				} /* end if */

				if (width == null) {
					System.err.println("PPTXParser.PPTXSizeNotesHandler:notes width is null.");
				} /* end if */
			} /* end if( PptxParser.debugNotesSizeValues() ) */

			// Both values are passed even when null.
			currentPresentation.setNotesHeight(height);
			currentPresentation.setNotesWidth(width);
		} else if (PptxParser.debugNotesSize()) {
			System.err.println("PPTXParser.PPTXSizeNotesHandler:export:presentation is null.");
		} /*
		 * end if( currentPresentation != null ) otherwise end if(
		 * PptxParser.debugNotesSize() )
		 */
	} /* end handleLeaf( element ) */
} /* end class NotesSizeHandler */
