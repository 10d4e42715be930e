package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.awt.Graphics2D;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

/**
 * A shapshot of a <code>DelegatingGraphics</code>.
 *
 * @see DelegatingGraphics
 * @see WritableImage
 */
public class SnapshotGraphics extends DelegatingGraphics {

    /** The image associated with this surface. */
    public DrawableImage image;

    /**
     * Constructs a new snapshot graphics surface.
     *
     * @param g A graphics surface to take a snapshot of.
     * @param image The image associated with this surface.
     */
    public SnapshotGraphics(Graphics2D g, WritableImage image) {
        super(g);
        // Kept as a DrawableImage, though only a WritableImage can be passed in here.
        this.image = image;
    }

    /** Returns the image associated with this graphics surface. */
    public DrawableImage getImage() {
        return image;
    }

    /**
     * Saves the current contents of this graphics surface to the named file
     * as a PNG image.
     *
     * @param outputFile The file to save the image into.
     * @exception IOException if the file cannot be created
     * or written to for any reason.
     */
    public void savePng(File outputFile) throws IOException {
        try {
            // The image must also be a RenderedImage, or this cast throws ClassCastException. A
            // missing PNG writer is wrapped in a PdfIOException so callers handle an I/O failure.
            ImageLoader.writeImage((RenderedImage) image, "image/png",
                                   null, outputFile);
        } catch (NotFoundException ex) {
            // No PNG file format writer found.
            throw new PdfIOException("SnapshotGraphics:save", ex);
        }
    }
}

//----- EOF ----------------------------------------------------------------
