package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Holds one value per box side. A side-specific slot falls back to its axis slot, then to the
 * default slot.
 */
public class BoxModelAttributes implements Dupable, Serializable
{
	private static final long STREAM_VERSION = 0;

	// slots
	public static int SLOT_DEFAULT = 0;
	public static int SLOT_VERTICAL = 1;
	public static int SLOT_HORIZONTAL = 2;
	public static int SLOT_TOP = 3;
	public static int SLOT_RIGHT = 4;
	public static int SLOT_BOTTOM = 5;
	public static int SLOT_LEFT = 6;
	/**
	 * Sizes the values array and bounds every loop, including copy, equals and stream I/O. A new
	 * slot must be numbered below it, and it must be raised.
	 */
	public static int SLOT_COUNT = 7; // last slot + 1

	public String elementName;
	public Object[] values;


	public BoxModelAttributes(String _elementName)
	{
		super();
		values = new Object[SLOT_COUNT];
		elementName = _elementName;
	}

	public BoxModelAttributes(String elementName,
		Object defaultValue,
		Object vertical,
		Object horizontal,
		Object top,
		Object right,
		Object bottom,
		Object left)
	{
		this(elementName);
		values[SLOT_DEFAULT] = defaultValue;
		values[SLOT_VERTICAL] = vertical;
		values[SLOT_HORIZONTAL] = horizontal;
		values[SLOT_TOP] = top;
		values[SLOT_RIGHT] = right;
		values[SLOT_BOTTOM] = bottom;
		values[SLOT_LEFT] = left;
	}

	/**
	 * Slot values that are Dupable are duplicated. Any other value is shared by reference with the
	 * source.
	 */
	public BoxModelAttributes(BoxModelAttributes o)
	{
		super();
		elementName = o.elementName;
		values = new Object[SLOT_COUNT];
		for (int i = 0; i < SLOT_COUNT; i++)
		{
			Object m = o.values[i];
			if (m instanceof Dupable) values[i] = ((Dupable)m).dup();
			else values[i] = m;
		}
	}

	/**
	 * Compares the element name and all seven raw slots, not the resolved sides. setUniform(a) and
	 * setSides(a, a, a, a) resolve alike but are not equal.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof BoxModelAttributes)) return false;
		BoxModelAttributes boxModelAttributes = (BoxModelAttributes)o;
		if (elementName==null ? boxModelAttributes.elementName!=null : !elementName.equals(boxModelAttributes.elementName)) return false;
		for (int i = 0; i < SLOT_COUNT; i++)
		{
			if (values[i]!=null)
			{
				if (!values[i].equals(boxModelAttributes.values[i])) return false;
			}
			else if (boxModelAttributes.values[i]!=null) return false;
		}
		return true;
	}

	/**
	 * Writes only the four resolved sides. The default, vertical and horizontal slots show only
	 * through them.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(Strings.toXML("top", elementName, getTop()));
		sb.append(Strings.toXML("right", elementName, getRight()));
		sb.append(Strings.toXML("bottom", elementName, getBottom()));
		sb.append(Strings.toXML("left", elementName, getLeft()));
		return sb.toString();
	}

	public Dupable dup()
	{
		return new BoxModelAttributes(this);
	}

	public Object getBottom()
	{
		// Resolves bottom, then vertical, then default, and returns null when all three are null.
		// For example, setVerticalHorizontal(a, b) gives top = bottom = a and left = right = b.
		Object bottom = values[SLOT_BOTTOM];
		if (bottom==null)
			bottom = values[SLOT_VERTICAL];
		if (bottom==null)
			bottom = values[SLOT_DEFAULT];
		return bottom;
	}

	public Object getLeft()
	{
		Object left = values[SLOT_LEFT];
		if (left==null)
			left = values[SLOT_HORIZONTAL];
		if (left==null)
			left = values[SLOT_DEFAULT];
		return left;
	}

	public Object getRight()
	{
		Object right = values[SLOT_RIGHT];
		if (right==null)
			right = values[SLOT_HORIZONTAL];
		if (right==null)
			right = values[SLOT_DEFAULT];
		return right;
	}

	public Object getTop()
	{
		Object top = values[SLOT_TOP];
		if (top==null)
			top = values[SLOT_VERTICAL];
		if (top==null)
			top = values[SLOT_DEFAULT];
		return top;
	}

	/**
	* Returns the indexed slot value.
	* PARAM index the slot index
	* @return Object.
	*/
	public Object getSlot(int index)
	{
		// index must lie in 0..SLOT_COUNT-1, or an ArrayIndexOutOfBoundsException is thrown.
		return values[index];
	}

	/**
	* Set the slot value.
	* PARAM index
	* PARAM m
	*/
	public void setSlot(int index, Object m)
	{
		values[index] = m;
	}

	/**
	* Set all values. Pass null to clear the corresponding slot.
	* PARAM defaultValue
	* PARAM vertical
	* PARAM horizontal
	* PARAM top
	* PARAM right
	* PARAM bottom
	* PARAM left
	*/
	public void setAllSlots(Object defaultValue, Object vertical, Object horizontal, Object top, Object right, Object bottom, Object left)
	{
		values[SLOT_DEFAULT] = defaultValue;
		values[SLOT_VERTICAL] = vertical;
		values[SLOT_HORIZONTAL] = horizontal;
		values[SLOT_TOP] = top;
		values[SLOT_RIGHT] = right;
		values[SLOT_BOTTOM] = bottom;
		values[SLOT_LEFT] = left;
	}

	/**
	* Set the default slot value and clear all others.
	* PARAM o
	*/
	public void setUniform(Object o)
	{
		setAllSlots(o, null, null, null, null, null, null);
	}

	/**
	* Set the vertical and horizontal slot values.
	* Clears all other slots.
	* PARAM vertical
	* PARAM horizontal
	*/
	public void setVerticalHorizontal(Object vertical, Object horizontal)
	{
		setAllSlots(null, vertical, horizontal, null, null, null, null);
	}

	/**
	* Set the Top and Bottom and Horizontal sides.
	* Clears all other slots.
	* @param top The Top slot
	* @param horizontal The Horizontal Sides
	* @param bottom the Bottom slot
	*/
	public void setTopHorizontalBottom(Object top, Object horizontal, Object bottom)
	{
		// Top and bottom are explicit, while left and right both resolve from horizontal.
		setAllSlots(null, null, horizontal, top, null, bottom, null);
	}

	/**
	* Set all sides. Clears the default, vertical and horizontal slots.
	* PARAM top
	* PARAM right
	* PARAM bottom
	* PARAM left
	*/
	public void setSides(Object top, Object right, Object bottom, Object left)
	{
		setAllSlots(null, null, null, top, right, bottom, left);
	}

	/**
	* Reads the element name and all slots.
	* @param in
	* @exception java.io.IOException
	*/
	private void readFields(ObjectInputStream in) throws IOException
	{
		// Reads in the order writeFields writes: the name, then SLOT_COUNT slots. Any failure,
		// including a wrong type for the name, is rethrown as PdfIOException.
		try
		{
			elementName = (String)in.readObject();
			values = new Object[SLOT_COUNT];
			for (int i = 0; i < SLOT_COUNT; i++)
				values[i] = in.readObject();
		}
		catch (Exception _e)
		{
			throw new PdfIOException("BoxModelAttributes:readObject", _e);
		}
	}

	/**
	* Writes the element name and all slots.
	* @param out
	* @exception java.io.IOException
	*/
	private void writeFields(ObjectOutputStream out) throws IOException
	{
		// The element order must stay in step with readFields.
		out.writeObject(elementName);
		for (int i = 0; i < SLOT_COUNT; i++)
			out.writeObject(values[i]);
	}
}
