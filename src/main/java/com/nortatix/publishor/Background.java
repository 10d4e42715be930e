package com.nortatix.publishor;

/**
 * A renderable that paints the fill of a background into the shapes it is
 * given.
 */
public interface Background extends Renderable
{
}
