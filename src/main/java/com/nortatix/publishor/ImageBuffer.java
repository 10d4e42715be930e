/*
 * Wraps an AWT BufferedImage as a named, MIME-tagged image that can be built from producers, other
 * images or rasters, then scaled, filtered, cut into regions and drawn. Pixels arriving
 * asynchronously through an ImageProducer or an unloaded Image are gathered by blocking on a
 * monitor or an observer until completion or failure. The static helpers pick a BufferedImage type
 * from a color model and MIME type, and shrink dimensions to fit optional maxima while keeping the
 * aspect ratio. The id, MIME type, offset and display size are held in public fields and read back
 * through several interface-named accessors.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * The pixels live in the inherited BufferedImage storage; imageId and mimeType travel with every
 * copy, scaled copy or region made from it, and derived images get ids built from them.
 */
public class ImageBuffer extends BufferedImage implements WritableImage {


    /**
     * Non-buffered sources get the default ARGB model, matching the raster that rasterOf creates
     * for them.
     */
    private static ColorModel colorModelOf(Image image) {
        return (image instanceof BufferedImage) ? ((BufferedImage) image).getColorModel() : ColorModel.getRGBdefault();
    }

    /**
     * Only buffered images have properties to copy; other sources yield null, which BufferedImage
     * accepts as no properties.
     */
    private static Hashtable propertiesOf(Image image) {
        return (image instanceof BufferedImage) ? copyProperties((RenderedImage) image) : null;
    }

    /**
     * For a non-buffered image this returns an empty default-RGB raster of the probed size; the
     * pixels are drawn into it afterwards by the constructor that uses it.
     */
    private static WritableRaster rasterOf(Image image) throws IOException {
        WritableRaster raster;
        if (image instanceof BufferedImage) {
            raster = ((BufferedImage) image).getRaster();
        } else {
            ColorModel cm = ColorModel.getRGBdefault();
            int width = ImageWidthProbe.getImageWidth(image);
            int height = ImageHeightObserver.getHeightSafe(image);
            raster = cm.createCompatibleWritableRaster(width, height);
        }
        return raster;
    }

    private static boolean hasPremultipliedAlpha(Image image) {
        return (image instanceof BufferedImage) ? ((BufferedImage) image).isAlphaPremultiplied() : false;
    }

    /**
     * A rendered image without a color model is treated as not premultiplied.
     */
    private static boolean hasPremultipliedAlpha(RenderedImage image) {
        boolean alpha;
        ColorModel cm = image.getColorModel();
        if (cm != null) {
            alpha = cm.isAlphaPremultiplied();
        } else {
            alpha = false;
        }
        return alpha;
    }

    /**
     * Blocks the calling thread until the producer reports completion or the timeout passes; an
     * interrupt while waiting is rethrown as InvalidParameterException with the cause attached.
     */
    public static ImageBuffer fromProducer(String id, ImageProducer producer, String mime) throws InvalidParameterException {
        ImageBuffer image;
        // Collects the produced pixels into a new buffer, created lazily on the first pixel delivery
        var consumer = new ImageConsumer() {
            private ColorModel colorModel;
            private int width, height;
            private String imageId, mimeType;
            // Boxed so that null can mean no completion reported yet, distinct from every
            // imageComplete state.
            private Integer status;
            {
                this.imageId = id;
                this.mimeType = mime;
            }

            // Only the first reported state is kept, so a later call cannot overwrite an error or
            // done status; notifyAll wakes produce, which waits on this same object.
            public void imageComplete(int state) {
                synchronized (this) {
                    if (status == null) {
                        status = new Integer(state);
                    }
                    notifyAll();
                }
            }

            public void setColorModel(ColorModel cm) {
                colorModel = cm;
            }

            public void setDimensions(int w, int h) {
                width = w;
                height = h;
            }

            public void setHints(int hintflags) {
            }

            private ImageBuffer buffer;

            // The buffer is sized and typed from the color model and dimensions seen so far, so
            // setColorModel and setDimensions must arrive before the first setPixels call.
            private void ensureBuffer() {
                if (buffer == null) {
                    int imgType = chooseImageType(colorModel, mimeType);
                    buffer = new ImageBuffer(imageId, width, height, imgType, mimeType);
                }
            }

            // Pixel (j, i) of the delivered block is read at off + i * scans + j, turned into
            // default ARGB by the supplied model, and written at (x + j, y + i).
            public void setPixels(int x, int y, int w, int h, ColorModel cm, byte[] pixels, int off, int scans) {
                ensureBuffer();
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < w; j++) {
                        int rgb = cm.getRGB(pixels[i * scans + j + off]);
                        buffer.setRGB(j + x, i + y, rgb);
                    }
                }
            }

            public void setPixels(int x, int y, int w, int h, ColorModel cm, int[] pixels, int off, int scans) {
                ensureBuffer();
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < w; j++) {
                        int rgb = cm.getRGB(pixels[i * scans + j + off]);
                        buffer.setRGB(j + x, i + y, rgb);
                    }
                }
            }

            public void setProperties(Hashtable props) {
            }

            // Runs production at most once per consumer: once a buffer exists, it is returned at
            // once. If production finishes without any pixels delivered, buffer is still null and
            // null is returned.
            public ImageBuffer produce(ImageProducer im) throws InterruptedException, InvalidParameterException {
                if (buffer == null) {
                    synchronized (this) {
                        try {
                            // Cleared before starting so a status from an earlier run cannot end
                            // the wait; holding the monitor is reentrant, so a producer that calls
                            // imageComplete on this thread records its status before the wait loop
                            // starts.
                            status = null;
                            im.startProduction(this);
                            long deadline = System.currentTimeMillis() + ImageBuffer.timeout;
                            // The remaining time is recomputed after each wakeup, so spurious or
                            // unrelated notifications do not extend the total wait beyond the
                            // 30-second timeout.
                            for (long left = ImageBuffer.timeout; status == null && left > 0; left = deadline - System.currentTimeMillis())
                                wait(left);
                        } finally {
                            // Detaches the consumer whether the wait ended normally, timed out or
                            // was interrupted.
                            im.removeConsumer(this);
                        }
                        // A timeout leaves status null, which is handled as IMAGEABORTED; only
                        // STATICIMAGEDONE and SINGLEFRAMEDONE count as success.
                        int ss = (status != null) ? status.intValue() : ImageConsumer.IMAGEABORTED;
                        if (ss != ImageConsumer.STATICIMAGEDONE && ss != ImageConsumer.SINGLEFRAMEDONE)
                            throw new InvalidParameterException("AWTBufferedImage:ImageRenderer:Full rendering of image failed");
                    }
                }
                return buffer;
            }
        };


        try {
            image = consumer.produce(producer);
        } catch (InterruptedException ex) {
            throw new InvalidParameterException("AWTBufferedImage:create:Creation of image failed", ex);
        }

        return image;
    }

    /**
     * Returns the input unchanged when the image, the filter or the image's source is null;
     * otherwise the filtered pixels go through fromProducer into a new buffer with the same MIME
     * type.
     */
    public static FilteredImage filter2(FilteredImage image, ImageFilter f, String suffix) throws InvalidParameterException {
        if (image != null && f != null) {
            ImageProducer ip = image.getSource();
            if (ip != null) {
                String id = image.getLabel();
                String mime = image.getFormatName();
                ImageProducer filtered = new FilteredImageSource(ip, f);
                // For example, id "logo" with suffix "_gray" gives "logo_gray"; a null suffix
                // keeps "logo", and a null id gives just the suffix.
                String newId = (id != null) ? ((suffix != null) ? (id + suffix)  : id) : suffix;
                image = ImageBuffer.fromProducer(newId, filtered, mime);
            }
        }
        return image;
    }

    /**
     * Returns a BufferedImage TYPE_ constant; a null mime counts as allowing alpha, since it does
     * not equal "image/jpeg".
     */
    public static int chooseImageType(ColorModel cm, String mime) {
        int imgType;
        // JPEG output carries no alpha channel
        boolean mimeAlpha = !ObjectUtil.equalObjects(mime, "image/jpeg");
        if (cm == null) {
            imgType = (mimeAlpha) ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        } else if (cm instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) cm;
            // A palette of 16 entries or fewer maps to TYPE_BYTE_BINARY, so a 16-color palette
            // gives BINARY and a 17-color one gives INDEXED.
            imgType = (icm.getMapSize() <= 16) ? BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_BYTE_INDEXED;
        } else if (mimeAlpha & cm.hasAlpha()) {
            if (cm.isAlphaPremultiplied())
                imgType = BufferedImage.TYPE_INT_ARGB_PRE;
            else
                imgType = BufferedImage.TYPE_INT_ARGB;
        } else {
            imgType = BufferedImage.TYPE_INT_RGB;
        }
        return imgType;
    }


    public static DrawableImage scaleImage(Image image, String name, String mimetype, float width, float height, boolean hq) throws IOException {
        return scaleImageWithHints(image, name, mimetype, width, height, ImageUtils.getHints(hq));
    }

    /**
     * The target buffer's type comes from the MIME type alone, not from the source image's color
     * model.
     */
    public static DrawableImage scaleImageWithHints(Image image, String name, String mimetype, float width, float height, Map hints) throws IOException {
        DrawableImage result;
        if (image != null) {
            int imgwidth = ImageWidthProbe.getImageWidth(image);
            int imgheight = ImageHeightObserver.getHeightSafe(image);
            // Fractional sizes round up, so a width of 10.2 makes an 11-pixel-wide buffer while
            // the transform still scales to exactly 10.2.
            int scaledWidth = (int) Math.ceil(width);
            int scaledHeight = (int) Math.ceil(height);
            // Float division, since width and height are floats; for example, 200 wide into 50
            // gives a factor of 0.25.
            AffineTransform transform = AffineTransform.getScaleInstance(width / imgwidth, height / imgheight);
            String scaledName = ImageUtils.appendSize(name, scaledWidth, scaledHeight);
            ImageBuffer scaled = new ImageBuffer(scaledName, scaledWidth, scaledHeight, mimetype);

            Graphics2D g2d = (Graphics2D) scaled.getGraphics();
            ImageCompleteObserver listener = new ImageCompleteObserver();
            if (hints != null)
                g2d.setRenderingHints(hints);
            try {
                // drawImage returns false while the source is still loading; the code then waits
                // on the observer and, on success, draws again. If loading fails, the buffer is
                // returned without being drawn into.
                boolean drawn = g2d.drawImage(image, transform, listener);
                if (!drawn) {
                    boolean ok = listener.waitForComplete();
                    if (ok) {
                        g2d.drawImage(image, transform, null);
                    }
                }
            } catch (Throwable ex) {
                // Any failure during drawing or waiting, including errors, is rethrown as
                // PdfIOException with the cause attached.
                throw new PdfIOException("AWTBufferedImage:getScaledInstance", ex);
            }
            result = scaled;
        } else result = null;
        return result;
    }

    /**
     * AffineTransformOp.filter with a null destination creates a new image, so the source is left
     * untouched.
     */
    public static DrawableImage scaleBufferedImage(BufferedImage image, String name, String mimetype, float width, float height, boolean hq) throws IOException {
        DrawableImage result;
        if (image != null) {
            AffineTransform transform = AffineTransform.getScaleInstance(width / image.getWidth(), height / image.getHeight());
            // hq picks bilinear interpolation; otherwise nearest-neighbour is used.
            int hq_ = hq ? AffineTransformOp.TYPE_BILINEAR : AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
            BufferedImage scaled = new AffineTransformOp(transform, hq_).filter(image, null);
            String scaledName = ImageUtils.buildImageName(name, scaled);
            result = new AwtImage(scaledName, scaled, mimetype);
        } else result = null;
        return result;
    }

    /**
     * The image type is chosen from the MIME type only: ARGB unless the MIME type is image/jpeg.
     */
    public ImageBuffer(String id, int width, int height, String mime) {
        this(id, width, height, chooseImageType((ColorModel) null, mime), mime);
    }

    public ImageBuffer(String id, int width, int height, int imageType, String mime) {
        super(width, height, imageType);
        this.imageId = id;
        this.mimeType = mime;
    }

    public ImageBuffer(String id, int width, int height, Number maxWidth, Number maxHeight, String mime) {
        this(id, width, height, maxWidth, maxHeight, chooseImageType((ColorModel) null, mime), mime);
    }

    /**
     * The fitted width, height and type are packed into one array so they can be computed inside
     * the single this(...) call, which Java requires to be the first statement.
     */
    public ImageBuffer(String id, int width, int height, Number maxWidth, Number maxHeight, int imageType, String mime) {
        this(id, fitDimensions(width, height, maxWidth, maxHeight, imageType), mime);
    }

    /**
     * The palette is given to BufferedImage as well as used to pick the binary or indexed type, so
     * the pixels index into this IndexColorModel.
     */
    public ImageBuffer(String id, int width, int height, IndexColorModel cm, String mime) {
        super(width, height, chooseImageType(cm, mime), cm);
        this.imageId = id;
        this.mimeType = mime;
    }

    /**
     * Buffered sources supply their own model, raster and properties; other sources get an empty
     * ARGB raster that the drawing below fills in.
     */
    public ImageBuffer(String id, Image image, String mime) throws IOException {

        this(id, colorModelOf(image),
                rasterOf(image),
                hasPremultipliedAlpha(image),
                propertiesOf(image), mime);
        Graphics drawing = this.getGraphics();
        ImageCompleteObserver listener = new ImageCompleteObserver();
        // False means the source pixels are not all available yet; the code waits for loading and
        // then redraws with no observer.
        boolean drawn = drawing.drawImage(image, 0, 0, listener);
        if (!drawn) {
            try {
                boolean ok = listener.waitForComplete();
                if (ok) {
                    drawing.drawImage(image, 0, 0, null);
                } else
                    throw new IOException("AWTBufferedImage:<init>:Image '" + id + "' data loading failed");
            } catch (Throwable ex) {
                // The IOException from the failed-load branch is also caught here, so every
                // failure surfaces as ChainedException carrying the image id.
                throw new ChainedException("AWTBufferedImage:<init>:Image '" + id + "' data loading failed", ex);
            }
        }

    }

    public ImageBuffer(String id, BufferedImage image, String mime) {
        this(id, image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), copyProperties(image), mime);
    }

    /**
     * Entries with a null name or a null value are skipped; null comes back when there is no image
     * or it reports no property names.
     */
    private static Hashtable copyProperties(RenderedImage image) {
        Hashtable ht = null;
        if (image != null) {
            String[] props = image.getPropertyNames();
            if (props != null) {
                ht = new Hashtable();
                for (int i = 0; i < props.length; i++) {
                    String key = props[i];
                    if (key != null) {
                        Object value = image.getProperty(key);
                        if (value != null)
                            ht.put(key, value);
                    }
                }
            }
        }
        return ht;
    }

    public ImageBuffer(String id, ColorModel cm, WritableRaster raster, boolean premult, Hashtable props, String mime) {
        super(cm, raster, premult, props);
        this.imageId = id;
        this.mimeType = mime;
    }

    /**
     * The image is shrunk only when it exceeds a given maximum; otherwise the source raster itself
     * is passed on.
     */
    public ImageBuffer(String id, BufferedImage image, Number maxWidth, Number maxHeight, String mime) {
        this(id, image.getColorModel(), fitRaster(image.getRaster(), maxWidth, maxHeight), image.isAlphaPremultiplied(), copyProperties(image), mime);
        // fitRaster returns the source raster when no resizing is needed, so a different reference
        // means a new, empty, smaller raster that must be filled by drawing.
        if (getRaster() != image.getRaster()) {
            Graphics2D g = createGraphics();
            // Taking the smaller ratio keeps the aspect ratio; for example, 800x600 fitted into
            // 400x300 gives min(0.5, 0.5) = 0.5.
            double factor = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
            AffineTransform transform = AffineTransform.getScaleInstance(factor, factor);
            g.drawImage(image, new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR), 0, 0);
        }
    }

    /**
     * Width is limited first, with the height scaled to match, then height, with the width scaled
     * again; results round up. A null maximum means no limit on that side.
     */
    private static WritableRaster fitRaster(Raster raster, Number maxWidth, Number maxHeight) {
        int rasterWidth = raster.getWidth();
        int newWidth = rasterWidth;
        int rasterHeight = raster.getHeight();
        int newHeight = rasterHeight;
        if (maxWidth != null) {
            int max = maxWidth.intValue();
            if (rasterWidth > max) {
                newHeight = (int) Math.ceil(((float) rasterHeight) * max / rasterWidth);
                newWidth = max;
            }
        }
        if (maxHeight != null) {
            int max = maxHeight.intValue();
            if (newHeight > max) {
                newWidth = (int) Math.ceil(((float) newWidth) * max / newHeight);
                newHeight = max;
            }
        }
        WritableRaster wraster;
        // Reuses the given raster only when no resizing happened and it is writable; otherwise a
        // blank raster of the same layout is created.
        if (newWidth == rasterWidth && newHeight == rasterHeight && raster instanceof WritableRaster) {
            wraster = (WritableRaster) raster;
        } else {
            wraster = raster.createCompatibleWritableRaster(newWidth, newHeight);
        }
        return wraster;
    }

    /**
     * For example, 800x600 with maxima 400 and 250: the width limit gives 400x300 (ceil of
     * 600*400/800), then the height limit gives ceil(400*250/300) = 334 by 250.
     */
    private static Number[] fitDimensions(int width, int height, Number maxWidth, Number maxHeight, int imgType) {

        int newWidth = width;
        int newHeight = height;
        if (maxWidth != null) {
            int max = maxWidth.intValue();
            if (width > max) {
                newHeight = (int) Math.ceil(((float) height) * max / width);
                newWidth = max;
            }
        }
        if (maxHeight != null) {
            int max = maxHeight.intValue();
            if (newHeight > max) {
                newWidth = (int) Math.ceil(((float) newWidth) * max / newHeight);
                newHeight = max;
            }
        }
        return new Number[]{new Integer(newWidth), new Integer(newHeight), new Integer(imgType)};
    }

    /**
     * Array order is width, height, image type, as built by fitDimensions.
     */
    private ImageBuffer(String name, Number[] dimensions, String mime) {
        this(name, dimensions[0].intValue(), dimensions[1].intValue(), dimensions[2].intValue(), mime);
    }

    /**
     * Fits the source's data raster to the maxima, then draws the source scaled by the smaller of
     * the two size ratios so it keeps its aspect ratio.
     */
    public ImageBuffer(String id, WritableImage image, Number maxWidth, Number maxHeight, String mime) {
        this(id, image.getColorModel(), fitRaster(image.getData(), maxWidth, maxHeight), image.isAlphaPremultiplied(), copyProperties(image), mime);
        if (getData() != image.getData()) {
            Graphics2D g = createGraphics();
            double factor = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
            AffineTransform transform = AffineTransform.getScaleInstance(factor, factor);
            g.drawRenderedImage(image, transform);
        }
    }

    /**
     * copyData(null) makes a fresh raster holding the source pixels, so later writes to this
     * buffer do not reach the source.
     */
    public ImageBuffer(String id, RenderedImage image, String mime) {
        this(id, image.getColorModel(), image.copyData(null), hasPremultipliedAlpha(image), copyProperties(image), mime);
    }

    /**
     * High quality is used unless the SCALE_FAST bit is set in hints; ChainedException must be
     * unchecked, since this method declares no checked exceptions.
     */
    public Image getScaledInstance(int width, int height, int hints) {
        try {
            return ((AwtImage) scaledCopy(width, height, (hints & Image.SCALE_FAST) == 0)).getImage();
        } catch (IOException ex) {
            throw new ChainedException("AWTBufferedImage:getScaledInstance", ex);
        }
    }

    /**
     * Draws at natural size; a non-2D Graphics gets the coordinates truncated to whole pixels.
     */
    public boolean drawAt(Graphics g, float x, float y, ImageObserver observer) {
        boolean completed;
        if (g instanceof Graphics2D) {
            completed = ImageUtils.drawScaled((Graphics2D) g, this, x, y, getWidth(), getHeight(), observer);
        } else {
            completed = g.drawImage(this, (int) x, (int) y, observer);
        }

        return completed;
    }

    /**
     * On a plain Graphics, position and size are truncated to ints before drawing.
     */
    public boolean drawScaled(Graphics g, float dx, float dy, float dw, float dh, ImageObserver observer) {
        boolean completed;
        if (g instanceof Graphics2D) {
            completed = ImageUtils.drawScaled((Graphics2D) g, this, dx, dy, dw, dh, observer);
        } else {
            completed = g.drawImage(this, (int) dx, (int) dy, (int) dw, (int) dh, observer);
        }

        return completed;
    }

    /**
     * For example, id "pic" with region 10, 20, 30, 40 gives "pic_x10y20w30h40"; with no id, the
     * "pic_" prefix is left out.
     */
    public WritableImage subImage(int x, int y, int width, int height) {
        StringBuffer sb = new StringBuffer();
        if (imageId != null) {
            sb.append(imageId);
            sb.append('_');
        }
        sb.append("x");
        sb.append(Integer.toString(x));
        sb.append("y");
        sb.append(Integer.toString(y));
        sb.append("w");
        sb.append(Integer.toString(width));
        sb.append("h");
        sb.append(Integer.toString(height));
        String subName = sb.toString();
        // getSubimage shares pixel data with this image, so writes to the region show up here too.
        return new ImageBuffer(subName, this.getSubimage(x, y, width, height), this.mimeType);
    }

    public String getImageId() {
        return imageId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Graphics2D getGraphics2D() {
        return (Graphics2D) super.getGraphics();
    }

    public DrawableImage scaledCopy(float width, float height, boolean hq) throws IOException {
        RenderingHints hints = ImageUtils.getHints(hq);
        return scaledCopyWithHints(width, height, hints);
    }

    public DrawableImage scaledCopyWithHints(float width, float height, RenderingHints hints) throws IOException {
        // Adding 0.5 before truncating rounds positive sizes to the nearest pixel: 99.5 becomes
        // 100, while 99.4 becomes 99.
        int w = (int) (width + 0.5), h = (int) (height + 0.5);
        BufferedImage result = ImageUtils.scaleImage((BufferedImage) this, w, h, hints);
        // A labeled result keeps its own label; otherwise the size is appended to this image's id.
        String name = (result instanceof Labeled) ? ((Labeled) result).getLabel() : ImageUtils.appendSize(getImageId(), w, h);
        return ImageUtils.wrapImage(name, result, getMimeType());
    }

    /**
     * Limit in milliseconds (30 000) that fromProducer waits for a producer to finish.
     */
    private static final long timeout = 30 * 1000l;
    public float offsetX, offsetY;
    public String imageId;

    /**
     * Produces text like <awtBufferedImage id="a" mime="image/png"> followed by the BufferedImage
     * text and a closing tag; absent id or MIME attributes are left out.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<awtBufferedImage");
        if (this.imageId != null) {
            sb.append(" id=\"");
            sb.append(this.imageId);
            sb.append("\"");
        }
        if (this.mimeType != null) {
            sb.append(" mime=\"");
            sb.append(this.mimeType);
            sb.append("\"");
        }
        sb.append(">");
        sb.append(super.toString());
        sb.append("</awtBufferedImage>");
        return sb.toString();
    }


    public ImageBuffer asAwtBufferedImage() {
        return this;
    }

    public String mimeType;

    /** Size of the image in points as it is to be shown; negative when not set. */
    public float sizeWidth = -1f, sizeHeight = -1f;

    /** Sets the size in points the image is to be shown at. */
    public void setSize(float width, float height) {
        sizeWidth = width;
        sizeHeight = height;
    }

    /**
     * Stored as given; getOffsetX and getOffsetY return these values and never throw, despite
     * their throws clauses.
     */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public float getOffsetX() throws IOException {
        return offsetX;
    }

    public float getOffsetY() throws IOException {
        return offsetY;
    }

    /**
     * Always returns true.
     */
    public boolean isReady() {
        return true;
    }

    public FilteredImage filter3(ImageFilter filter, String suffix) throws InvalidParameterException {
        return ImageBuffer.filter2(this, filter, suffix);
    }

    /**
     * When the conversion hands back this same instance, no new buffer is made; otherwise the
     * converted image is wrapped with this id and MIME type.
     */
    public FilteredImage withRenderingHints(byte depth, RenderingHints hints) {
        BufferedImage i = ImageUtils.convertToStandardType(this, depth, hints);
        return (i == this) ? this : new ImageBuffer(this.getImageId(), i, this.getMimeType());
    }


    // DrawableImage / FilteredImage / WritableImage members under their interface names

    public String getFormatName() {
        return mimeType;
    }

    public String getLabel() {
        return imageId;
    }

    public boolean isLoaded() {
        return isReady();
    }

    /** @return the image height. */
    public float getHorizontalScale() throws IOException {
        return getHeight();
    }

    /** @return the image width. */
    public float getVerticalScale() throws IOException {
        return getWidth();
    }

    /**
     * Sizes round to the nearest pixel through scaledCopyWithHints.
     */
    public DrawableImage scaleTo(float width, float height, boolean hq) throws IOException {
        return scaledCopy(width, height, hq);
    }

    public DrawableImage scaleTo(float width, float height, RenderingHints hints) throws IOException {
        return scaledCopyWithHints(width, height, hints);
    }

    /**
     * Same as filter3 and createFilteredImage: a null filter returns this image unchanged.
     */
    public FilteredImage applyFilter(ImageFilter filter, String suffix) throws InvalidParameterException {
        return filter3(filter, suffix);
    }

    public ImageBuffer getDescriptor() {
        return asAwtBufferedImage();
    }

    /**
     * The returned region is named from this id and its coordinates, and shares pixels with this
     * image.
     */
    public WritableImage getRegion(int x, int y, int width, int height) {
        return subImage(x, y, width, height);
    }

    public BufferedImage getDecodedImage() {
        return this;
    }

    public BufferedImage getImage() {
        return this;
    }

    /**
     * Filters an image into a new buffer; the suffix is appended to the image id.
     */
    public static FilteredImage createFilteredImage(FilteredImage image, ImageFilter filter, String suffix) throws InvalidParameterException {
        return filter2(image, filter, suffix);
    }

}
