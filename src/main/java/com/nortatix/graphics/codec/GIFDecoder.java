package com.nortatix.graphics.codec;

import com.nortatix.core.Dynamic;
import com.nortatix.publishor.AwtImage;
import com.nortatix.publishor.ImageLoader;
import com.nortatix.publishor.DirectByteArrayOutputStream;
import com.nortatix.publishor.DrawableImage;
import com.nortatix.publishor.RasterReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads GIF format.
 */

public class GIFDecoder extends RasterReader implements Dynamic {

    /**
     * Always returns false.
     *
     * @param mem In memory representation of the image
     */
    public boolean accepts(byte[] mem) {
        // No byte signature is recognized here.
        return false;
    }

    /**
     * Decode the caller's input stream as a GIF image.
     * @param mimeType passed on to the codec factory.
     * @param in the InputStream providing the image data.
     * @param toRgb ignored.
     * @return the new image.
     * @exception IOException if an input error is encountered.
     */
    public DrawableImage readImage(String mimeType, InputStream in, boolean toRgb) throws IOException {
        //buffer the input structure for decoding
        DirectByteArrayOutputStream all = new DirectByteArrayOutputStream( in);
        try {
            // Decoding is passed on with "image/gif" as the type to use. A null image is turned
            // into an IOException.
            AwtImage image = ImageLoader.getAwtImage( mimeType, all, "image/gif");
            if (image == null) throw new IOException("GIFDecoder:decode: Error in decoding image");
            return image;
        } finally {
            // The buffer is closed whether decoding succeeds or throws.
            all.close();
        }
    }

    /** Does nothing. */
    public void reset() {
    }

    /** Returns null. */
    public byte[][] getData() {
        return null;
    }

    /**
     * Return string denoting this codec.
     */
    public String toString(){
        return "GIFDecoder";
    }

}
