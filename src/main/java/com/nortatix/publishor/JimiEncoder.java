package com.nortatix.publishor;

import com.nortatix.core.Strings;
import com.sun.jimi.core.Jimi;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
* Uses Sun Microsystems Jimi Image I/O utilities to write image files.
*/
public final class JimiEncoder extends ImageEncoderBase {

    /** The MIME type. */
    private String mimeType;

    /** Default constructor. */
    public JimiEncoder() {
        this(null);
    }

    /**
    *******************************************************************************
    * @param mimeType The MIME type that defines file's content type.
    *******************************************************************************
    */
    public JimiEncoder(String mimeType) {
        this.mimeType = mimeType;
    }

    /** {@inheritDoc} */
    public void encode(RenderedImage image, ImageOptions options, OutputStream outputStream) throws IOException {
        // Checked before encoding so that a missing type fails with a clear message.
        if(mimeType == null) {
            throw new IOException("JimiEncoder:encode:MIME type is not set");
        }
        try {
            // A RenderedImage that is not also an Image fails this cast, and the failure becomes
            // an IOException below.
            Jimi.putImage(mimeType, (Image)image, outputStream);
            // Flushes but does not close; the stream stays with the caller.
            outputStream.flush();
        }
        catch(Exception e) {
            // Every failure, unchecked ones included, reaches the caller as an IOException.
            throw new IOException("JimiEncoder:encode:" + Strings.toString(e));
        }
    }

    /** {@inheritDoc} */
    public String toString() {
        return "JimiEncoder";
    }

    /**
    *******************************************************************************
    * @param mimeType The MIME type that defines file's content type.
    *******************************************************************************
    */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
