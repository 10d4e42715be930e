package com.nortatix.publishor;

/**
 * Creates the renderable elements of the records that a {@link BaseRecord}
 * hands it; records keep the factory they were read with.
 */
public interface ElementFactory
{
}
