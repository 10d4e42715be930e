package com.nortatix.publishor;

import java.awt.geom.Rectangle2D;

/**
 * Holds a PDF rectangle array (<code>[x1 y1 x2 y2]</code>, e.g. a
 * <i>MediaBox</i> or <i>BBox</i>) together with the {@link RectBox} read
 * from it.
 */
public class PdfArrayWrapper implements RtfContentHandler
{
	private PdfArray array;

	private RectBox box;

	/**
	 * Wraps the given array; the box is read when first asked for.
	 */
	public PdfArrayWrapper(PdfArray array)
	{
		this.array = array;
	}

	/**
	 * Wraps the given rectangle.
	 */
	public PdfArrayWrapper(Rectangle2D rectangle)
	{
		// The array stays null, so getArray returns null and toString prints the box.
		this.box = new RectBox(rectangle.getMinX(), rectangle.getMinY(),
			rectangle.getMaxX(), rectangle.getMaxY());
	}

	/**
	 * Returns the wrapped array, or <code>null</code> if made from a
	 * rectangle.
	 */
	public PdfArray getArray()
	{
		return array;
	}

	/**
	 * Returns the rectangle given by the array.
	 */
	public RectBox getRectBox() throws PdfException
	{
		// The box is computed once and cached; later changes to the array are not seen.
		if (box == null)
		{
			if (array == null || array.size() < 4)
				throw new PdfException("PDFArrayWrapper:getRectBox:Invalid rectangle:" + array);
			// The first four elements in array order; non-numeric ones become 0 and extra elements
			// are ignored. Example: [0 0 612 792] gives a box from (0, 0) to (612, 792).
			box = new RectBox(array.getFloat(0, 0), array.getFloat(1, 0),
				array.getFloat(2, 0), array.getFloat(3, 0));
		}
		return box;
	}

	/**
	 * Returns the rectangle (a {@link RectBox}).
	 */
	public Object getValue() throws PdfException
	{
		return getRectBox();
	}

	/**
	 * Returns the rectangle (a {@link RectBox}).
	 */
	public Object getElement() throws PdfException
	{
		return getRectBox();
	}

	public String toString()
	{
		return array != null ? array.toString() : String.valueOf(box);
	}
}
