/*
 * Small replacement for the Sun JPEG codec (com.sun.image.codec.jpeg), which
 * is no longer available in the JDK, working through javax.imageio.
 */
package com.sun.image.codec.jpeg;

/**
 * JPEG encoding parameters; made by {@link JPEGCodec#getDefaultJPEGEncodeParam}.
 */
public interface JPEGEncodeParam {

	/**
	 * Sets the compression quality.
	 * @param quality 0 (smallest file) to 1 (best quality).
	 * @param forceBaseline ignored; the baseline process is always used.
	 */
	public void setQuality(float quality, boolean forceBaseline);
}
