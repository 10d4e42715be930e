package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * PDF array object (<code>[...]</code>), also used for PostScript
 * procedures (<code>{...}</code>). Elements that stand for indirect
 * objects are looked up when read through {@link #getObject(int)}.
 */
public class PdfArray extends PdfObject implements List
{
	/**
	 * Elements are PDF values or LazyObject placeholders; a placeholder is replaced by its
	 * resolved object on first getObject.
	 */
	private List list;

	/**
	 * Creates an array of the given elements.
	 * @param input source of the array, may be <code>null</code>.
	 * @param version object number and generation, may be <code>null</code>.
	 * @param list the elements, taken over by this array.
	 */
	public PdfArray(PostScriptInput input, Measurable version, List list)
	{
		super(input, version);
		// The given list is used as is, not copied, so later changes to it show in this array;
		// each element gets this array's input if it has none.
		this.list = list != null ? list : new ArrayList();
		for (Iterator it = this.list.iterator(); it.hasNext();)
			adoptValue(it.next());
	}

	/**
	 * Creates an array of the given elements.
	 */
	public PdfArray(Object[] values, Measurable version)
	{
		// No input here, so adopted elements keep whatever input they already have.
		super(null, version);
		list = new ArrayList(values.length);
		for (int i = 0; i < values.length; i++)
			list.add(adoptValue(values[i]));
	}

	/**List Methods
	*/
	public int size() { return list.size(); }
	public boolean isEmpty() { return list.isEmpty(); }
	public boolean contains(Object o) { return list.contains(o); }
	public Iterator iterator() { return list.iterator(); }
	public Object[] toArray() { return list.toArray(); }
	public Object[] toArray(Object[] a) { return list.toArray(a); }
	/**
	 * add, set and the indexed add give the new element this array's input.
	 */
	public boolean add(Object o) { return list.add(adoptValue(o)); }
	public boolean remove(Object o) { return list.remove(o); }
	public boolean containsAll(Collection c) { return list.containsAll(c); }
	public boolean addAll(Collection c) { return list.addAll(c); }
	public boolean addAll(int index, Collection c) { return list.addAll(index, c); }
	public boolean removeAll(Collection c) { return list.removeAll(c); }
	public boolean retainAll(Collection c) { return list.retainAll(c); }
	public void clear() { list.clear(); }
	public Object get(int index) { return list.get(index); }
	public Object set(int index, Object o) { return list.set(index, adoptValue(o)); }
	public void add(int index, Object o) { list.add(index, adoptValue(o)); }
	public Object remove(int index) { return list.remove(index); }
	public int indexOf(Object o) { return list.indexOf(o); }
	public int lastIndexOf(Object o) { return list.lastIndexOf(o); }
	public ListIterator listIterator() { return list.listIterator(); }
	public ListIterator listIterator(int index) { return list.listIterator(index); }
	public List subList(int from, int to) { return list.subList(from, to); }

	public boolean equals(Object object)
	{
		// Equal when the element lists are equal; input and object number are not compared.
		return object instanceof PdfArray && list.equals(((PdfArray)object).list);
	}

	public int hashCode()
	{
		return super.hashCode() + list.hashCode();
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(ARRAY_START);
		for (int i = 0; i < list.size(); i++)
		{
			if (i > 0)
				buffer.append(' ');
			Object value = list.get(i);
			// Dictionaries print as "<< ... >>" to keep the text short; other elements, lazy ones
			// included, print with their own toString and are not resolved.
			buffer.append(value instanceof PdfDictionary ? "<< ... >>" : String.valueOf(value));
		}
		buffer.append(ARRAY_END);
		return buffer.toString();
	}

	/**PdfArray Methods
	*/

	/**
	 * Returns the element at the given index; an element standing for an
	 * indirect object is looked up and replaced by the object.
	 */
	public RtfContentHandler getObject(int index) throws PdfException
	{
		Object obj = list.get(index);
		if (obj instanceof LazyObject)
		{
			try
			{
				obj = ((LazyObject)obj).resolve();
			}
			catch (PdfParseException pe)
			{
				throw new PdfException(pe);
			}
			// The resolved object replaces the placeholder, so the lookup runs once per element; a
			// failed lookup is rethrown as PdfException and the placeholder stays.
			list.set(index, adoptValue(obj));
		}
		// An element that is no RtfContentHandler makes this cast throw ClassCastException.
		return (RtfContentHandler)obj;
	}

	/**
	 * Returns the element at the given index as a dictionary.
	 */
	public PdfDictionary getDictionary(int index) throws PdfException
	{
		return (PdfDictionary)getObject(index);
	}

	/**
	 * Returns the element at the given index as a stream.
	 */
	public PdfStream getStream(int index) throws PdfException
	{
		return (PdfStream)getObject(index);
	}

	/**
	 * Returns the element at the given index as a name.
	 */
	public PdfName getNameAt(int index) throws PdfException
	{
		return (PdfName)getObject(index);
	}

	/**
	 * Returns the element at the given index as a boolean.
	 */
	public BooleanValue getElement(int index) throws PdfException
	{
		Object obj = list.get(index);
		if (obj instanceof LazyObject)
			obj = getObject(index);
		// Only lazy elements are resolved; any other non-boolean type fails the cast.
		return (BooleanValue)obj;
	}

	/**
	 * Returns the element at the given index as an integer.
	 */
	public PdfLong getInteger(int index) throws PdfException
	{
		// A number that is no PdfLong makes this cast throw ClassCastException; a null element
		// gives null.
		return (PdfLong)getNumber(index);
	}

	/**
	 * Returns the element at the given index as a number.
	 */
	public PdfNumber getNumber(int index) throws PdfException
	{
		Object obj = get(index);
		if (obj instanceof LazyObject)
			obj = getObject(index);
		// A null element is returned as null, so callers must check.
		if (obj != null && !(obj instanceof PdfNumber))
			throw new PdfException("PDFArray:getNumber:Not a number:" + obj);
		return (PdfNumber)obj;
	}

	/**
	 * Returns the element at the given index as a float, or the default
	 * value if the index is out of range or the element is no number.
	 */
	public float getFloat(int index, float defaultValue) throws PdfException
	{
		// An index out of range gives the default, but a failing lookup of a lazy element still
		// throws.
		if (index < 0 || index >= list.size())
			return defaultValue;
		Object obj = list.get(index);
		if (obj instanceof LazyObject)
			obj = getObject(index);
		return obj instanceof Number ? ((Number)obj).floatValue() : defaultValue;
	}

	/**
	 * Returns the elements as floats.
	 * @param values array to fill if it has the right size, or
	 * <code>null</code>.
	 */
	public float[] toFloatArray(float[] values) throws PdfException
	{
		int size = list.size();
		// The given array is reused only when its length equals the element count, so callers must
		// use the result. Example: [0 0 612 792] gives {0, 0, 612, 792}.
		if (values == null || values.length != size)
			values = new float[size];
		for (int i = 0; i < size; i++)
		{
			PdfNumber number = getNumber(i);
			if (number == null)
				throw new PdfException("PDFArray:toFloatArray:Missing number");
			values[i] = number.floatValue();
		}
		return values;
	}
}
