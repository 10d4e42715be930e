/*
 * Declares a named float value source with minimum, maximum and default, scale, offset and
 * normalise operations, and short samples.
 */
package com.nortatix.publishor;

public interface PsMetricSource extends BorderConstants {
	public float getMinimum();

	public float scale(float value);

	public short[] getSamples();

	public String getName();

	public float getMaximum();

	public float offsetBy(float offset);

	public float getDefault();

	public float normalize(float value);
}
