/*
 * Empty marker interface; through the extends clause, implementers are also Dynamic.
 */
package com.nortatix.core;

public interface DynamicMethods
	extends Dynamic
{
}
