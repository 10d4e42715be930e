/*
 * Declares a PaintDefinition whose copy method returns another Copyable.
 */
package com.nortatix.publishor;

public interface Copyable extends PaintDefinition
{
	public Copyable copy();
}
