/*
 * Provides static helpers that draw, create, convert, reduce and rescale AWT images for the rest
 * of the package. Drawing calls scale an image onto a rectangle with an affine transform. If the
 * first draw reports the pixels are not ready, they block on an ImageCompleteObserver and draw
 * once more. A byte code selects the raster layout in createImage and convertToStandardType, and
 * the color reduction in reduceBitDepth. Shared static state is limited to lazily filled caches:
 * gray palettes per bit depth, two rendering-hint sets, and the reference models used by the
 * compatibility checks.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.MIMEUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageUtils {
    /**
     * Per-component bit sizes for the three-band image built by createImage code 8, so each sRGB
     * band is declared as 6 bits wide inside a byte.
     */
    private static final int[]   bandSizes      = { 6, 6, 6 };

    /**
     * Slot 0 holds the preview hints and slot 1 the final-quality hints; getHints fills each slot
     * on first request.
     */
    private static final RenderingHints[] hintCache       = new RenderingHints[2];

    /**
     * Maps an Integer bit depth to its gray IndexColorModel; every read and write happens while
     * holding this map's own monitor.
     */
    private final static Map indexModelCache = new HashMap();
    /**
     * Shifts lightness up before binning in quantizeColor, so a color reaches the next gray level
     * 25 units earlier than plain division would place it.
     */
    private static final int quantizeOffset = 25;
    private static final int maxSampleValue = 255;
    /**
     * These six reference models are filled together by isCompatible, which uses a null
     * rgbSampleModel as the sign that none are built yet.
     */
    private static ColorModel argbColorModel;
    private static ColorModel grayColorModel;
    private static ColorModel rgbColorModel;

    private static SampleModel argbSampleModel;
    private static SampleModel graySampleModel;
    private static SampleModel rgbSampleModel;

    public static boolean drawScaled(Graphics2D g, FilteredImage img, double x, double y, double width, double height) {
        return drawScaled(g, img, x, y, width, height, null);
    }

    /**
     * Sets the scale to width/iw and height/ih, so a 200x100 image drawn into 50x50 gets factors
     * 0.25 and 0.5. Non-positive target or image sizes draw nothing. The method returns true in
     * every case.
     */
    public static boolean drawScaled(Graphics2D g, FilteredImage img, double x, double y, double width, double height, ImageObserver obs) {
        if (width > 0 && height > 0) {
            ImageCompleteObserver _obs = new ImageCompleteObserver();

            int iw = img.getWidth();
            int ih = img.getHeight();

            if (iw > 0 && ih > 0) {
                AffineTransform af = new AffineTransform(width / iw, 0.0, 0.0, height / ih, x, y);

                try {
                    ImageBuffer buffer = img.getDescriptor();

                    // A false return means the pixels are not all available yet, so it blocks
                    // until the observer reports completion and redraws without an observer.
                    if (!g.drawImage(buffer, af, _obs)) if (_obs.waitForComplete()) g.drawImage(buffer, af, null);

                    // The flag 32 is ImageObserver.ALLBITS, telling the caller's observer the
                    // whole scaled area has been drawn.
                    if (obs != null) obs.imageUpdate(buffer, 32, (int) x, (int) y, (int) width, (int) height);
                } catch (InterruptedException ex) {
                    throw new ChainedException(ex);
                }
            }
        }
        return true;
    }

    /**
     * Builds an evenly spaced gray palette with 2^bpp entries from black to white. For bpp 2 the
     * entries are 0, 85, 170 and 255. The byte cast stores 255 as -1, which IndexColorModel reads
     * back as unsigned 255.
     */
    private static ColorModel createGrayIndexModel(int bpp) {
        int tot = 1 << bpp;
        int max = tot - 1;
        byte[] colorComps = new byte[tot];

        for (int i = 0; i < tot; i++) {
            colorComps[i] = (byte) (short) Math.ceil((i * 255.0) / max);
        }

        return new IndexColorModel(bpp, tot, colorComps, colorComps, colorComps);
    }

    /**
     * Codes 0 to 4 map to gray types, with 0 binary, 1 to 3 byte gray and 4 16-bit gray. Code 7
     * maps to 565 RGB, 8 and 9 to int RGB, and every other code to int ARGB. The target type is
     * chosen before convertType is called.
     */
    public static BufferedImage convertToStandardType(BufferedImage img, byte type, RenderingHints hints) {
        switch (type) {
        case 0:
            return convertType(img, BufferedImage.TYPE_BYTE_BINARY, hints);

        case 1:
        case 2:
        case 3:
            return convertType(img, BufferedImage.TYPE_BYTE_GRAY, hints);

        case 4:
            return convertType(img, BufferedImage.TYPE_USHORT_GRAY, hints);

        case 7:
            return convertType(img, BufferedImage.TYPE_USHORT_565_RGB, hints);

        case 8:
        case 9:
            return convertType(img, BufferedImage.TYPE_INT_RGB, hints);

        default:
            return convertType(img, BufferedImage.TYPE_INT_ARGB, hints);
        }
    }

    /**
     * Returns the input itself when it already has the requested type. Otherwise a ColorConvertOp
     * without explicit color spaces converts it into a fresh image of that type at the same size.
     */
    public static BufferedImage convertType(BufferedImage img, int type, RenderingHints hints) {
        if (img.getType() != type) {
            BufferedImageOp op = new ColorConvertOp(hints);
            img = op.filter(img, new BufferedImage(img.getWidth(), img.getHeight(), type));
        }

        return img;
    }

    /**
     * Codes 0, 1 and 2 give packed gray images at 1, 2 and 4 bits per pixel. Codes 8 and 9 give
     * three separate byte bands in sRGB. Codes 5 and 6, and any unlisted code, give int ARGB.
     */
    public static BufferedImage createImage(int width, int height, byte type) {
        BufferedImage img;

        switch (type) {
        case 0:
            img = createPackedImage(width, height, 1);

            break;

        case 1:
            img = createPackedImage(width, height, 2);

            break;

        case 2:
            img = createPackedImage(width, height, 4);

            break;

        case 3:
            img = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);

            break;

        case 4:
            img = new BufferedImage(width, height, BufferedImage.TYPE_USHORT_GRAY);

            break;

        case 7:
            img = new BufferedImage(width, height, BufferedImage.TYPE_USHORT_565_RGB);

            break;

        case 8:
            WritableRaster raster = Raster.createBandedRaster(DataBuffer.TYPE_BYTE, width, height, 3, null);

            ColorSpace space = ColorSpace.getInstance(ColorSpace.CS_sRGB);
            ComponentColorModel model = new ComponentColorModel(space, bandSizes, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);

            img = new BufferedImage(model, raster, false, null);

            break;

        case 9:
            raster = Raster.createBandedRaster(DataBuffer.TYPE_BYTE, width, height, 3, null);
            space = ColorSpace.getInstance(ColorSpace.CS_sRGB);
            // With null bit sizes the ComponentColorModel uses the full 8 bits of each byte band,
            // unlike code 8.
            model = new ComponentColorModel(space, null, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);

            img = new BufferedImage(model, raster, false, null);

            break;

        default:
            img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

            break;
        }

        return img;
    }

    /**
     * Packs several bpp-bit pixels into each byte, so bpp should divide 8. The palette comes from
     * getIndexColorModel through getGrayColorModel, and its checked exception is rethrown as
     * PublishorError.
     */
    public static BufferedImage createPackedImage(int width, int height, int bpp) {
        SampleModel model = new MultiPixelPackedSampleModel(DataBuffer.TYPE_BYTE, width, height, bpp);
        WritableRaster raster = Raster.createPackedRaster(model.createDataBuffer(), width, height, bpp, null);

        ColorModel colorModel;

        try {
            colorModel = getGrayColorModel(model);
        } catch (InvalidParameterException ex) {
            throw new PublishorError(ex);
        }

        return new BufferedImage(colorModel, raster, false, null);
    }

    /**
     * Draws at the origin; if drawing is not yet complete it waits on the observer and draws
     * again, wrapping an interrupt in ChainedException.
     */
    public static void paintImage(Graphics g, DrawableImage img) {
        ImageCompleteObserver obs = new ImageCompleteObserver();

        try {
            if (!img.drawAt(g, 0.0F, 0.0F, obs)) if (obs.waitForComplete()) img.drawAt(g, 0.0F, 0.0F, null);
        } catch (InterruptedException ex) {
            throw new ChainedException(ex);
        }
    }

    /**
     * Works like drawScaled but for any AWT Image. Its dimensions come from the probe helpers, and
     * their IOException is wrapped in ChainedException. An empty area or unknown image size draws
     * nothing.
     */
    public static void drawImageInto(Graphics2D g, Image img, Rectangle2D area) {
        double width = area.getWidth();
        double height = area.getHeight();

        if (width > 0 && height > 0) {
            ImageCompleteObserver obs = new ImageCompleteObserver();
            double x = area.getX();
            double y = area.getY();

            try {
                int iw = ImageWidthProbe.getImageWidth(img);
                int ih = ImageHeightObserver.getHeightSafe(img);

                if (iw > 0 && ih > 0) {
                    AffineTransform af = new AffineTransform(width / iw, 0.0, 0.0, height / ih, x, y);

                    try {
                        if (!g.drawImage(img, af, obs)) if (obs.waitForComplete()) g.drawImage(img, af, null);
                    } catch (InterruptedException ex) {
                        throw new ChainedException(ex);
                    }
                }
            } catch (IOException e) {
                throw new ChainedException(e);
            }
        }
    }

    public static void drawScaled(Graphics2D g, FilteredImage img, Rectangle2D area) {
        drawScaled(g, img, area.getX(), area.getY(), area.getWidth(), area.getHeight());
    }

    /**
     * Writes to a new temporary file named with the suffix for the MIME type and prints the path
     * to standard error. The stream is closed in a finally block, and any Throwable is printed
     * rather than passed to the caller.
     */
    public static void dumpToFile(DrawableImage img, String mime) {
        try {
            String suffix = MIMEUtils.getFileSuffix(mime);
            File file = File.createTempFile("xxx", "." + suffix);

            OutputStream os = new FileOutputStream(file);

            System.err.println("Images:dumpToFile:" + file);
            try {
                ImageLoader.writeImage(img, mime, null, os);
            } finally {
                os.close();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Allocates an ImageBuffer with the source's label, size and format name, paints the source
     * into it, and disposes the Graphics even if painting throws.
     */
    public static DrawableImage copyImage(DrawableImage img) {
        DrawableImage copyImg = new ImageBuffer(img.getLabel(), img.getWidth(), img.getHeight(), img.getFormatName());
        Graphics g = copyImg.getGraphics();

        try {
            ImageUtils.paintImage(g, img);
        } finally {
            g.dispose();
        }

        return copyImg;
    }

    public static void dumpAsPng(DrawableImage img) {
        ImageUtils.dumpToFile(img, "image/png");
    }

    /**
     * Creates at most one palette per bit depth, because the lookup and insert happen inside one
     * synchronized block. Later calls for the same depth return the cached instance.
     */
    public static ColorModel getIndexColorModel(int bpp) {
        Integer i_bpp = new Integer(bpp);
        ColorModel cm = null;

        synchronized (indexModelCache) {
            cm = (ColorModel) indexModelCache.get(i_bpp);

            if (cm == null) {
                cm = createGrayIndexModel(i_bpp.intValue());
                indexModelCache.put(i_bpp, cm);
            }
        }

        return cm;
    }

    /**
     * Accepts only single-band sample models and uses the bit size of band 0 as the palette depth.
     * A 4-bit packed model, for example, gets a 16-entry gray palette.
     */
    public static ColorModel getGrayColorModel(SampleModel sm) throws InvalidParameterException {
        int bands = sm.getNumBands();

        if (bands != 1) throw new InvalidParameterException("Images:getGrayModel:Invalid number of bands:" + bands) ;

        return getIndexColorModel(sm.getSampleSize(0));
    }

    /**
     * A null label or mime means that attribute need not match. An existing DrawableImage is
     * returned as it is when both match, and otherwise wrapped by NamedElement.create. A
     * BufferedImage becomes an ImageBuffer, any other Image an AwtImage, and null gives null.
     */
    public static DrawableImage wrapImage(String label, Image img, String mime) {
        DrawableImage rimage;

        if (img != null) {
            if (img instanceof DrawableImage) {
                if ((label == null || ObjectUtil.equalObjects(((DrawableImage) img).getLabel(), label))
                    && (mime == null || ObjectUtil.equalObjects(((DrawableImage) img).getFormatName(), mime))) {
                    rimage = (DrawableImage) img;
                } else {
                    rimage = NamedElement.create(label, (DrawableImage) img, mime);
                }
            } else if (img instanceof BufferedImage) {
                rimage = new ImageBuffer(label, (BufferedImage) img, mime);
            } else {
                rimage = new AwtImage(label, img, mime);
            }
        } else {
            rimage = null;
        }

        return rimage;
    }

    /**
     * Preview hints turn antialiasing off and favor speed, while final hints turn it on and favor
     * quality. The cached object is returned itself, so changes a caller makes to it are seen by
     * later callers.
     */
    public static RenderingHints getHints(boolean preview) {
        int index = preview ? 0 : 1;
        RenderingHints hints = hintCache[index];

        if (hints == null) {
            Object anti, rendering;

            if (preview) {
                anti = RenderingHints.VALUE_ANTIALIAS_OFF;
                rendering = RenderingHints.VALUE_RENDER_SPEED;
            } else {
                anti = RenderingHints.VALUE_ANTIALIAS_ON;
                rendering = RenderingHints.VALUE_RENDER_QUALITY;
            }

            hints = new RenderingHints(null);
            hints.put(RenderingHints.KEY_ANTIALIASING, anti);
            hints.put(RenderingHints.KEY_RENDERING, rendering);
            hintCache[index] = hints;
        }

        return hints;
    }

    /**
     * A null image gives null, even for a non-null name. Otherwise the size is appended, for
     * example "logo" with a 120x40 image gives "logo_120x40".
     */
    public static String buildImageName(String name, Image img) throws IOException {
        if (img != null) {
            int w = ImageWidthProbe.getImageWidth(img);
            int h = ImageHeightObserver.getHeightSafe(img);

            name = ImageUtils.appendSize(name, w, h);
        } else {
            name = null;
        }

        return name;
    }

    public static String appendSize(String name, int w, int h) {
        if (name != null) name = name + "_" + w + "x" + h;

        return name;
    }

    /**
     * Compares the model class, data type, band count, data elements per pixel and transfer type,
     * but not width or height. That is why 1x1 reference images can stand for images of any size.
     * Returns false if either model is null.
     */
    public static boolean isSameSampleModel(SampleModel sm0, SampleModel sm1) {
        boolean ok;

        if (sm0 != null && sm1 != null) {
            ok = ObjectUtil.equalObjects(sm0.getClass(), sm1.getClass()) && sm0.getDataType() == sm1.getDataType() && sm0.getNumBands() == sm1.getNumBands()
                 && sm0.getNumDataElements() == sm1.getNumDataElements() && sm0.getTransferType() == sm1.getTransferType();
        } else {
            ok = false;
        }

        return ok;
    }

    /**
     * A null buffer counts as compatible. Otherwise the sample model and the color model are each
     * tested separately against the int ARGB, byte gray and int RGB references, and each only has
     * to match one of the three.
     */
    public static boolean isCompatible(BufferedImage buffer) {
        boolean compatibleModel = true;

        if (buffer != null) {
            if (rgbSampleModel == null) {
                int argbType = BufferedImage.TYPE_INT_ARGB;
                int grayType = BufferedImage.TYPE_BYTE_GRAY;
                int rgbType = BufferedImage.TYPE_INT_RGB;

                BufferedImage imgA = new BufferedImage(1, 1, argbType);
                BufferedImage imgG = new BufferedImage(1, 1, grayType);
                BufferedImage imgR = new BufferedImage(1, 1, rgbType);

                argbColorModel = imgA.getColorModel();
                grayColorModel = imgG.getColorModel();
                rgbColorModel = imgR.getColorModel();

                argbSampleModel = imgA.getSampleModel();
                graySampleModel = imgG.getSampleModel();
                rgbSampleModel = imgR.getSampleModel();
            }

            SampleModel model = buffer.getSampleModel();

            if (!isSameSampleModel(model, argbSampleModel) && !isSameSampleModel(model, graySampleModel) && !isSameSampleModel(model, rgbSampleModel)) {
                compatibleModel = false;
            }

            ColorModel color = buffer.getColorModel();

            if (!ObjectUtil.equalObjects(color, argbColorModel) && !ObjectUtil.equalObjects(color, grayColorModel) && !ObjectUtil.equalObjects(color, rgbColorModel)) {
                compatibleModel = false;
            }
        }

        return compatibleModel;
    }

    /**
     * ImageBuffer is used as a BufferedImage here. A compatible buffer is returned unchanged;
     * otherwise the converted pixels get a new ImageBuffer with the same label and format name.
     */
    public static ImageBuffer toCompatibleImage(ImageBuffer buffer) {
        ImageBuffer newBuffer;

        if (buffer == null) {
            newBuffer = null;
        } else if (ImageUtils.isCompatible((BufferedImage) buffer)) {
            newBuffer = buffer;
        } else {
            BufferedImage img = toCompatibleBuffer((BufferedImage) buffer);
            newBuffer = new ImageBuffer(buffer.getLabel(), img, buffer.getFormatName());
        }

        return newBuffer;
    }

    /**
     * Picks the target type from the old color model. A palette gives byte indexed with that same
     * palette; one component gives byte gray; otherwise int ARGB or int RGB, depending on alpha.
     */
    public static BufferedImage toCompatibleBuffer(BufferedImage img) {
        BufferedImage newImg;

        if (img == null) {
            newImg = null;
        } else if (isCompatible(img)) {
            newImg = img;
        } else {
            int width = img.getWidth();
            int height = img.getHeight();
            WritableRaster raster = img.getRaster();
            ColorModel oldCM = img.getColorModel();
            int newType;

            if (oldCM instanceof IndexColorModel) {
                newImg = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, (IndexColorModel) oldCM);
            } else {
                if (oldCM.getNumComponents() == 1) {
                    newType = BufferedImage.TYPE_BYTE_GRAY;
                } else {
                    newType = oldCM.hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
                }

                newImg = new BufferedImage(width, height, newType);
            }

            ColorModel newCM = newImg.getColorModel();

            // When the models compare equal the raw samples can be copied directly. Otherwise
            // BetterColorConvertOp maps them from the old color space into the new raster.
            if (ObjectUtil.equalObjects(oldCM, newCM)) {
                newImg.setData(raster);
            } else {
                ColorSpace oldCS = oldCM.getColorSpace();
                ColorSpace newCS = newCM.getColorSpace();
                BetterColorConvertOp op = new BetterColorConvertOp(oldCS, newCS, null);

                op.filter(raster, newImg.getRaster());
            }
        }

        return newImg;
    }

    /**
     * The reduced image replaces the input wrapped in a new ImageBuffer, and the label gets the
     * name of the color code appended. For example "photo" becomes "photo-" followed by
     * colorSpaceNames[colors], which must therefore be a valid index.
     */
    public static WritableImage convertImage(WritableImage image, byte colors, boolean dither) {
        if (image != null) {
            BufferedImage rimg = reduceBitDepth((BufferedImage) image.getDescriptor(), colors, dither);

            if (rimg != null) {
                String label = image.getLabel();
                String format = image.getFormatName();

                if (label != null) label = label + "-" + ColorSpaceConstants.colorSpaceNames[colors];

                image = new ImageBuffer(label, rimg, format);
            }
        }

        return image;
    }

    /**
     * Codes 0 to 2 limit pixels to 1, 2 and 4 bits, and codes 3 and 4 to 8 bits, always dithered.
     * Codes 5 and 6 cap the palette at 16 and 256 entries and are the only ones using dither.
     * Codes 7, 9 and 10 go to checkDirectColorDepth, and any other code keeps the input.
     */
    public static BufferedImage reduceBitDepth(BufferedImage img, byte colors, boolean dither) {
        BufferedImage newImg = img;

        switch (colors){
        case 0:
            newImg = limitPixelSize( img, (byte) 1, true);
            break;

        case 1:
            newImg = limitPixelSize( img, (byte) 2, true);
            break;

        case 2:
            newImg = limitPixelSize( img, (byte) 4, true);
            break;

        case 3:
            newImg = limitPixelSize( img, (byte) 8, true);
            break;

        case 4:
            newImg = limitPixelSize( img, (byte) 8, true);
            break;

        case 5:
            if( dither)
                newImg = limitMapSize( img, 16, true);
            else
                newImg = limitMapSize( img, 16, false);
            break;

        case 6:
            if( dither)
                newImg = limitMapSize( img, 256, true);
            else
                newImg = limitMapSize( img, 256, false);
            break;

        case 7:
            newImg = checkDirectColorDepth( img, (byte) 16);
            break;

        case 9:
            newImg = checkDirectColorDepth( img, (byte) 24);
            break;

        case 10:
            newImg = checkDirectColorDepth( img, (byte) 32);
            break;
        }

        return newImg;
    }

    private static BufferedImage checkDirectColorDepth( BufferedImage img, byte bpp) {
        ColorModel model = img.getColorModel();

        if( model instanceof DirectColorModel) {
            DirectColorModel dmodel = (DirectColorModel) model;
            int[] compSizes = dmodel.getComponentSize();
            int totLen = 0;

            for( int i = 0; i < compSizes.length; ++i)
                totLen += compSizes[ i];
        }

        return img;
    }

    /**
     * The value given to the filters is a color count, 1 << bpp, so bpp 4 means 16 colors. A
     * BitMaskColorModel image already within bpp bits is returned unchanged, while any other model
     * always goes through applyTransform.
     */
    private static BufferedImage limitPixelSize( BufferedImage img, byte bpp, boolean dither) {
        ColorModel model = img.getColorModel();

        if( model instanceof BitMaskColorModel) {
            BitMaskColorModel dmodel = (BitMaskColorModel) model;

            if( dmodel.getPixelSize() > bpp)
                img = applyFilterByMode( img, 1 << bpp, dither);
        }
        else
            img = applyTransform( img, 1 << bpp, dither);

        return img;
    }

    /**
     * A palette image is reduced only when it has more entries than mapSize, so a 256-entry
     * palette is cut for a limit of 16. Images of any other model are always reduced.
     */
    private static BufferedImage limitMapSize( BufferedImage img, int mapSize, boolean dither) {
        ColorModel model = img.getColorModel();

        if( model instanceof IndexColorModel) {
            IndexColorModel imodel = (IndexColorModel) model;

            if( imodel.getMapSize() > mapSize)
                img = applyFilterByMode( img, mapSize, dither);
        }
        else
            img = applyFilterByMode( img, mapSize, dither);

        return img;
    }

    /**
     * Code 0 gives black below lightness 230 and white from 230 upward. Code 1 gives four grays,
     * 0, 85, 170 and 255, and any other code returns the color unchanged.
     */
    public static Color quantizeColor(Color c, byte bpp) {
        switch (bpp) {
        case 0:

            c = ColorFactory.lightnessOf(c) < 230 ? Color.black : Color.white;

            break;

        case 1:

            // snap the lightness down to a multiple of maxSampleValue / bins
            int bins = 3;
            // Lightness 100 gives (100 + 25) / 85 = 1 and gray 85, and lightness 230 gives 255 /
            // 85 = 3 and gray 255.
            int index = (int) Math.floor((ColorFactory.lightnessOf(c) + quantizeOffset) / (maxSampleValue / bins));
            int val = index * (maxSampleValue / bins);

            c = new Color(val, val, val);

            break;

        default:
            break;
        }

        return c;
    }

    /**
     * Dither selects DitherFilter and otherwise OctreeColorReducer, with bpp used as the target
     * color count. The null destination lets the op allocate the result.
     */
    public static BufferedImage applyFilterByMode(BufferedImage img, int bpp, boolean dither) {
        BufferedImageOp op = dither ? (BufferedImageOp) new DitherFilter(bpp, img) : new OctreeColorReducer(bpp, img);

        return op.filter(img, null);
    }

    /**
     * Dither selects FloydSteinbergGrayFilter and otherwise PaletteOp, each given the color count
     * and letting the op allocate the destination.
     */
    public static BufferedImage applyTransform(BufferedImage img, int bpp, boolean dither) {
        BufferedImageOp op = dither ? (BufferedImageOp) new FloydSteinbergGrayFilter(bpp, img) : new PaletteOp(bpp);

        return op.filter(img, null);
    }

    /**
     * Any of the three standard interpolation hints leads to a bilinear AffineTransformOp. Null
     * hints, or no interpolation hint, go to LanczosResampler.
     */
    public static BufferedImage scaleBy(BufferedImage image, double sx, double sy, RenderingHints hints) {
        Object interpolation = hints!=null ? hints.get(RenderingHints.KEY_INTERPOLATION) : null;
        BufferedImage scaled;

        if(    ObjectUtil.equalObjects( interpolation, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)
            || ObjectUtil.equalObjects( interpolation, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            || ObjectUtil.equalObjects( interpolation, RenderingHints.VALUE_INTERPOLATION_BICUBIC)) {
            AffineTransform af = AffineTransform.getScaleInstance( sx, sy);
            AffineTransformOp op = new AffineTransformOp( af, AffineTransformOp.TYPE_BILINEAR);

            scaled = op.filter( image, null);
        }
        else
            scaled = LanczosResampler.resample( image, (BufferedImage ) null, sx, sy);

        return scaled;
    }

    /**
     * A non-null work buffer selects WarpResampleOp and the hints are then not consulted;
     * otherwise scaling falls back to scaleBy.
     */
    public static BufferedImage scaleWith( BufferedImage image, BufferedImage workBuffer, double sx, double sy, RenderingHints hints) {
        return workBuffer != null ? WarpResampleOp.warp( image, null, workBuffer, sx, sy) : scaleBy( image, sx, sy, hints);
    }

    /**
     * Width and height are scaled independently, so the aspect ratio changes unless the target
     * keeps it. Taking 800x600 to 400x300 gives factors 0.5 and 0.5.
     */
    public static BufferedImage scaleToSize(BufferedImage image, int width, int height, RenderingHints hints) {
        double sx = width / (double) image.getWidth();
        double sy = height / (double) image.getHeight();

        return scaleBy(image, sx, sy, hints);
    }

    /**
     * Only one branch runs and neither keeps the aspect ratio. A 1000x500 image with bounds
     * 800x800 becomes 800x500, and a 300x900 image with bounds 800x600 becomes 300x600. Images
     * already inside the bounds are returned unchanged.
     */
    public static BufferedImage fitWithin( BufferedImage image, int maxWidth, int maxHeight, RenderingHints hints) {
        int width = image.getWidth();
        int height = image.getHeight();

        if( maxWidth < width)
            image = ImageUtils.scaleToSize( image, maxWidth, Math.min( maxHeight, height), hints);
        else if( maxHeight < height)
            image = ImageUtils.scaleToSize( image, width, maxHeight, hints);

        return image;
    }

    /**
     * The label gets the final size appended, so "photo" scaled to 800x500 becomes
     * "photo-800x500"; a null label stays null.
     */
    public static WritableImage scaleImage( WritableImage image, Number maxWidth, Number maxHeight, RenderingHints hints) {
        if( image != null) {
            BufferedImage rimg = scaleImage( (BufferedImage) image.getDescriptor(), maxWidth, maxHeight, hints);

            if( rimg != null) {
                String label = image.getLabel();
                String format = image.getFormatName();

                if( label != null)
                    label = label + "-" + rimg.getWidth() + "x" + rimg.getHeight();

                image = new ImageBuffer( label, rimg, format);
            }
        }

        return image;
    }

    /**
     * A null bound means no limit on that side, because the image's own size is used instead.
     */
    public static BufferedImage scaleImage( BufferedImage image, Number maxWidth, Number maxHeight, RenderingHints hints) {
        int wbound = maxWidth != null ? maxWidth.intValue() : image.getWidth();
        int hbound = maxHeight != null ? maxHeight.intValue() : image.getHeight();

        return ImageUtils.fitWithin( image, wbound, hbound, hints);
    }
}
