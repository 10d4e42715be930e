/*
 * Defines four integer mode constants, zero through three, for implementers.
 */
package com.nortatix.publishor;

public interface ModeConstants extends Checkable {
	int MODE_TWO = 2;
	int MODE_THREE = 3;
	int MODE_ZERO = 0;
	int MODE_ONE = 1;
}
