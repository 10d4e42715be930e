package com.nortatix.publishor;

/**
 * Font collection handler whose subclasses give the collection read to a
 * {@link FontSetTarget}: the owner of the font scheme, when it is one.
 */
public abstract class NamedApplierBase extends PptxParser.FontListHandler
{
	public NamedApplierBase(PptxParser parser)
	{
		// FontListHandler is an inner class of PptxParser, so it needs the parser as its enclosing
		// instance.
		parser.super();
	}

	/** Name of the collection handled. */
	public abstract String getName();

	/** Gives the fonts of the source to the target. */
	public abstract void apply(FontSetSource source, FontSetTarget target);

	public String getTagName()
	{
		return getName();
	}

	public void applyTo(PptxParser.FontList list, PptxParser.FontListOwner owner)
	{
		// Owners that are not FontSetTarget drop the font list; a message is printed only in debug
		// mode.
		if (owner instanceof FontSetTarget) {
			apply(list, (FontSetTarget) owner);
		} else if (PptxParser.DEBUG) {
			System.err.println("PPTXParser.NamedApplier:" + getName() + ":owner takes no font set.");
		}
	}
}
