package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Paragraph spacing (a:lnSpc, a:spcBef, a:spcAft): a percentage of the line
 * (a:spcPct) or a value in points (a:spcPts).
 */
public class VerticalSpace
{
	private Float percentage;
	private Float value;

	/** The spacing in percent of the line, or null. */
	public Float getPercentage() { return percentage; }
	public void setPercentage(Float percentage) { this.percentage = percentage; }

	/** The spacing in points, or null. */
	public Float getValue() { return value; }
	public void setValue(Float value) { this.value = value; }

	/** Name of the XMSP attribute of this spacing; the base class has none. */
	public String getAttributeName() { return null; }

	/**
	 * Writes the spacing in points as the attribute of this spacing. Values
	 * in points are kept negative, as the point handlers set them.
	 */
	public void writeContent(SaxAttributes attributes) throws SAXException
	{
		// Writes nothing when the subclass names no attribute or no value in points is set; a
		// percentage is never written here.
		if (getAttributeName() != null && value != null) {
			// Written as an absolute value because the point handlers store points negative, e.g.
			// -12 is written as 12.
			attributes.addValue(getAttributeName(), (Object) AbstractParser.formatFloat(Math.abs(value.floatValue())));
		}
	}
}
