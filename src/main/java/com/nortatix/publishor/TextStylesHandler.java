package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class used for handling text styles of the current shape.
 */
public class TextStylesHandler extends PptxParser.TextStyleHandler {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new element handler.
	 * 
	 * @param parser - Parser creating this handler.
	 */
	public TextStylesHandler(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Creates and initializes text styles object to used by current shape.
	 * 
	 * @param element - Element which need to be parsed.
	 * @param source - Source code of the parsed document.
	 */
	@Override
	public void handleElement(Node element, int source) throws AbortedException,
			SAXException {
		Object currentShape = ((PptxParser.ParserState) PptxParser
				.textStylesShapeState(parser)).getCurrentShape();
		// Only drawing shapes get a style group. Any other current shape, including null, also
		// skips the children.
		if (currentShape instanceof PptxParser.DrawingShape) {
			/*
			 * Create new object to be initialized by children and initialize
			 * current shape with that object.
			 */
			styleGroup = new PptxParser.StyleGroup() {
				/** Name of the style group. */
				private String groupName;

				/** Parent style group; always null here. */
				private PptxParser.StyleGroup parentGroup;

				/** Default text style to be applied by the style group. */
				private TextStyle defaultStyle;

				/** List of shape text styles to be used for by the object. */
				private TextStyle[] levelStyles;

				/**
				 * Parser that created the enclosing handler.
				 */
				private final PptxParser parserRef;

				{
					this.parserRef = parser;
					// The group has no parent, and its name is always "textStyles".
					this.parentGroup = null;
					this.groupName = "textStyles";
				}

				/**
				 * Applies styles represented by the object to the parser for
				 * which object was created.
				 * 
				 * @exception SAXException - When applying a style fails.
				 */
				@Override
				public void applyStyles() throws SAXException {
					// The default style is applied before any level style.
					if (this.defaultStyle != null) {
						// The shared entries are emptied before each apply, so each style is
						// applied on its own.
						PptxParser.defaultStyleEntries(parserRef).clear();
						parserRef.applyTextStyle(this.defaultStyle,
								PptxParser.defaultStyleTarget(parserRef));
					} /* end if */

					if (this.levelStyles != null) {
						// The bound of 9 matches the array size. Array slot i holds level i + 1,
						// and unset levels are skipped.
						for (byte i = 0; i < 9; ++i) {
							TextStyle nextStyle = this.levelStyles[i];
							if (nextStyle != null) {
								// Emptied before every level, so one level's entries do not carry
								// into the next.
								PptxParser.levelStyleEntries(parserRef).clear();
								parserRef.applyTextStyle(nextStyle,
										PptxParser.levelStyleTarget(parserRef));
							} /* end if( nextStyle != null ) */
						} /* end for( i ) */
					} /* end if */
				} /* end applyStyles() */

				/**
				 * Returns name of the object.
				 * 
				 * @return Name of the style group.
				 */
				@Override
				public String getGroupName() {
					return groupName;
				} /* end getGroupName() */

				/**
				 * Remembers default text style tied to the object.
				 * 
				 * @param defaultStyle - Default text style.
				 */
				@Override
				public void setDefaultStyle(TextStyle defaultStyle) {
					this.defaultStyle = defaultStyle;
				} /* end setDefaultStyle( TextStyle ) */

				/**
				 * Adds text style for the selected level.
				 * 
				 * @param listStyle - Style to be added for selected level.
				 * @param level - Level which style will be added to, from 1
				 *        to 9.
				 */
				@Override
				public void setListStyle(TextStyle listStyle, byte level) {
					// Levels outside 1 to 9, including 0, are ignored.
					if ((level < 1) || ((level > 9))) {
						if (PptxParser.debugStyleGroupLevel()) {
							System.err.println("PPTXParser.StyleGroup:setListStyle:List level:'"
											+ level + "' is invalid.");
						} /* end if( PptxParser.debugStyleGroupLevel() ) */
					} else {
						if (this.levelStyles == null) {
							// Allocated on the first valid level. applyStyles skips the levels
							// entirely if none was ever set.
							this.levelStyles = new TextStyle[9];
						} /* end if */

						// For example, level 3 goes to slot 2; a later call for the same level
						// replaces it.
						this.levelStyles[level - 1] = listStyle;
					} /* end if( ( level < 1 ) || ( level > 9 ) ) */
				} /* end setListStyle( TextStyle, byte ) */
			};

			/* Set new object to the current shape. */
			( (PptxParser.DrawingShape) currentShape ).setStyleGroup( styleGroup );

			/*
			 * Set current parsed style group as the current object. This is
			 * needed for the internally referenced elements.
			 */
			( (PptxParser.ParserState) PptxParser.textStylesSetState(parser) ).setCurrentStyleGroup( styleGroup );
			// Nested elements find the group through the current style group, which is cleared
			// afterwards.
			super.handleElement( element, source );
			( (PptxParser.ParserState) PptxParser.textStylesResetState(parser) ).setCurrentStyleGroup( (PptxParser.StyleGroup) null );
		} else if (PptxParser.debugTextStyles()) {
			System.err.println("PPTXParser.PPTXTextStylesHandler:export:current shape is null.");
		} /* end if( currentShape instanceof PptxParser.DrawingShape ) otherwise end if( PptxParser.debugTextStyles() ) */
	} /* end handleElement( element, source ) */
} /* end class TextStylesHandler */
