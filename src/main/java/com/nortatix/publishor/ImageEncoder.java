package com.nortatix.publishor;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**interface for encoding a rendered image into an image format.
*
*/
public interface ImageEncoder {

    /**
    *Encode a RenderedImage into the format represented by the encoder.
    *@param image The RenderedImage to encode.
    *@param imageData Options for the image.
    *@param out OutputStream that the encoder writes to
    *@exception IOException if writing fails
    */
    public void write(RenderedImage image, ImageOptions imageData, OutputStream out)throws IOException;


    /**
    *Reset configuration.
    */
    public void reset();

    /**
    *set properties that the Encoder need to know before it begins encoding
    */
    public void setParameters(Properties p);
}
