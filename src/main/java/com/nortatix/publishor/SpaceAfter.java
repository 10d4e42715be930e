package com.nortatix.publishor;

/** Spacing after a paragraph (a:spcAft). */
public class SpaceAfter extends VerticalSpace
{
	/**
	 * The name of the attribute this spacing is written under.
	 */
	public String getAttributeName() { return "spaceAfter"; }
}
