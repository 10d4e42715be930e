package com.nortatix.publishor;

/**
 * A named record of a drawing or presentation. Its bytes are read from the
 * resident source (kept open while the record lives); the evicting source
 * holds the parts that may be dropped from memory and read again. The element
 * factory creates the record's elements, and the layout places their images.
 */
public class BaseRecord
{
	protected String name;
	protected RandomAccessSource resident;
	protected RandomAccessSource evicting;
	protected ElementFactory factory;
	protected ImageLayout layout;

	/**
	 * Creates a record.
	 * @param name the record's name (its type)
	 * @param resident the source kept in memory
	 * @param evicting the source read again when needed, or <code>null</code>
	 * @param factory the factory creating the record's elements
	 * @param layout the layout of the record's images
	 */
	public BaseRecord(String name, RandomAccessSource resident, RandomAccessSource evicting, ElementFactory factory, ImageLayout layout) {
		// The references are stored as given, so the record shares the sources, factory and layout
		// with its caller.
		this.name = name;
		this.resident = resident;
		this.evicting = evicting;
		this.factory = factory;
		this.layout = layout;
	}
}
