package com.nortatix.publishor;

/**
 * An image source that a document refers to, e.g. a picture or a drawn
 * shape. Renderable sources are named images.
 */
public interface NamedImage
{
}
