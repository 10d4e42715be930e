/*
 * A concrete BaseRecord that only passes its name, both sources, element factory and layout to the
 * superclass.
 */
package com.nortatix.publishor;

public class BaseRecordImpl extends BaseRecord {
	public BaseRecordImpl(String name, RandomAccessSource resident, RandomAccessSource evicting, ElementFactory factory, ImageLayout layout) {
		super(name, resident, evicting, factory, layout);
	}
}
