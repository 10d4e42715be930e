package com.nortatix.publishor;

/**
 * A typed numeric attribute: a {@link TypedCoordinateTriple} whose three coordinates are
 * one value.
 */
public abstract class NumericAttributeBase extends TypedCoordinateTriple
{
	/**
	 * Both constructors pass straight to TypedCoordinateTriple; this class adds no state.
	 */
	protected NumericAttributeBase(NumericAttributeBase other) {
		super(other);
	}

	protected NumericAttributeBase(int type, boolean flag) {
		super(type, flag);
	}
}
