package com.nortatix.publishor;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;

/**
 * A graphics device standing for another device, e.g. the device of a
 * printer or of a PDF page; without one it is an image buffer device
 * with no configurations.
 */
public class GraphicsDeviceBase extends GraphicsDevice
{
	/** The lowest type of the standard devices. */
	public static final int TYPE_BASE = TYPE_RASTER_SCREEN;

	/** The device this one stands for, or null. */
	public GraphicsDevice device;

	/**
	 * A null device is allowed and selects the image buffer behaviour below.
	 */
	public GraphicsDeviceBase(GraphicsDevice device)
	{
		this.device = device;
	}

	public int getType()
	{
		// Without a device the type is always TYPE_IMAGE_BUFFER.
		return (device != null) ? device.getType() : TYPE_IMAGE_BUFFER;
	}

	public String getIDstring()
	{
		return (device != null) ? device.getIDstring() : getClass().getName();
	}

	public GraphicsConfiguration[] getConfigurations()
	{
		// An empty array, never null, so callers can loop over it without a check.
		return (device != null) ? device.getConfigurations() : new GraphicsConfiguration[0];
	}

	public GraphicsConfiguration getDefaultConfiguration()
	{
		// Null when there is no device; callers must check before use.
		return (device != null) ? device.getDefaultConfiguration() : null;
	}
}
