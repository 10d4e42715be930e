package com.nortatix.publishor;

/**
 * An object that holds attributes.
 */
public interface AttributeHolder
{
}
