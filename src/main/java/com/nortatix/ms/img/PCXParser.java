package com.nortatix.ms.img;

import com.nortatix.publishor.ImageLoader;
import com.nortatix.publishor.OleInputStream;
import com.nortatix.publishor.DrawableImage;
import com.nortatix.publishor.RenderConstants;

/**
 * <p>The <code>PCX</code> format contains an OLE stream, with a regular BMP image.
 * 	It can basically be regarded as a proprietary variant of the <code>BMP</code> format.
 * 
 */
public class PCXParser extends ImageParser
{
	private transient DrawableImage cachedImage;


	/**
	 * Creates a PCX parser.
	 * 
	 */
	public PCXParser()
	{
		super(false/* quiet */, null/* params */, null/* storage */, null/* outputStream */, "image/png"/* mimeType */);
	}


	/**
	 * Obtains a decoder for this image.
	 * 
	 */
	public DrawableImage createImage() throws Exception
	{
		// Decoded once and reused by parse and getPaintable. The field is transient, so it is not
		// serialized.
		if (cachedImage == null)
		{
			OleInputStream ois;
			RenderConstants params;
			String name;


			ois = stream.openStream("\1Ole10Native");
			params = ois.getRenderConstants();
			name = "bmp_" + params.getId();

			/* Skip 4 bytes preceding the BMP data */
			ois.read();
			ois.read();
			ois.read();
			ois.read();
			// Decoding starts right after the four skipped bytes, so skipping any other count
			// misaligns the BMP header.
			cachedImage = ImageLoader.decodeImage(name, ois, true/* strict */, "image/bmp");
		}
		return cachedImage;
	}
}
