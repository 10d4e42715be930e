package com.nortatix.publishor;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
* Encapsulates an image's dimensions.
*/
public class ImageSize implements ImageObserver {

    /** The image's width. */
    private Integer width;

    /** The image's height. */
    private Integer height;

    /**
    *******************************************************************************
    * @param image The image whose size is determined.
    *******************************************************************************
    */
    public ImageSize(DrawableImage image) {
        // A negative size means it is not known yet; imageUpdate fills it in later through this
        // observer.
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        if (imageWidth >= 0) {
            width = new Integer(imageWidth);
        }
        if (imageHeight >= 0) {
            height = new Integer(imageHeight);
        }
    }

    /**
    *******************************************************************************
    * @param image The image whose size is determined.
    *******************************************************************************
    */
    public ImageSize(Image image) {
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        if (imageWidth >= 0) {
            width = new Integer(imageWidth);
        }
        if (imageHeight >= 0) {
            height = new Integer(imageHeight);
        }
    }

    /**
    *******************************************************************************
    * Return the height of the source image.
    * If the size is not yet available, this method blocks until
    * the information is available or the source indicates that the
    * image is in error or aborted.
    *
    * @return The image's height.
    * @see #getWidth
    ********************************************************************************
    */
    public synchronized int getHeight() throws InterruptedException {
        // Waits in 500 ms slices and checks again after each wake-up, so a missed or spurious
        // notify only delays the result. An image error or abort makes the result 0.
        while (height == null) {
            wait(500);
        }
        return height.intValue();
    }

    /**
    *******************************************************************************
    * Return the width of the source image.
    * If the size is not yet available, this method blocks until
    * the information is available or the source indicates that the
    * image is in error or aborted.
    *
    * @return The image's width.
    * @see #getHeight
    *******************************************************************************
    */
    public synchronized int getWidth() throws InterruptedException {
        // Same waiting rule as getHeight; an image error or abort gives 0.
        while (width == null) {
            wait(500);
        }
        return width.intValue();
    }

    /**
    *******************************************************************************
    * Records the image's size.
    * @param image The image to be rendered.
    * @param configuration The type of information available.
    * @param x Unused.
    * @param y Unused.
    * @param width The image's width.
    * @param height The image's height.
    * @return {@code true} while the width or the height is still unknown.
    *******************************************************************************
    */
    public synchronized boolean imageUpdate(Image image, int configuration, int x, int y, int width, int height) {
        boolean changed = false;
        // Error or abort sets both sizes to 0 so that waiting callers are released.
        if ((configuration & ERROR) != 0 || (configuration & ABORT) != 0) {
            this.width = new Integer(0);
            this.height = new Integer(0);
            changed = true;
        }
        else {
            if ((configuration & WIDTH) != 0) {
                this.width = new Integer(width);
                changed = true;
            }
            if ((configuration & HEIGHT) != 0) {
                this.height = new Integer(height);
                changed = true;
            }
        }
        // Wakes every caller blocked in getWidth or getHeight.
        if (changed) {
            notifyAll();
        }
        // Returning true asks the image producer for more updates until both sizes are known.
        return this.width == null || this.height == null;
    }
}
