package com.nortatix.publishor;

/**
 * Background of a slide (p:bg): its fill, black and white mode (bwMode) and
 * shade to title flag (shadeToTitle of p:bgPr).
 */
public interface BackgroundProperties
{
	/**
	 * The fill of the background. The bwMode and shadeToTitle values have setters only.
	 */
	public BackgroundFill getValue();

	/** Sets the fill of the background. */
	public void setValue(BackgroundFill value);

	/** Sets the black and white mode code (see {@link PptxConstants#BW_MODES}). */
	public void setByteValue(Byte value);

	/** Sets the shade to title flag. */
	public void setBooleanValue(Boolean value);
}
