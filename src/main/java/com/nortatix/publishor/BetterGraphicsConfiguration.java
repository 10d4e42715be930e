/*
 * Wraps a graphics configuration, built either from a Graphics2D or from an existing
 * configuration, and attaches an optional graphics device to it. Equality and hashing combine that
 * device with the inherited state. getDevice falls back to the wrapped configuration's device when
 * none is set here.
 */
package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;

public abstract class BetterGraphicsConfiguration extends ProxyGraphicsConfiguration {
	// Instance fields
	public GraphicsDevice device;

	public BetterGraphicsConfiguration(Graphics2D g2, GraphicsDevice device) {
		super(g2);
		this.device = device;
	}

	public BetterGraphicsConfiguration(GraphicsConfiguration configuration, GraphicsDevice device) {
		super(configuration);
		this.device = device;
	}

	public boolean equals(Object o) {
		if (!(o instanceof BetterGraphicsConfiguration)) {
			return false;
		}
		BetterGraphicsConfiguration other = (BetterGraphicsConfiguration) o;
		// Two instances are equal only when their devices match and the inherited comparison also
		// holds.
		return ObjectUtil.equalObjects(this.device, other.device) && super.equals(o);
	}

	public int hashCode() {
		// Adds the device's hash to the inherited one, which keeps it consistent with equals.
		return ObjectUtil.hashValue(device) + super.hashCode();
	}

	// ---------------------
	// Inherited interfaces
	// ---------------------

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<betterGraphicsConfiguration>");

		buffer.append(super.toString());
		if (this.device != null) {
			buffer.append("<graphicsDevice>");
			buffer.append(super.toString());
			buffer.append("</graphicsDevice>");
		}
		buffer.append("</betterGraphicsConfiguration>");
		return buffer.toString();
	}

	/**
	 * Returns our own device if one is set, otherwise the wrapped configuration's device.
	 */
	public GraphicsDevice getDevice() {
		return this.device != null ? this.device : super.getDevice();
	}
}
