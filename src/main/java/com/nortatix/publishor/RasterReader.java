/*
 * Base for image decoders that recognize a format by the leading signature bytes returned from
 * getData, and that turn a decoded DrawableImage into a Raster.
 */
package com.nortatix.publishor;

import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;

public abstract class RasterReader implements ImageDecoder
{
	/**
	 * Returns true when msg begins with any signature in getData, stopping at the first match; a
	 * null table accepts nothing, and an empty signature matches any input.
	 */
	public boolean accepts(byte[] msg)
	{
        boolean result = false;

        byte[][] data = getData();

        if(data != null)
        {
		    for (int j = 0; j < data.length; j++)
            {
                byte[] signature = data[j];

                int i = 0;

                for (i = 0; i < signature.length; i++) 
                {
                    if (signature[i] != msg[i]) break;
                }

                if(i == signature.length)
                {
                    result = true;
    
                    break;
                }
		    }
        }

        return result;
	}

    public Raster decodeRaster(String uri, InputStream is) throws IOException
    {
        WritableRaster raster = null;

        // A null image from readImage gives a null raster. Otherwise the image is converted
        // through ImageLoader.toBufferedImage under its own format name, and that image's raster
        // is returned.
        DrawableImage image = readImage(uri, is, true);

        if(image != null)
        {
            raster = ImageLoader.toBufferedImage(image, image.getFormatName()).getImage().getRaster();
        }

        return raster;
    }
}
