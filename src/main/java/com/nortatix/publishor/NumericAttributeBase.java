package com.nortatix.publishor;

/**
 * A typed numeric attribute: a {@link Coordinate2} whose three coordinates are
 * one value.
 */
public abstract class NumericAttributeBase extends Coordinate2
{
	protected NumericAttributeBase(NumericAttributeBase other) {
		super(other);
	}

	protected NumericAttributeBase(int type, boolean flag) {
		super(type, flag);
	}
}
