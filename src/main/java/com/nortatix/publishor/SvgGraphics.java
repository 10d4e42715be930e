package com.nortatix.publishor;

/**
 * A graphics context that writes what is drawn as SVG elements.
 *
 * @see SvgGraphics2DBase
 */
public interface SvgGraphics {
}
