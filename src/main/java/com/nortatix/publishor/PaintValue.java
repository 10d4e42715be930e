package com.nortatix.publishor;

/**
 * A value describing a paint, e.g. the colors, direction and texture of a
 * fill, as parsed from a style property.
 */
public interface PaintValue
{
}
