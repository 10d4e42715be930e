package com.nortatix.publishor;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Describes a decoder for the PNG image format that uses the pure-Java 'com.sixlegs.png'
 * library.
 *
 * <p/>
 * The library is accessed through reflection.
 *
 */
public final class SixlegsPngDecoder extends RasterReader {
    //~ Static fields/initializers ---------------------------------------------------------

    private static final byte[][] PNG_SIGNATURE = {{
            (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
        }
    };
    /**
     * Per-instance PngImage. It is null after reset(), and readImage then fails until setReader
     * supplies one.
     */
    private Object reader;
    private static Class pngImageClass;
    private static Method readMethod;

    public static Class inputStreamClass;

    static {
        // Any failure here, including a missing library, leaves the class unusable. Later uses
        // then fail with NoClassDefFoundError.
        try {

            // Locate the method that this class calls using reflection

            pngImageClass = Class.forName("com.sixlegs.png.PngImage");

            // Looks up the read(InputStream, boolean) signature. The InputStream class is resolved
            // once and cached in the public static field.
            Class[] params = {inputStreamClass != null ?
                    inputStreamClass : (inputStreamClass = loadClass("java.io.InputStream")),
                    Boolean.TYPE
                };

            readMethod = pngImageClass.getMethod("read", params);
        } catch (Throwable e) {
            throw new PublishorError("SixlegsDecoder:<cinit>", e);
        }
    }

    //~ Constructors -----------------------------------------------------------------------

    /**
     * Constructs a PNG decoder.
     */
    public SixlegsPngDecoder() {
        try {
            reader = pngImageClass.newInstance();
        } catch (Throwable e) {
            throw new PublishorError("SixlegsDecoder:<init>", e);
        }
    }

    public SixlegsPngDecoder(Object reader)
        throws InstantiationException {

        // Validate reader

        if (!pngImageClass.isInstance(reader)) {
            throw new InstantiationException(new StringBuffer()
                    .append("SixlegsDecoder:<init>:'").append(reader)
                    .append("' is not a ").append("com.sixlegs.png.PngImage").toString());
        }

        this.reader = reader;
    }

    //~ Methods ----------------------------------------------------------------------------

    /**
     * Indicates wheter this decoder is capable of decoding a specified image.
     *
     * @param buffer the buffer to examine.
     *
     * @return <code>true</code> if the specified image can be interpreted as a
     *         PNG document.
     */
    public boolean accepts(byte[] buffer) {
        if ((buffer != null) && (buffer.length >= 8)) {
            // Only the first eight bytes are compared with the signature.
            for (int i = 0; i < 8; ++i) {
                if (buffer[i] != PNG_SIGNATURE[0][i]) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Decodes an image stream that holds a PNG document.
     *
     * @param name the name to assign to the image being generated. This value can be
     *        <code>null</code>.
     * @param inputStream the stream containing image data.
     * @param verifyFormat not used by this decoder.
     *
     * @return an image holding the PNG file's content (if any).
     *
     * @throws IOException if an I/O error prevents document decoding.
     */
    public DrawableImage readImage(
        String name, InputStream inputStream, boolean verifyFormat)
        throws IOException {

        if (reader == null) {
            throw new IOException("SixlegsDecoder:decode:Missing reader");
        }

        try {
            // A single PngImage may be shared between decoders through setReader, so each read
            // locks it. The boolean argument is always false.
            synchronized (reader) {
                Object params[] = {inputStream, Boolean.FALSE};

                // Read the image

                return new ImageBuffer(name,
                    (BufferedImage)readMethod.invoke(reader, params), "image/png");
            }
        } catch (Exception e) {
            // Reflection failures and decoding errors both surface as PdfIOException, wrapping the
            // cause.
            throw new PdfIOException("SixlegsDecoder:decode", e);
        }
    }

    /**
     * Releases the resources allocated by this reader.
     */
    public void reset() {
        reader = null;
    }

    /**
     * Gets this image filter's signature bytes.
     *
     * @return a bytes array that is never a <code>null</code> but that can be empty.
     */
    public byte[][] getData() {
        // Returns the shared static array itself, so callers must not modify it.
        return PNG_SIGNATURE;
    }

    /**
     * Gets a text representation of this PNG decoder.
     *
     * @return a string that identifies the decoder.
     */
    public String toString() {
        return "SixlegsDecoder";
    }

    /**
     * Unlike the constructor, no type check is made. A non-PngImage object fails only when
     * readImage invokes it.
     */
    public void setReader(Object obj) {
        reader = obj;
    }

    /**
     * Requests to load a class.
     *
     * @param name the canonical name of the class to load.
     *
     * @return the class that was found.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Converted to an unchecked error so the static initializer can call this inline.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
