package com.nortatix.publishor;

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
}
