package com.nortatix.publishor;

import java.awt.Image;
import java.io.IOException;

/**
 * Image observer used to read an image's width,
 * waiting for it when the width is not yet known.
 */

public class ImageWidthProbe extends ImageLoadObserver
{
	public ImageWidthProbe()
	{
		super(5);
	}
	/**
	 * Returns the width of the image, waiting for the
	 * observer when the image does not report it yet.
	 *
	 * If awtImage is null, the result is zero.
	 */
	public static int getImageWidth(Image awtImage)
		throws IOException
	{
		int width = 0;
		if (awtImage != null)
		{
			try
			{
				ImageWidthProbe observer = new ImageWidthProbe();
				// AWT reports a negative width while the image is not yet loaded; only then is the
				// observer awaited.
				if ((width = awtImage.getWidth(observer)) < 0)
				{
					boolean success = observer.awaitResult();
					if (success)
					{
						// Once the observer reports success, the width is known and is read again
						// without an observer.
						width = awtImage.getWidth(null);
					}
					else throw new IOException(
						"ImageWidthObserver:getWidthSafe:Failed to get image width");
				}
			}
			catch (InterruptedException exc)
			{
				// Interruption is turned into IOException, so callers handle a single exception
				// type.
				throw new IOException(
					"ImageWidthObserver:getWidthSafe:Image loading interrupted");
			}
		}
		return width;
	}
}
