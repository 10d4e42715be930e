package com.nortatix.publishor;

/** A singular object that, unlike null, represents intentional absence. */

public class Nil
{
	/**
	 * The private constructor keeps NIL the only instance, so compare with ==.
	 */
	private Nil() {}

	public String toString() { return "NIL"; }

	public static final Nil NIL = new Nil();
}
