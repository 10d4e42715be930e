/*
 * Base for image operations that keep a caller-supplied hints map and wrap it in a new
 * RenderingHints on every getRenderingHints call.
 */
package com.nortatix.publishor;

import java.awt.RenderingHints;
import java.awt.image.BufferedImageOp;
import java.awt.image.RasterOp;
import java.util.Map;

/**
 * Helper class for getting at rendering hints.
 *
 */
public abstract class AbstractImageOp implements BufferedImageOp, RasterOp {
	public Map hints;

	public AbstractImageOp(Map hints) {
		this.hints = hints;
	}

	public RenderingHints getRenderingHints() {
		return new RenderingHints(hints);
	}
}
