package com.nortatix.publishor;

import java.awt.image.Raster;
import java.io.IOException;
import java.io.InputStream;

/**
* This defines the basic methods that must be implemented by all image formats on input.
* It decodes images into {@link DrawableImage}s, {@link Raster}s,
* and arrays of {@code byte}s.
*/
public interface ImageDecoder {

    /**
    ****************************************************************************
    * This method returns {@code true} if the decoder knows if it can read the data.
    * Thus, it allows a provider selection mechanism to ask whether a provider
    * supports a given format without actually carrying out the
    * time-consuming step of decoding the data.
    *
    * @param  header The first bytes from the image input stream.
    * @return {@code true} if this decoder understands this header.
    ****************************************************************************
    */
    public abstract boolean accepts(byte[] header);

    /**
    ****************************************************************************
    * This method decodes the entire data stream present in the specified input
    * source into a {@link DrawableImage}.
    *
    * @param  contentType The MIME type describing the the data conveyed by the
    *         input stream.
    * @param  inputStream The input stream from which to read the
    *         compressed data.
    * @param  isHeadless Whether or not the application is headless.
    * @return A {@link DrawableImage}.
    * @throws IOException If some I/O error occurs.
    * @see #decodeRaster
    ****************************************************************************
    */
    public abstract DrawableImage readImage(String contentType, InputStream inputStream, boolean isHeadless) throws IOException;

    /**
    ****************************************************************************
    * This method decodes the entire data stream present in the specified input
    * source into a {@link Raster}.
    *
    * @param  contentType The MIME type describing the the data conveyed by the
    *         input stream.
    * @param  inputStream The input stream from which to read the
    *         compressed data.
    * @return A {@link java.awt.image.Raster}.
    * @see #readImage
    ****************************************************************************
    */
    public abstract Raster decodeRaster(String contentType, InputStream inputStream) throws IOException;

    /** Resets the state of this decoder. */
    public void reset();

    /** Returns the decoded data as arrays of bytes. */
    public byte[][] getData();
}
