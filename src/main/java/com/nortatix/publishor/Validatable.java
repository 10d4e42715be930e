/*
 * Lets an object report whether it is currently valid.
 */
package com.nortatix.publishor;

public interface Validatable {
	boolean isValid();
}
