/*
 * Declares an empty public class with no members of its own.
 */
package com.nortatix.publishor;

public class gz$2
{
}
