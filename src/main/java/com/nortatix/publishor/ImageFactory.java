package com.nortatix.publishor;

/**
 * Creates in-memory images compatible with an output device.
 */
public interface ImageFactory {

	/**
	 * @param width the image width in pixels.
	 * @param height the image height in pixels.
	 * @return a new image in the default pixel format of the device.
	 */
	public WritableImage createCompatibleImage(int width, int height);

	/**
	 * @param width the image width in pixels.
	 * @param height the image height in pixels.
	 * @param imageType selects the pixel format of the device.
	 * @return a new image in the selected pixel format.
	 */
	public WritableImage createCompatibleImageWithType(int width, int height, int imageType);
}
