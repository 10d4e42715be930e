package com.nortatix.publishor;

/**
 * An object that can write itself for debugging.
 */
public interface Printable
{
}
