package com.nortatix.publishor;

/**
 * Major fonts holder class. Defines the "majorFonts" tag name and applies
 * parsed fonts as major fonts.
 */
public class MajorFontsProvider extends PptxParser.FontListHandler {

	/** Major fonts properties name. */
	private static final String MAJOR_FONTS_NAME = "majorFonts";

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new holder.
	 * 
	 * @param parser - Parser parsing tag connected to this holder.
	 */
	public MajorFontsProvider(PptxParser parser) {
		parser.super();
		this.parser = parser;
	} /* end constructor */
	
	/**
	 * Returns tag name associated with the holder.
	 * 
	 * @return Tag name associated with the holder.
	 */
	@Override
	public String getTagName() {
		// Tag name that ties this handler to the majorFonts element.
		return MAJOR_FONTS_NAME;
	} /* end getTagName() */

	/**
	 * Sets the given fonts as the major fonts of the owner.
	 * 
	 * @param listStyle - Fonts to be applied.
	 * @param parent - Owner receiving the fonts.
	 */
	@Override
	public void applyTo(PptxParser.FontList listStyle, PptxParser.FontListOwner parent) {
		// Only the major fonts of the owner are set; nothing else on the owner is touched.
		parent.setMajorFonts(listStyle);
	} /* end applyTo( FontList, FontListOwner ) */
} /* end class MajorFontsProvider */
