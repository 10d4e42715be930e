package com.nortatix.publishor;

/** Spacing before a paragraph (a:spcBef). */
public class SpaceBefore extends VerticalSpace
{
	/**
	 * The name of the attribute this spacing is written under.
	 */
	public String getAttributeName() { return "spaceBefore"; }
}
