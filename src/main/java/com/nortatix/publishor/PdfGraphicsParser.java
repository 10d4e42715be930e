package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.core.Index;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
    <code>PDFGraphicsParser</code> parses a PDF graphics stream 
    to an equivalent Graphics IR (intermediate representation).
    */
public class PdfGraphicsParser extends CachingLayout {

    /**
     * Abbreviated inline image header keys. Each position must match INLINE_IMAGE_KEY_NAMES,
     * because the position found in this table through inlineImageKeyIndex is used to pick the
     * full name from that array. For example W sits at position 8 and therefore expands to Width,
     * and BPC at position 0 expands to BitsPerComponent.
     */
    private static final String[] INLINE_IMAGE_KEY_ABBREVS = {
        "BPC",
        "CS",
        "D",
        "DP",
        "F",
        "H",
        "IM",
        "I",
        "W",
    };

    /**
     * Abbreviated inline image filter and color space names, kept in the same order as
     * INLINE_IMAGE_FILTER_NAMES so that a position found here selects the expansion there. For
     * example RGB at position 1 expands to DeviceRGB and Fl at position 7 expands to FlateDecode.
     * Inserting an entry in only one of the two arrays shifts every later expansion.
     */
    private static final String[] INLINE_IMAGE_FILTER_ABBREVS = {
        "G",
        "RGB",
        "CMYK",
        "I",
        "AHx",
        "A85",
        "LZW",
        "Fl",
        "RL",
        "CCF",
        "DCT",
    };

    /**
     * Full header key names returned by expandInlineImageKey. Adding a key means adding its
     * abbreviation to INLINE_IMAGE_KEY_ABBREVS at the same position, or lookups after it return
     * the wrong name.
     */
    private static final PdfName[] INLINE_IMAGE_KEY_NAMES = {
        new PdfName("BitsPerComponent"),
        new PdfName("ColorSpace"),
        new PdfName("Decode"),
        new PdfName("DecodeParms"),
        new PdfName("Filter"),
        new PdfName("Height"),
        new PdfName("ImageMask"),
        new PdfName("Interpolate"),
        new PdfName("Width"),
    };

    /**
     * Full filter and color space names returned by expandInlineImageFilter, aligned position by
     * position with INLINE_IMAGE_FILTER_ABBREVS.
     */
    private static final PdfName[] INLINE_IMAGE_FILTER_NAMES = {
        new PdfName("DeviceGray"),
        new PdfName("DeviceRGB"),
        new PdfName("DeviceCMYK"),
        new PdfName("Indexed"),
        new PdfName("ASCIIHexDecode"),
        new PdfName("ASCII85Decode"),
        new PdfName("LZWDecode"),
        new PdfName("FlateDecode"),
        new PdfName("RunLengthDecode"),
        new PdfName("CCITTFaxDecode"),
        new PdfName("DCTDecode"),
    };

    /**
        Inline image abbreviation index. 
        */
    private static final Index inlineImageKeyIndex = new Index(INLINE_IMAGE_KEY_ABBREVS);

    /**
        Inline image filter and color space abbreviation index. 
        */
    private static final Index inlineImageFilterIndex = new Index(INLINE_IMAGE_FILTER_ABBREVS);


    /**
     * States of the inline image sequence held in inlineImageState. BI moves NONE to BEGIN, ID
     * moves BEGIN to DATA, and EI moves DATA back to NONE; any other order of these three
     * operators throws a PdfException.
     */
    private static final byte STATE_NONE = 0;
    private static final byte STATE_BEGIN = 1;
    private static final byte STATE_DATA = 2;

    private static final byte PAINT_MODE_0 = 0; 
    private static final byte PAINT_MODE_1 = 1;
    private static final byte PAINT_MODE_2 = 2;

    /**
        True if a W or W* clip operator is pending. 
        */
    private boolean clipPending;

    /**
        Used with clipPending. The fill rule used for clipping. True if 
        even-odd rule is required (W*), false for non-zero winding rule (W).
        */
    private boolean clipEvenOdd;

    /**
     * Receives every IR record produced by this parser. It is assigned by processContents, so
     * operators, images and forms can only be processed after that call.
     */
    private TaggedValueWriter output;

    /**
        PDF resources.
        */
    private PdfDictionary resources;

    /**
     * Current inline image state, one of the STATE_ constants, checked and advanced only by the
     * BI, ID and EI branches of processOperator.
     */
    private transient byte inlineImageState;
    /**
     * Number of consecutive inline images parsed since the last image XObject or since
     * processContents started; parseImage logs every hundredth one.
     */
    private transient short imageCounter;

    /**
        True if color space defined by CS is a pattern space.
        */
    private transient boolean patternStroke;

    /**
        True if color space defined by cs is a pattern space.
        */
    private transient boolean patternFill;


    /**
        Constructor.
        */
    public PdfGraphicsParser(Logger logger) {
        // Only the logger is set here; resources, output and the counters are set later by
        // processContents for each content stream.
        super(logger);
    }

    /**
        Applies a soft mask to an image. 
        An image without alpha is first converted to a format having alpha.
        Returns the image with alpha applied. 
        */
    private WritableImage applySoftMask (
            WritableImage image, 
            WritableImage softMask
            ) 
        throws PdfParseException 
    {
        // An alpha band is needed because the mask samples are written into band 3 below. An image
        // without alpha is first converted, and the converted image replaces the argument, so the
        // caller must use the returned image rather than the one it passed.
        if (!image.getColorModel().hasAlpha()) {
            //convert the image into a format with an alpha channel
            image = image.withRenderingHints((byte) 10, (RenderingHints) null).getDescriptor();
        }
        // The mask is converted as well, and each of its pixels is then read as one sample into
        // the row buffer, so both branches below rely on the converted mask having a single sample
        // per pixel.
        softMask = softMask.withRenderingHints((byte) 3, (RenderingHints) null).getDescriptor();
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int maskWidth = softMask.getWidth();
        int maskHeight = softMask.getHeight();
        // Writes go to the raster of the image descriptor, so the alpha values end up in the very
        // image object that is returned.
        WritableRaster raster = image.getDescriptor().getRaster();
        Raster maskRaster = softMask.getData();

        // Reused as the row buffer across iterations: getPixels fills a supplied array instead of
        // allocating a new one for every row.
        int[] maskSamples = null;
        // Equal sizes allow a whole mask row to be copied straight into the alpha band of the
        // matching image row without any index mapping.
        if ((imageWidth == maskWidth) && (imageHeight == maskHeight)) {
            //both same size
            //so read in mask row by row 
            //and write the scanline as it is.
            for (int y=0; y<imageHeight; y++) {
                maskSamples = maskRaster.getPixels(0, y, maskWidth, 1, maskSamples);
                raster.setSamples(0, y, imageWidth, 1, 3, maskSamples);
            }
        }
        else {
            // Different sizes are handled by nearest-neighbour sampling: each image pixel takes
            // the mask sample at the proportionally scaled position, rounded and clamped to the
            // last mask column or row. For a 50-wide mask on a 100-wide image xStep is 0.5, so x=3
            // maps to (int)(1.5+0.5)=2 and x=99 maps to 50, which is clamped to 49.
            float xStep = (float) maskWidth / imageWidth;
            float yStep = (float) maskHeight / imageHeight;
            // Remembers the last mask row read, so consecutive image rows that map to the same
            // mask row, as happens when the mask is smaller than the image, reuse the buffer
            // instead of reading the row again.
            int prevY = -1;
            for (int y=0; y<imageHeight; y++) {
                // The clamp matters on the last rows: for a 10-high mask on a 20-high image, y=19
                // maps to (int)(9.5+0.5)=10, which is clamped to 9.
                int mappedY = Math.min((int) (y*yStep + 0.5), maskHeight - 1);
                if (mappedY != prevY) {
                    //new row, better check what mask has on that row
                    maskSamples = maskRaster.getPixels(0, mappedY, maskWidth, 1, maskSamples);
                    prevY = mappedY;
                }
                for (int x=0; x<imageWidth; x++) {
                    int mappedX = Math.min((int) (x*xStep + 0.5), maskWidth - 1);
                    // Band 3 is where this method stores alpha in both branches; the other bands
                    // of the image are left untouched.
                    raster.setSample(x, y, 3, maskSamples[mappedX]);
                }
            }
        }
            
        // The possibly converted image, now carrying the mask values as its alpha.
        return image;
    }

    /**
        Finds color transform attribute in APP14 marker of a JPEG 
        image for the given JPEG data.
        @param jpegData JPEG data compressed.
        @return One of the following<ul>
        <li>0: image is CMYK and inverted, or APP14 marker was not found.</li>
        <li>1: image is YCbCr converted to RGB.</li>
        <li>2: image is YCCK and inverted.</li></ul>
        */
    private byte findJpegColorTransform (byte[] jpegData) {

        int maxIndex = jpegData.length - 14;
        // Looks for the byte -1 (0xFF as a signed Java byte), then the byte marked APP14, then,
        // after skipping the two following bytes, the characters of Adobe. Because index is
        // advanced inside the loop body, a mismatch resumes the scan just past the byte that
        // failed.
        for (int index=0; index<maxIndex; index++) {
            byte element = jpegData[index];
            if (element != -1)
                continue;
            element = jpegData[++index];
            if (element != -18) //APP14
                continue;
            // Moves from the marker byte over the two bytes that follow it, landing on the first
            // character of the identifier.
            index += 3;
            element = jpegData[index];
            if (element != 'A')
                continue;
            element = jpegData[++index];
            if (element != 'd')
                continue;
            element = jpegData[++index];
            if (element != 'o')
                continue;
            element = jpegData[++index];
            if (element != 'b')
                continue;
            // After the final e matches, the value returned lies seven bytes further on, past the
            // version and flag bytes that the comment below mentions.
            element = jpegData[++index];
            if (element != 'e')
                continue;
                
            //skip version and flags
            //read color transform
            return jpegData[index + 7];
        }
            
        // Reached when no Adobe APP14 segment appears in the scanned bytes; parseImage treats this
        // the same as a stored transform of 0 and converts the data as CMYK.
        return 0;
    }

    /**
        Returns the color space specified by the operand.
        Looks for named color spaces from resources.
        */
    private PdfColorSpace getColorSpace (RtfContentHandler colorSpaceObject) 
        throws PdfException 
    {
        // Dispatches on the operand's runtime type: a name is resolved through getNamedColorSpace,
        // an array is built into a color space directly, null passes through for image masks, and
        // any other type throws.
        PdfColorSpace colorSpace;
        if (colorSpaceObject instanceof PdfName)
            colorSpace = getNamedColorSpace((PdfName) colorSpaceObject);
        else
        if (colorSpaceObject instanceof PdfArray) {
            // Unlike the named case, an array given inline is not written back into any resource
            // dictionary.
            colorSpace = PdfColorSpace.getPdfColorSpace((PdfArray) colorSpaceObject);
        }
        else
        if (colorSpaceObject == null) //Image masks do not use a color space
            colorSpace = null;
        else {
            throw new PdfException(
                    "PDFGraphicsParser:getColorSpace:Unsupported "+
                    "color space specification type:"+colorSpaceObject
                    );
        }

        return colorSpace;
    }

    /**
        Returns the color space specified by the operand.
        Looks for named color spaces from resources.
        */
    private PdfColorSpace getNamedColorSpace (PdfName name) 
        throws PdfException 
    {
        PdfColorSpace colorSpace;
        // The three device names and Pattern are answered from shared instances without consulting
        // resources; any other name must be defined in the ColorSpace resource dictionary.
        String colorSpaceName = name.getName();
        if (colorSpaceName.equals("DeviceCMYK"))
            colorSpace = PdfColorSpace.getPdfInstance(9);
        else
        if (colorSpaceName.equals("DeviceRGB"))
            colorSpace = PdfColorSpace.getPdfInstance(5);
        else
        if (colorSpaceName.equals("DeviceGray"))
            colorSpace = PdfColorSpace.getPdfInstance(6);
        else
        if (colorSpaceName.equals("Pattern"))
            colorSpace = PdfColorSpace.getPdfInstance(18);
        else {
            // Reads the ColorSpace subdictionary of whatever resources are current, which while
            // processForm runs is the form's own dictionary or, if it has none, the caller's.
            PdfDictionary ColorSpaceRes = resources.getDictionary2("ColorSpace");
            RtfContentHandler obj = (ColorSpaceRes != null) ? 
                ColorSpaceRes.getPdfObject(name) : 
                null;
            // An array entry is converted once; storing the instance back under the same name
            // means the next lookup of that name finds a PdfColorSpace and skips the conversion.
            if (obj instanceof PdfArray) {
                obj = PdfColorSpace.getPdfColorSpace((PdfArray) obj);

                //replace named colorspace with the instance 
                //to avoid creating multiple color space instances 
                //for a single object
                ColorSpaceRes.putObject(name, obj);
            }
            else
            if (!(obj instanceof PdfColorSpace)) {
                // Covers a missing ColorSpace dictionary, a missing entry and an entry of any
                // other type. The error is logged and null is returned instead of throwing, so cs
                // and CS go on to write their record with a null color space and with the pattern
                // flag false.
                logError(
                        "PDFGraphics:getColorSpace:Undefined "+
                        "color space:"+name
                        );
                obj = null;
            }
            colorSpace = (PdfColorSpace) obj;
        }
        return colorSpace;
    }

    /**
        Returns the color space for the image. 
        Behaves as {@link #getColorSpace(RtfContentHandler)} 
        if decode is null. 
        @param decode Decode array for the color components, can be null.
        */
    private PdfColorSpace getColorSpaceWithDecode (RtfContentHandler colorSpaceObject, PdfArray decode) 
        throws PdfException 
    {
        // Resolves first, then wraps: with a decode array such as [1 0] the resolved space is
        // wrapped in a PdfDecodedColorSpace, otherwise the resolved space is returned unchanged.
        PdfColorSpace colorSpace = getColorSpace(colorSpaceObject);
        if (decode != null) {
            colorSpace =  new PdfDecodedColorSpace(colorSpace, decode);
        }

        return colorSpace;
    }

    /**
        Converts CMYK image data to an RGB image.
        The given rasters color space is assumed to be a CMYK. 
        @param raster Pixel data to be converted to RGB.
        @return RGB raster data as an RGB image.
        */
    private static WritableImage convertCmykRaster (Raster raster) 
        throws PdfException
    {
        // The output is an int-packed RGB image of the same size; TYPE_INT_RGB is backed by a
        // DataBufferInt, which the cast of rgbBuffer relies on.
        int width = raster.getWidth();
        int height = raster.getHeight();
        BufferedImage image = new BufferedImage(width, height, 
                BufferedImage.TYPE_INT_RGB); 
        WritableRaster rgbRaster = image.getRaster(); 
        DataBuffer colorBuffer = raster.getDataBuffer();
        DataBuffer rgbBuffer = rgbRaster.getDataBuffer();
        // Only byte-backed rasters are accepted, since the loop indexes the raw byte array
        // directly; any other buffer type throws with its class name.
        if (!(colorBuffer instanceof DataBufferByte)) {
            throw new PdfException("PDFGraphics:parseCMYKImage:Unexpected data buffer "+
                    "type:"+colorBuffer.getClass().getName()
                    );
        }

        // The source bytes are read as interleaved C, M, Y, K samples, four per pixel, row after
        // row starting at offset 0, and the target ints are written in the same pixel order.
        byte[] source = ((DataBufferByte)colorBuffer).getData();
        int[] targetRgb = ((DataBufferInt) rgbBuffer).getData();
        int sourceOffset = 0;
        int targetOffset = 0;
        for (int i=0; i<height; i++) {
            for (int j=0; j<width; j++) {
                int c = source[sourceOffset++] & 0xff;
                int m = source[sourceOffset++] & 0xff;
                int y = source[sourceOffset++] & 0xff;
                int k = source[sourceOffset++] & 0xff;

                // Each channel is 255 minus its own ink and minus black, then clamped to 0..255.
                // For c=100, m=0, y=20, k=30 this gives r=125, g=225, b=205; for c=200 and k=100
                // red would be -45 and is clamped to 0.
                int r = 255-c-k;
                int g = 255-m-k;
                int b = 255-y-k;
                if (r < 0)
                    r = 0;
                else
                if (r > 255)
                    r = 255;
                if (g < 0)
                    g = 0;
                else
                if (g > 255)
                    g = 255;
                if (b < 0)
                    b = 0;
                else
                if (b > 255)
                    b = 255;
                   
                // Packs the channels as 0xRRGGBB into one int per pixel, the layout TYPE_INT_RGB
                // expects.
                targetRgb[targetOffset++] = (r<<16) | (g<<8) | b;
            }
        }

        // Wrapped with a null name, unlike the raw-data path in parseImage, which passes the image
        // name to ImageBuffer.
        return new ImageBuffer(null, image, null);
    }

    /**
        Converts inverted YCCK image data to an RGB image.
        The YCC components are converted and the K component 
        is subtracted at once.
        @param raster Pixel data to be converted to RGB.
        @return RGB raster data as an RGB image.
        */
    private static WritableImage convertYcckRaster (Raster raster) 
        throws PdfException
    {
        // Same output setup as convertCmykRaster: an int-packed RGB image whose DataBufferInt is
        // filled directly.
        int width = raster.getWidth();
        int height = raster.getHeight();
        BufferedImage image = new BufferedImage(width, height, 
                BufferedImage.TYPE_INT_RGB); 
        WritableRaster rgbRaster = image.getRaster(); 
        DataBuffer colorBuffer = raster.getDataBuffer();
        DataBuffer rgbBuffer = rgbRaster.getDataBuffer();
        if (!(colorBuffer instanceof DataBufferByte)) {
            throw new PdfException("PDFGraphics:parseYCCKImage:Unexpected data buffer "+
                    "type:"+colorBuffer.getClass().getName()
                    );
        }

        // Source bytes are read as interleaved Y, Cb, Cr, K samples, four per pixel.
        byte[] source = ((DataBufferByte)colorBuffer).getData();
        int[] targetRgb = ((DataBufferInt) rgbBuffer).getData();
        int sourceOffset = 0;
        int targetOffset = 0;
        for (int i=0; i<height; i++) {
             for (int j=0; j<width; j++) {
                float y = source[sourceOffset++] & 0xff;
                //convert cb and cr values to a range of -128 and +127
                float cb = (source[sourceOffset++] & 0xff) - 128.0f;
                float cr = (source[sourceOffset++] & 0xff) - 128.0f;
                float k = source[sourceOffset++] & 0xff;

                // The luma/chroma to RGB conversion and the black subtraction happen in one
                // expression per channel. For y=200, cb=cr=128 (0 after centring) and k=50 every
                // channel is 150; with cr=228 (100 after centring) red is 200+140.2-50=290.2,
                // which rounds to 290 and is clamped to 255.
                float c = y + 1.402f*cr - k;
                float m = y + (-0.3441363f)*cb + (-0.71413636f)*cr - k;
                float yc = y + 1.772f*cb - k;

                // Adding 0.5 before the cast rounds non-negative values to the nearest integer;
                // negative results are clamped to 0 below either way.
                int r = (int) (c + 0.5f);
                int g = (int) (m + 0.5f);
                int b = (int) (yc + 0.5f);
                if (r < 0)
                    r = 0;
                else
                if (r > 255)
                    r = 255;
                if (g < 0)
                    g = 0;
                else
                if (g > 255)
                    g = 255;
                if (b < 0)
                    b = 0;
                else
                if (b > 255)
                    b = 255;
                   
                targetRgb[targetOffset++] = (r<<16) | (g<<8) | b;
            }
        }

        return new ImageBuffer(null, image, null);
    }

    /**
     * Emits the paint record with the given tag, then the pending clip if W or W* came before it,
     * then the path-clearing record. S, s, f, F, f*, B, B*, b, b* and n all end here, so a clip
     * set by W applies only to the next painted path.
     */
    private void paintPath (byte tag) 
        throws PdfException 
    {
        output.writeTag(tag);
        // The clip record is written after the paint tag and before the path is cleared, so it
        // still refers to the path just painted; its byte is 1 for the even-odd rule and 0 for
        // nonzero winding.
        if (clipPending) {
            //clip has been specified for the closed path just drawn
            //check the fill rule
            output.writeList(
                    (clipEvenOdd) ? (byte) 1 : 
                    (byte) 0, 
                    (List) null
                    );
            // Reset so the following path is not clipped unless another W or W* arrives.
            clipPending = false;
        }

        //clear the path
        output.writeArray((byte) 4, null);
    }

    /**
     * When the superclass returns an inline image header dictionary, the bytes that follow on the
     * same input are read as the image data, parsed as an inline image and written to the output.
     * The return value is always null, whether or not an image was found.
     */
    public PdfDictionary readImageStream (PostScriptInput input) 
        throws AbortedException, PdfParseException
    {
        PdfDictionary streamDict = super.readImageStream(input);
        if (streamDict != null) {
            PdfStream stream;
            try {
                // The image data is taken from the input the operators come from, wrapped in an
                // InlineImageInputStream and given to a PdfStream whose stream dictionary holds
                // the header's entries.
                InlineImageInputStream imageInput = new InlineImageInputStream(input);
                stream = 
                    new PdfStream(null, null, streamDict.getMap(), imageInput);
            }
            catch (IOException e) {
                throw new PdfException(
                        "PDFGraphicsParse:flush:Unexpected "+
                        "EOF"
                        );
            }

            try {
                // inline=true keeps the image even when output.getTag() is 1, which parseImage
                // otherwise uses to skip XObject images, and counts it toward the inline image
                // flood check.
                WritableImage image = parseImage(stream, true);
                if (image != null) {
                    output.writeRecord(image);
                    // The image is flushed right after its record is written.
                    image.flush();
                }
            }
            finally {
                // Closed in every case, including when parsing or writing the image throws.
                IoUtils.closeQuietly(stream);
            }
        }

        //no action
        return null;
    }

    /**
         @return If ID operator was encountered then inline image header
         dictionary operands expressed as a dictionary. Otherwise null.
         */
    public PdfDictionary processOperator (
        String operator, 
        List operands 
        ) 
        throws AbortedException, IOException, PdfParseException 
    {
        // Stays null for every operator except ID, whose expanded header dictionary is returned.
        PdfDictionary dict = null;

        // Debug output shows the operand list followed by the operator, in content stream order.
        if (debugEnabled)
            System.err.println(operands+operator);

        // The finally block clears operands after every operator, so each call starts with an
        // empty list. The recursive calls for concatenated tokens receive the same list and clear
        // it too, after the outer branch has already used it.
        try {
            // Dispatch is by leading character first, then by the second and third characters
            // where operators share a prefix.
            char leadingChar = operator.charAt(0);
            int operatorLength = operator.length();
            switch (leadingChar) {
                // The double-quote operator takes word spacing, character spacing and a string:
                // the operand list is written with the same block code as T*, then the string at
                // index 2 is shown with the same element record as Tj.
                case '"':
                    //set spacing, move to next line and show text
                    output.writeBlock((byte) 5, operands);
                    output.writeElement((PdfString) operands.get(2));
                    break;

                // The single-quote operator is written as the same next-line block as T* followed
                // by its only operand, the string to show.
                case '\'':
                    //move to next line and show text
                    output.writeBlock((byte) 5, operands);
                    output.writeElement((PdfString) operands.get(0));
                    break;

                case 'B':
                    // B alone paints with tag 1, the tag b also uses after closing the subpath; B*
                    // uses tag 0, which b* uses as well.
                    if (operatorLength == 1) {
                        paintPath((byte) 1);
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            case '*':
                                paintPath((byte) 0);
                                break;

                            // BDC opens a marked-content span with map code 5; EMC writes the
                            // matching set with the same code.
                            case 'D': //add to marked content list
                                output.writeMap((byte) 5, operands);
                                break;

                            // Entering BEGIN here is what allows the following ID; a second BI
                            // while an image is still open throws.
                            case 'I': //begin inline image
                                //BI dict ID data EI
                                if (inlineImageState != STATE_NONE)
                                    throw new PdfException("PDFGraphics:operator:BI:"+
                                    "Invalid nested inline image"
                                    );
                                inlineImageState = STATE_BEGIN;
                                break;

                            // Only BMC is emitted, with the same map record as BDC; a bare BM and
                            // other names starting with BM are logged as unsupported.
                            case 'M':
                            {
                                if (operatorLength == 2) {
                                    logUnsupported(
                                            "PDFGraphics:operator:BM"+
                                            operands
                                            );
                                    break;
                                }
                                char thirdChar = operator.charAt(2);
                                switch (thirdChar) {
                                    case 'C': //BMC (begin marked content)
                                        output.writeMap((byte) 5, operands);
                                    break;

                                    default:
                                    logUnsupported(
                                            "PDFGraphics:operator:BM"+
                                            thirdChar+
                                            operands
                                            );
                                }
                                break;
                            }
                    
                            // A concatenated token such as BTq is split: BT is handled here and
                            // the remaining characters go through processOperator again with the
                            // same operands.
                            case 'T':
                            //begin text object
                            output.writeMap((byte) 8, operands);
                            //process the rest of a concatenated operator
                            if (operator.length() > 2)
                                processOperator(operator.substring(2), operands);
                            break;

                            // BX writes map code 3 and EX the matching set; neither changes any
                            // parser state.
                            case 'X':
                            //Compatiblity
                            output.writeMap((byte) 3, operands);
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:b"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                case 'C':
                    if (operatorLength == 1) {
                        logUnsupported(
                                "PDFGraphics:operator:C"+
                                operands
                                );
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            // The name is resolved before it is written, so the record carries the
                            // color space instance rather than its name, and patternStroke records
                            // whether later SCN operands are pattern names that must be resolved.
                            case 'S':
                            {
                                //Set color space for stroking operations.
                                PdfName colorSpaceName = (PdfName) operands.get(0);
                                PdfColorSpace colorSpace = 
                                    getNamedColorSpace(colorSpaceName);
                                patternStroke = 
                                    (colorSpace instanceof PatternColorSpace);
                                //replace colorspace name with the instance 
                                //to avoid creating multiple color space instances 
                                //for a single object
                                operands.set(0, colorSpace);
                                output.writeSequence(
                                        (byte) 23, 
                                        operands
                                        );
                            }
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:C"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                case 'D':
                    if (operatorLength == 1) {
                        logUnsupported(
                                "PDFGraphics:operator:D"+
                                operands
                                );
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            // DP is written as an opening map followed at once by the closing set
                            // with code 5, the same pair BDC and EMC produce.
                            case 'P': //add to marked content list
                            output.writeMap((byte) 5, operands);
                            output.writeSet((byte) 5, operands);
                            break;

                            // The name is looked up in the XObject resources. Images are decoded
                            // through parseImage and written as a record, forms are run as nested
                            // content through processForm, and other subtypes are logged as
                            // unsupported.
                            case 'o': //draw xobject
                            {
                                //resolve xobject from resources
                                PdfDictionary xObjectRes = resources.getDictionary2("XObject");
                                PdfName name = (PdfName) operands.get(0);
                                PdfDictionary xObject = 
                                    (xObjectRes != null) ? xObjectRes.getDictionary(name) : null;
                                if (xObject != null) {
                                    try {
                                        PdfName subType = xObject.getNameObject("Subtype");
                                        if (subType.getName().equals("Image")) {
                                            WritableImage image = 
                                                parseImage(
                                                    (PdfStream) xObject,
                                                    false
                                                    );
                                            output.writeRecord(image);
                                        }
                                        else
                                        if (subType.getName().equals("Form")) {
                                            //treat form as a subroutine
                                            processForm((PdfStream) xObject);
                                        }
                                        else {
                                            logUnsupported(
                                                    "PDFGraphics:operator:Do:"+
                                                    "Unsupported XObject subtype:"+
                                                    subType
                                                    );
                                        }
                                    }
                                    finally {
                                        // The XObject stream is closed after use whatever its
                                        // subtype and whether or not processing threw.
                                        if (xObject instanceof PdfStream)
                                            ((PdfStream) xObject).close();
                                    }
                                }
                                else {
                                    // A name missing from the XObject resources, or a missing
                                    // XObject dictionary, is logged and the operator is otherwise
                                    // skipped.
                                    logError(
                                            "PDFGraphics:operator:do:"+
                                            "External object '"+name+
                                            "' not found"
                                            );
                                }
                            }
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:D"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                case 'E':
                    if (operatorLength == 1) {
                        logUnsupported(
                                "PDFGraphics:operator:E"+
                                operands
                                );
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            case 'I': //end inline image
                            // Only valid once ID has moved the state to DATA; returning to NONE
                            // lets a later BI start a new image.
                            if (inlineImageState == STATE_DATA)
                                inlineImageState = STATE_NONE;
                            else
                                throw new PdfException("PDFGraphics:operator:EI:"+
                                        "Unexpected end of an inline image"
                                        );
                            break;

                            // EMC closes the span opened by BDC or BMC with the matching set code
                            // 5.
                            case 'M': //EMC (end marked content)
                            output.writeSet((byte) 5, operands);
                            break;

                            // ET writes the closing set for BT and, like BT, passes any remaining
                            // characters on as another operator.
                            case 'T':
                            //end text object
                            output.writeSet((byte) 8, operands);
                            //process the rest of a concatenated operator
                            if (operator.length() > 2)
                                processOperator(operator.substring(2), operands);
                            break;

                            case 'X':
                            //Compatiblity
                            output.writeSet((byte) 3, operands);
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:E"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                // F is handled exactly like f, painting with tag 3, and any characters after it
                // are processed as a further operator.
                case 'F':
                    //fill path nonzero
                    paintPath((byte) 3);
                    //process the rest of a concatenated operator
                    if (operator.length() > 1)
                        processOperator(operator.substring(1), operands);
                    break;

                case 'G':
                    output.writeSequence((byte) 25, operands);
                    break;

                case 'I':
                    if (operatorLength == 1) {
                        logUnsupported(
                                "PDFGraphics:operator:I"+
                                operands
                                );
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            // ID is valid only in the BEGIN state set by BI. The operands
                            // collected since BI are the header's key and value pairs, which
                            // parseInlineImageHeader expands into the dictionary this call
                            // returns.
                            case 'D': //if BI was the last seen 
                                //then begin inline image data
                                //else unexpected data of an inline image
                                if (inlineImageState == STATE_BEGIN)
                                    inlineImageState = STATE_DATA;
                                else
                                    throw new PdfException("PDFGraphics:operator:ID:"+
                                            "Unexpected inline image data"
                                            );
                                dict = parseInlineImageHeader(operands);
                                break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:I"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                case 'J':
                    //line cap
                    output.writeVector((byte) 0, operands);
                    break;

                case 'K':
                    output.writeSequence((byte) 22, operands);
                    break;

                // A lone M sets the miter limit with vector code 4, the same record
                // setGraphicsParameter writes for the ML key.
                case 'M':
                    if (operatorLength == 1) {
                        output.writeVector((byte) 4, operands);  
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            // MP is written as an opening and closing pair, like DP.
                            case 'P': //add to a marked content list
                            output.writeMap((byte) 5, operands);
                            output.writeSet((byte) 5, operands);
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:M"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                // Restore is the set-record counterpart of the map record q writes, and it also
                // splits concatenated tokens such as Qq.
                case 'Q':
                    //restore graphics state
                    output.writeSet((byte) 4, operands);
                    //process the rest of a concatenated operator
                    if (operator.length() > 1)
                        processOperator(operator.substring(1), operands);
                    break;

                case 'R':
                    output.writeSequence((byte) 26, operands);
                    break;

                // S strokes with tag 5; s closes the subpath first and then uses the same tag.
                case 'S':
                    if (operatorLength == 1) {
                        //stroke
                        paintPath((byte) 5);
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            // SC is written directly, while SCN shares the same sequence code and
                            // may first swap a pattern name for a PdfPattern.
                            case 'C':
                            if (operatorLength == 2)
                                output.writeSequence((byte) 20, operands);
                            else {
                                char thirdChar = operator.charAt(2);
                                switch (thirdChar) {
                                    case 'N':
                                    //The right color space should be set allready.
                                    if (patternStroke) {
                                        PdfDictionary patterns = resources.getDictionary2("Pattern");
                                        PdfName patNameRef = (PdfName) operands.get(0);
                                        operands.set(0, 
                                            PdfPattern.create(
                                            (patterns != null) ? 
                                            patterns.getDictionary(patNameRef) :
                                            null
                                            ));
                                    }
                                    output.writeSequence((byte) 20, operands);
                                    break;

                                    default:
                                    logUnsupported(
                                            "PDFGraphics:operator:SC"+
                                            thirdChar+
                                            operands
                                            );
                                }
                            }
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:S"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                case 'T':
                    if (operatorLength == 1) {
                        logUnsupported(
                                "PDFGraphics:operator:T"+
                                operands
                                );
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            case '*':
                            output.writeBlock((byte) 5, operands);
                            break;

                            // TD tx ty is written as TL with -ty followed by Td: the leading block
                            // uses the same code as TL and the move the same code as Td. For TD 0
                            // -14 the leading written is 14.
                            case 'D':
                            {
                                //set leading and move text position
                                float leading = -((Number) operands.get(1)).floatValue();
                                output.writeBlock((byte) 3, new FaceCollection(new Float(leading)));
                                output.writeBlock((byte) 4, operands);
                            }
                            break;

                            // TJ's single operand is the array of strings and adjustments, written
                            // as a list; with no operand nothing is written.
                            case 'J':
                            if (operands.size() > 0)
                                output.writeBlock((byte) 6, (List) operands.get(0));
                            break;

                            case 'L':
                            output.writeBlock((byte) 3, operands);
                            break;

                            case 'c':
                            output.writeBlock((byte) 10, operands);
                            break;

                            case 'd':
                            output.writeBlock((byte) 4, operands);
                            break;

                            // The font name is replaced by the object from the Font resources, so
                            // the record carries the font itself together with the size.
                            case 'f':
                            //use the actual font
                            operands.set(0, resources.getDictionary2("Font").getObject((PdfName) operands.get(0)));
                            output.writeBlock((byte) 2, operands);
                            break;

                            case 'j':
                            output.writeElement((PdfString) operands.get(0));
                            break;

                            case 'm':
                            output.writeBlock((byte) 12, operands);
                            break;

                            case 'r':
                            output.writeBlock((byte) 7, operands);
                            break;

                            case 's':
                            output.writeBlock((byte) 8, operands);
                            break;

                            case 'w':
                            output.writeBlock((byte) 11, operands);
                            break;

                            case 'z':
                            output.writeBlock((byte) 9, operands);
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:M"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                // W and W* only set the pending clip and its fill rule; nothing is written until
                // the next painting operator calls paintPath.
                case 'W':
                    if (operatorLength == 1) {
                        clipPending = true;
                        clipEvenOdd = false;
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            case '*':
                            clipPending = true;
                            clipEvenOdd = true;
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:W"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                // b closes the subpath with the same array record as h and then paints with tag 1,
                // the B fill-and-stroke tag; b* does the same with tag 0.
                case 'b':
                    if (operatorLength == 1) {
                        //close, fill and stroke
                        output.writeArray((byte) 0, operands);
                        paintPath((byte) 1);
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            case '*':
                            output.writeArray((byte) 0, operands);
                            paintPath((byte) 0);
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:b"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                // c writes array code 1 with its six operands; v and y reuse the same code.
                case 'c':
                    if (operatorLength == 1) {
                        output.writeArray((byte) 1, operands);
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            // cm writes the matrix as list code 2, the same record processForm
                            // uses for a form's Matrix.
                            case 'm':
                            output.writeList((byte) 2, operands);
                            break;

                            // Same as CS but for nonstroking colors: the resolved space replaces
                            // the name, and patternFill records whether scn must resolve pattern
                            // names.
                            case 's':
                            {
                                PdfName colorSpaceName = (PdfName) operands.get(0);
                                PdfColorSpace colorSpace = 
                                    getNamedColorSpace(colorSpaceName);
                                patternFill = 
                                    (colorSpace instanceof PatternColorSpace);
                                operands.set(0, colorSpace);
                                output.writeSequence((byte) 13, operands);
                            }
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:c"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                // d writes the dash pattern with vector code 1, the record the D key of a graphics
                // state also uses; d0 and d1 are written as blocks 0 and 1.
                case 'd':
                    if (operatorLength == 1) {
                        output.writeVector((byte) 1, operands);
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            case '0':
                            output.writeBlock((byte) 0, operands);
                            break;

                            case '1':
                            output.writeBlock((byte) 1, operands);
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:d"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                // f fills with tag 3 (nonzero winding) and f* with tag 2.
                case 'f':
                    if (operatorLength == 1) {
                        //fill path nonzero
                        paintPath((byte) 3);
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            case '*':
                            paintPath((byte) 2);
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:f"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                case 'g':
                    if (operatorLength == 1) {
                        output.writeSequence((byte) 15, operands);
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            // Applies an ExtGState dictionary by feeding each of its entries to
                            // setGraphicsParameter, which writes the same records the individual
                            // operators would.
                            case 's':
                            {
                                //get the graphics state resources
                                PdfDictionary extGState = resources.getDictionary2("ExtGState");
                                PdfName gsRef = (PdfName) operands.get(0);
                                PdfDictionary graphicsState = 
                                    (extGState != null) ?
                                    extGState.getDictionary(gsRef) :
                                    null;
                                if (graphicsState != null) {
                                    //set the graphics parameters listed in the state
                                    graphicsState.removeEntry("Name");  //no need to serialize name
                                    graphicsState.removeEntry("Type");  //no need to serialize type
                                    for (Iterator i=graphicsState.entrySet().iterator(); i.hasNext();) {
                                        Map.Entry entry = (Map.Entry) i.next();
                                        PdfName name = (PdfName) entry.getKey();
                                        Object value = entry.getValue();
                                        //resolve lazy value immediately
                                        if (value instanceof LazyObject)
                                            value = ((LazyObject) value).resolve();
                                        setGraphicsParameter(name.getName(), value);
                                    }
                                }
                                else {
                                    // A name missing from ExtGState, or a missing ExtGState
                                    // dictionary, is logged and no parameter is changed.
                                    logError(
                                            "PDFGraphics:operator:gs:"+
                                            "External graphics state '"+gsRef+
                                            "' not found"
                                            );
                                }
                            }
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:g"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                // h closes the subpath with array code 0, the record b, b* and s also write before
                // painting; extra characters are processed as another operator.
                case 'h':
                    //close subpath
                    output.writeArray((byte) 0, operands);
                    //process the rest of a concatenated operator
                    if (operator.length() > 1)
                        processOperator(operator.substring(1), operands);
                    break;

                case 'i':
                    output.writeVector((byte) 2, operands);
                    break;

                case 'j':
                    output.writeVector((byte) 3, operands);
                    break;

                case 'k':
                    //set CMYK color for nonstroking operations
                    output.writeSequence((byte) 12, operands);
                    break;

                case 'l':
                    output.writeArray((byte) 2, operands);
                    break;

                case 'm':
                    output.writeArray((byte) 3, operands);
                    break;

                // n ends the path without painting, but still goes through paintPath so a pending
                // W clip is written and the path is cleared.
                case 'n':
                    paintPath((byte) 4);
                    //process the rest of a concatenated operator
                    if (operator.length() > 1)
                        processOperator(operator.substring(1), operands);
                    break;

                // q saves state with map code 4, which Q and the restore in processForm close with
                // set code 4.
                case 'q':
                    output.writeMap((byte) 4, operands);
                    //process the rest of a concatenated operator
                    if (operator.length() > 1)
                        processOperator(operator.substring(1), operands);
                    break;

                case 'r':
                    if (operatorLength == 1) {
                        logUnsupported(
                                "PDFGraphics:operator:r"+
                                operands
                                );
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            case 'e':
                            output.writeArray((byte) 5, operands);
                            break;

                            case 'g':
                            output.writeSequence((byte) 16, operands);
                            break;

                            case 'i':
                            // The rendering intent name is written as plain text rather than as a
                            // name object.
                            output.writeText((byte) 0, ((PdfName) operands.get(0)).getName());
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:r"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                case 's':
                    if (operatorLength == 1) {
                        //close and stroke
                        output.writeArray((byte) 0, operands);
                        paintPath((byte) 5);
                    }
                    else {
                        char secChar = operator.charAt(1);
                        switch (secChar) {
                            // sc is written directly, while scn shares the same sequence code and
                            // may first swap a pattern name for a PdfPattern.
                            case 'c':
                            if (operatorLength == 2)
                                output.writeSequence((byte) 10, operands);
                            else {
                                char thirdChar = operator.charAt(2);
                                switch (thirdChar) {
                                    case 'n':
                                    //The right color space should be set allready.
                                    if (patternFill) {
                                        PdfDictionary patterns = resources.getDictionary2("Pattern");
                                        PdfName patNameRef = (PdfName) operands.get(0);
                                        operands.set(0, 
                                            PdfPattern.create(
                                            (patterns != null) ? 
                                            patterns.getDictionary(patNameRef) :
                                            null
                                            ));
                                    }
                                    output.writeSequence((byte) 10, operands);
                                    break;

                                    default:
                                    logUnsupported(
                                            "PDFGraphics:operator:sc"+
                                            thirdChar+
                                            operands
                                            );
                                }
                            }
                            break;

                            // A shading dictionary is turned into a PdfShading and stored back
                            // into the Shading resources under the same name, so later sh
                            // operators with that name skip the creation. The shading is then
                            // written as a nonstroking color, with the record sc uses, followed by
                            // tag 3, the tag f paints with.
                            case 'h': //shading
                            //resolve name into resources
                            PdfDictionary shadingRes = resources.getDictionary2("Shading");
                            PdfName shadingName = (PdfName) operands.get(0);
                            RtfContentHandler shading = 
                                (shadingRes != null) ? 
                                shadingRes.getPdfObject(shadingName) :
                                null;
                            if (shading != null) {
                                if (shading instanceof PdfDictionary) {
                                    shading = 
                                        PdfShading.create((PdfDictionary) shading);
                                    //store resolved reference to the resources
                                    //to minimize pattern creation
                                    shadingRes.putObject(shadingName, shading);
                                }
                                operands.set(0, shading);
                                output.writeSequence((byte) 10, operands);
                                output.writeTag((byte) 3);
                            }
                            else {
                                // A shading name missing from the resources is logged and nothing
                                // is written.
                                logError(
                                        "PDFGraphics:operator:sh:"+
                                        "External shading '"+shadingName+
                                        "' not found"
                                        );
                            }
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:operator:s"+
                                    secChar+
                                    operands
                                    );
                        }
                    }
                    break;

                // v, whose first control point is the current point, is written with only four
                // operands under the same code as c.
                case 'v':
                    //undefined control point
                    output.writeArray((byte) 1, operands);
                    break;

                case 'w':
                    output.writeVector((byte) 5, operands);
                    break;

                // y omits the second control point, which equals the end point, so the operands
                // are widened to c's six: [x1 y1 x3 y3] becomes [x1 y1 x3 x3 y3] after the first
                // insert and [x1 y1 x3 y3 x3 y3] after the second.
                case 'y':
                    //adjust undefined control point
                    operands.add(2, operands.get(2));
                    operands.add(3, operands.get(4));
                    output.writeArray((byte) 1, operands);
                    break;

                default:
                    logUnsupported(
                            "PDFGraphics:operator:"+
                            leadingChar+
                            operands
                            );
            }
        }
        finally {
            // Operands are cleared even when processing throws, so a failed operator does not
            // leave its operands for the next one.
            operands.clear();
        }

        return dict;
    }

    /**
        Parses the given content stream.
        */
    public void parseContent (InputStream input) 
        throws AbortedException, IOException, PdfParseException 
    {
        // The tokenizer is an anonymous PostScriptInput subclass that adds PDF name escapes and
        // PDF object syntax, including dictionaries, indirect references and obj headers, to the
        // superclass input.
        super.runParser(new PostScriptInput(input) {
            // Captured so the tokenizer can read the parser's scaleFactor and cache fields.
            private final CachingLayout owner = PdfGraphicsParser.this;

            //Enables hex entity parsing.
            public PdfName readName () 
                throws IOException, PostScriptException 
            {
                // Names must start with a slash; the slash is consumed and the characters up to
                // the next delimiter form the name.
                skipWhitespace();

                //parse name
                if (peek() != '/')
                    throw new PostScriptException("PDFInput:readName:Not a name");
                read();

                //read first character
                int charCode = read();
                // A slash at the very end of the input is an error rather than an empty name.
                if (charCode < 0)
                    throw new EOFException("PDFInput:readName:EOF");

                char ch;
                String name;
                if (!isDelimiter((char)charCode)) {
                    StringBuffer nameBuf = new StringBuffer();
                    while (true) { 
                        ch = (char) charCode;
                        // Hex escapes of the form #xx are decoded only when owner.scaleFactor is
                        // at least 1.2; otherwise the hash is kept as an ordinary character. With
                        // decoding on, /A#42C yields the name ABC.
                        if ((ch == '#') && (owner.scaleFactor >= 1.2)) {
                            int digit1 = read();
                            int digit2 = read();
                            if ((digit1 < 0) ||
                                    (digit2 < 0)
                                    )
                                throw new EOFException("PDFInput:readName:EOF");
                            try {
                                ch = (char) ((Strings.parseHexDigit((char) digit1) << 4) | 
                                        Strings.parseHexDigit((char) digit2));
                                nameBuf.append(ch);
                            }
                            catch (InvalidParameterException ipe) {
                                nameBuf.append("#");
                                nameBuf.append((char)digit1);
                                nameBuf.append((char)digit2);
                            }
                        }
                        else
                        if (!isDelimiter(ch))
                            nameBuf.append(ch);
                        else {
                            //token ends with a delimiter
                            unread(charCode);
                            nameBuf.toString();
                            break;
                        }

                        // End of input also ends the name, without an error.
                        charCode = read();
                        if (charCode < 0)
                            break;
                    }

                    name = nameBuf.toString();
                }
                else {
                    //in PDF a name may be composed of zero characters
                    unread(charCode);
                    name = "";
                }
                
                return new PdfName(name);
            }

            // Chooses the object type from the next non-blank character without consuming it,
            // except for the angle bracket, which needs a second character to tell a dictionary
            // from a hex string.
            public PdfValue readObject (Measurable obj) 
                throws IOException, PostScriptException 
            {
                skipWhitespace();

                switch (peek()) {
                    // Null signals end of input to the caller.
                    case -1:
                        //EOF
                    return null;

                    case '(':
                        //string literal
                    return readString();

                    case '/':
                        //name
                    return readName();

                    case '<':
                        //dictionary or hex string
                    {
                        // Reads one angle bracket, peeks at the next character, then pushes the
                        // bracket back so readDictionary or readString sees the full opening
                        // delimiter.
                        read();
                        int nextChar = peek();
                        unread('<');
                        if (nextChar == '<')
                            return readDictionary(obj);
                    }
                    return readString();

                    case 'R':
                        //reference keyword
                    {
                        throw new Error();
                    }

                    case '[':
                        //array
                    return readArray(obj);

                    // Any token starting with f or t is read as a boolean, and any starting with n
                    // as null.
                    case 'f':
                    case 't':
                        //boolean
                    return readBoolean();

                    case 'n':
                        //null
                    return readNull();

                    // A number may be the first part of n g R or n g obj, so a second number and
                    // the following keyword are tried before settling on a plain number.
                    default: {
                        //number, object reference or object header
                        PdfNumber number = readNumber();
                        try {
                            PdfNumber generation = readNumber();
                            skipWhitespace();
                            int charCode = read();
                            // R counts as a reference keyword only when followed by end of input
                            // or a delimiter. In 0.5 0 0 RG the last two numbers are followed by
                            // RG, and the G keeps them from being read as a reference.
                            if ((charCode == 'R') && 
                                ((peek() < 0) || isDelimiter((char) peek()))
                                ) {
                                //object reference
                                ObjectVersion version = new ObjectVersion(
                                        number.longValue(), 
                                        generation.intValue()
                                        );
                                // The reference carries the object and generation numbers and
                                // shares the owner's cache.
                                return new PdfReference(version, owner.cache);
                            }
                            // The obj keyword is matched one character at a time; on a mismatch
                            // the characters read after the generation number are pushed back.
                            if (charCode == 'o') {
                                //obj header
                                int charCode1 = read();
                                if (charCode1 == 'b') {
                                    int charCode2 = read();
                                    if (charCode2 == 'j') {
                                        ObjectVersion version = new ObjectVersion(
                                                number.longValue(), 
                                                generation.intValue()
                                                );
                                        // The object body is read recursively with the object's
                                        // version and stored in the owner's cache when one exists.
                                        PdfValue value = readObject(version);
                                        if (owner.cache != null)
                                            owner.cache.put(version, value);
                                        return value;
                                    }
                                    // Pushes go in reverse of reading order, so together with the
                                    // pushes below the input again starts with the generation
                                    // number, a space and the characters that followed it.
                                    unread(charCode2);
                                    charCode1 = 'b';
                                }
                                unread(charCode1);
                                charCode = 'o';
                            }
                            //plain number, push back what was read after it
                            unread(charCode);
                            // The space keeps the generation number and the characters that
                            // followed it apart when they are read again, since the whitespace
                            // originally between them was already skipped.
                            unread(' ');
                            unreadObject(generation);
                            return number;
                        }
                        catch (PostScriptException pse) {
                            return number;
                        }
                    }
                }
            }
        });
    }

    /**
        Set graphics state parameter which formatting affects 
        subsequent graphics operations.
        */
    public void setGraphicsParameter (String name, Object value) 
        throws PdfParseException 
    {
        // Keys are matched one character at a time, and each supported key writes the record its
        // equivalent operator writes: LW, LC, LJ, ML and D use the same vector codes as w, J, j, M
        // and d, and Font the same block as Tf. Unknown keys and unknown prefixes are logged as
        // unsupported rather than rejected, and each value is cast to the type its key expects.
        char leadingChar = name.charAt(0);
        int length = name.length();
        switch (leadingChar) {
            case 'A':
                if (length == 1)
                    logUnsupported(
                            "PDFGraphics:parameter:A="+value
                            );
                else {
                    switch (name.charAt(1)) {
                        case 'I':
                        if (length == 2)
                            logUnsupported(
                                    "PDFGraphics:parameter:AI="+value
                                    );
                        else {
                            switch (name.charAt(2)) {
                                // AIS takes a BooleanValue and is written as boolean record 0;
                                // longer names starting with AIS are logged.
                                case 'S': //anti-aliasing
                                if (length == 3) {
                                    output.writeBoolean((byte) 0, ((BooleanValue) value).booleanValue());
                                }
                                else {
                                    logUnsupported(
                                            "PDFGraphics:parameter:"+name+"="+value
                                            );
                                }
                                break;

                                default:
                                logUnsupported(
                                        "PDFGraphics:parameter:"+name+
                                        "="+value
                                        );
                            }
                        }
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
            break;

            case 'B':
            if (length == 1)
                logUnsupported(
                        "PDFGraphics:parameter:B="+value
                        );
            else {
                switch (name.charAt(1)) {
                    case 'G':
                    // BG is always a function dictionary converted with
                    // PdfFunction.createFunction; BG2 may also be a name, which is mapped to null
                    // before the same call.
                    if (length == 2)
                        //write the active black generation function
                        output.writeRaw((byte) 0, 
                                PdfFunction.createFunction((PdfDictionary) value)
                                );
                    else {
                        switch (name.charAt(2)) {
                            case '2':
                            //write the active black generation function
                            //if default function is used then erase the previous function
                            if (value instanceof PdfName)
                                value = null;
                            output.writeRaw((byte) 0, 
                                    PdfFunction.createFunction((PdfDictionary) value)
                                    );
                            break;

                            default:
                            logUnsupported(
                                    "PDFGraphics:parameter:"+name+
                                    "="+value
                                    );
                        }
                    }
                    break;

                    // A single blend mode name is wrapped in a one-element array, so the record
                    // always receives a PdfArray.
                    case 'M': //blend mode
                    if (length == 2) {
                        if (value instanceof PdfName)
                            value = new PdfArray(new RtfContentHandler[] {(RtfContentHandler) value}, null);
                        output.writeObject((byte) 0, (PdfArray) value);
                    }
                    else
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    break;

                    default:
                    logUnsupported(
                            "PDFGraphics:parameter:"+name+
                            "="+value
                            );
                }
            }
            break;

            case 'C':
            if (length == 1) {
                logUnsupported(
                        "PDFGraphics:parameter:C="+value
                        );
            }
            else {
                switch (name.charAt(1)) {
                    // The single stroking alpha value is wrapped in a FaceCollection, so it is
                    // written like an operand list.
                    case 'A':
                    //stroke alpha
                    if (length == 2) {
                        output.writeSequence((byte) 21, 
                                new FaceCollection(value)
                                );
                    }
                    else {
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                    break;

                    default:
                    logUnsupported(
                            "PDFGraphics:parameter:"+name+
                            "="+value
                            );
                }
            }
            break;

            // The whole D value is wrapped as one element and written with the vector code that
            // the d operator also uses.
            case 'D': {
                if (length == 1) {
                    //dash pattern array
                    output.writeVector((byte) 1, 
                            new FaceCollection(value)
                            );
                }
                else {
                    char secChar = name.charAt(1);
                    switch (secChar) {
                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
            }
            break;

            case 'F':
                if (length == 1)
                    logUnsupported(
                            "PDFGraphics:parameter:F="+value
                            );
                else {
                    switch (name.charAt(1)) {
                        // Flatness is only logged at debug level; no record is written.
                        case 'L': //flatness level
                        if (length == 2)
                            logDebug(
                                    "PDFGraphics:parameter:FL="+value
                                    );
                        else {
                            logUnsupported(
                                    "PDFGraphics:parameter:"+name+
                                    "="+value
                                    );
                        }
                        break;

                        case 'o':
                        if (length == 2)
                            logUnsupported(
                                    "PDFGraphics:parameter:Fo="+value
                                    );
                        else {
                            switch (name.charAt(2)) {
                                case 'n': 
                                if (length == 3)
                                    logUnsupported(
                                            "PDFGraphics:parameter:Fon="+value
                                            );
                                else {
                                    switch (name.charAt(3)) {
                                        // The Font value is a two-element array of font and size;
                                        // the font from array.getObject(0) and the size from
                                        // array.get(1) are written as a Pair with the block code
                                        // Tf uses.
                                        case 't':
                                        if (length == 4) {
                                            PdfArray array = (PdfArray) value;
                                            output.writeBlock((byte) 2, 
                                                    new Pair(array.getObject(0), array.get(1))
                                                    );
                                        }
                                        else {
                                            logUnsupported(
                                                    "PDFGraphics:parameter:"+name+
                                                    "="+value
                                                    );
                                        }
                                    }
                                }
                                break;

                                default:
                                logUnsupported(
                                        "PDFGraphics:parameter:"+name+
                                        "="+value
                                        );
                            }
                        }
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
            break;

            case 'H':
                if (length == 1) {
                    logUnsupported(
                            "PDFGraphics:parameter:H="+value
                            );
                }
                else {
                    switch (name.charAt(1)) {
                        // A name value is written as null; only dictionaries are passed through to
                        // the halftone record.
                        case 'T': //halftone dictionary
                        if (length == 2) {
                            if (value instanceof PdfName)
                                value = null;
                            output.writeTagged((byte) 0, (PdfDictionary) value);
                        }
                        else {
                            logUnsupported(
                                    "PDFGraphics:parameter:"+name+
                                    "="+value
                                    );
                        }
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
            break;

            case 'L': {
                if (length == 1) {
                    logUnsupported(
                            "PDFGraphics:parameter:L="+value
                            );
                }
                else {
                    char secChar = name.charAt(1);
                    switch (secChar) {
                        // LC, LJ and LW write the same vector records as the J, j and w operators.
                        case 'C': //line cap
                        output.writeVector((byte) 0, 
                                new FaceCollection(value)
                                );
                        break;

                        case 'J': //line join
                        output.writeVector((byte) 3, 
                                new FaceCollection(value)
                                );
                        break;

                        case 'W': //line width
                        output.writeVector((byte) 5, 
                                new FaceCollection(value)
                                );
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
            }
            break;

            case 'M': {
                if (length == 1) {
                    logUnsupported(
                            "PDFGraphics:parameter:M="+value
                            );
                }
                else {
                    char secChar = name.charAt(1);
                    switch (secChar) {
                        // ML writes the same vector record as the M operator.
                        case 'L': //miter limit
                        output.writeVector((byte) 4, 
                                new FaceCollection(value)
                                );
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
            }
            break;

            case 'O':
                if (length == 1)
                    logUnsupported(
                            "PDFGraphics:parameter:O="+value
                            );
                else {
                    switch (name.charAt(1)) {
                        // OP takes a boolean, while OPM, reached through the three-character
                        // branch, takes a PdfLong.
                        case 'P': 
                        if (length == 2) {
                            //overprint
                            output.writeBoolean((byte) 2, 
                                    ((BooleanValue) value).booleanValue()
                                    );
                        }
                        else {
                            switch (name.charAt(2)) {
                                case 'M': 
                                //overprint mode
                                output.writeNumber((byte) 2, 
                                        (PdfLong) value
                                        );
                                break;

                                default: 
                                logUnsupported(
                                        "PDFGraphics:parameter:"+name+
                                        "="+value
                                        );
                            }
                        }
                        break;
            
                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
            break;

            case 'R':
                if (length == 1)
                    logUnsupported(
                            "PDFGraphics:parameter:R="+value
                            );
                else {
                    switch (name.charAt(1)) {
                    // The rendering intent is only logged at debug level; no record is written.
                    case 'I':
                        //render intent
                        logDebug(
                                "PDFGraphics:parameter:RI="+value
                                );
                        break;

                    default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
                break;

            case 'S':
                if (length == 1)
                    logUnsupported(
                            "PDFGraphics:parameter:S="+value
                            );
                else {
                    switch (name.charAt(1)) {
                        // Stroke adjustment is written as boolean record 1.
                        case 'A': //stroke adjustment
                        output.writeBoolean((byte) 1, 
                                ((BooleanValue) value).booleanValue()
                                );
                        break;

                        // SM with two characters is the smoothness number; the five-character
                        // branch below matches SMask by walking a, s and k. For SMask a name value
                        // becomes null and a dictionary is written as is.
                        case 'M': 
                        {
                            if (length == 2) {
                                output.writeNumber((byte) 3, (Number) value);
                            }
                            else
                            switch (name.charAt(2)) {
                                case 'a':
                                    if (length == 3)
                                        logUnsupported(
                                                "PDFGraphics:parameter:SMa="+value
                                                );
                                    else {
                                        switch (name.charAt(3)) {
                                            case 's':
                                            if (length == 4) 
                                                logUnsupported(
                                                        "PDFGraphics:parameter:SMas="+value
                                                        );
                                            else {
                                                switch (name.charAt(4)) {
                                                    case 'k': {
                                                        if (length == 5) {
                                                            if (value instanceof PdfName)
                                                                value = null;
                                                            output.writeTagged(
                                                                    (byte) 1, 
                                                                    (PdfDictionary) value
                                                                    );
                                                        }
                                                        else {
                                                            logUnsupported(
                                                                    "PDFGraphics:parameter:"+name+"="+value
                                                                    );
                                                        }
                                                    }
                                                    break;

                                                    default:
                                                    logUnsupported(
                                                            "PDFGraphics:parameter:"+name+
                                                            "="+value
                                                            );
                                                }
                                            }
                                            break;

                                            default:
                                            logUnsupported(
                                                    "PDFGraphics:parameter:"+name+
                                                    "="+value
                                                    );
                                        }
                                    }
                                    break;

                                default:
                                logUnsupported(
                                        "PDFGraphics:parameter:"+name+
                                        "="+value
                                        );
                            }
                        }
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
                break;

            case 'T':
                if (length == 1)
                    logUnsupported(
                            "PDFGraphics:parameter:T="+value
                            );
                else {
                    switch (name.charAt(1)) {
                        // Text knockout is only logged at debug level.
                        case 'K':
                        if (length == 2) {
                            logDebug(
                                    "PDFGraphics:parameter:TK="+value
                                    );
                        }
                        else {
                            logUnsupported(
                                    "PDFGraphics:parameter:"+name+
                                    "="+value
                                    );
                        }
                        break;
            
                        // Transfer functions are normalised to an array or null: a name becomes
                        // null, an array has its functions copied through
                        // PdfFunction.copyFunctions, and a single function dictionary is converted
                        // and wrapped in a one-element array.
                        case 'R': //transfer function
                        if (length == 2) {
                            //write transfer function
                            if (value instanceof PdfName) {
                                value = null;
                            }
                            else
                            if (value instanceof PdfArray)
                                value = PdfFunction.copyFunctions((PdfArray) value);
                            else
                            if (value instanceof PdfDictionary) {
                                //single function given, create an array containing it
                                PdfFunction function = 
                                        PdfFunction.createFunction((PdfDictionary) value);
                                value = new PdfArray(new RtfContentHandler[] {(RtfContentHandler) function}, null);
                            }
                            output.writeObject((byte) 1, (PdfArray) value);
                        }
                        else {
                            switch (name.charAt(2)) {
                                // TR2 follows the same normalisation as TR, with every name value,
                                // Identity included, becoming null.
                                case '2': 
                                //transfer function
                                //write transfer function
                                if (value instanceof PdfName) {
                                    if (((PdfName) value).getName().equals("Identity")) {
                                        //wipe out previously set transfer function
                                        value = null;
                                    }
                                    else
                                        value = null;
                                }
                                else
                                if (value instanceof PdfArray)
                                    value = PdfFunction.copyFunctions((PdfArray) value);
                                else
                                if (value instanceof PdfDictionary) {
                                    //single function given, create an array containing it
                                    PdfFunction function = 
                                            PdfFunction.createFunction((PdfDictionary) value);
                                    value = new PdfArray(new RtfContentHandler[] {(RtfContentHandler) function}, null);
                                }
                                output.writeObject((byte) 1, (PdfArray) value);
                                break;

                                default:
                                logUnsupported(
                                        "PDFGraphics:parameter:"+name+
                                        "="+value
                                        );
                            }
                        }
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
            break;

            case 'U':
                if (length == 1)
                    logUnsupported(
                            "PDFGraphics:parameter:U="+value
                            );
                else {
                    switch (name.charAt(1)) {
                        case 'C':
                        if (length == 2) {
                            logUnsupported(
                                    "PDFGraphics:parameter:UC="+value
                                    );
                        }
                        else {
                            switch (name.charAt(2)) {
                                // UCR and UCR2 mirror BG and BG2, writing raw record 1 instead of
                                // 0; UCR2 also maps a name value to null first.
                                case 'R': //undercolor removal
                                if (length == 3) {
                                    //write undercolor removal function
                                    output.writeRaw((byte) 1, 
                                            PdfFunction.createFunction((PdfDictionary) value) 
                                            );
                                }
                                else {
                                    switch (name.charAt(3)) {
                                        case '2': 
                                        //undercolor removal
                                        //write undercolor removal function
                                        //if default function is used then erase the previous function
                                        if (value instanceof PdfName)
                                            value = null;
                                        output.writeRaw((byte) 1, 
                                                PdfFunction.createFunction((PdfDictionary) value)
                                                );
                                        break;

                                        default:
                                        logUnsupported(
                                                "PDFGraphics:parameter:"+name+
                                                "="+value
                                                );
                                    }
                                }
                                break;

                                default:
                                logUnsupported(
                                        "PDFGraphics:parameter:"+name+
                                        "="+value
                                        );
                            }
                        }
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
            break;

            case 'c':
                if (length == 1)
                    logUnsupported(
                            "PDFGraphics:parameter:c="+value
                            );
                else {
                    switch (name.charAt(1)) {
                        // Nonstroking alpha is wrapped like CA but written with sequence code 11.
                        case 'a':
                        if (length == 2) {
                            //nonstroking alpha
                            output.writeSequence((byte) 11, 
                                    new FaceCollection(value)
                                    );
                        }
                        else {
                            logUnsupported(
                                    "PDFGraphics:parameter:"+name+
                                    "="+value
                                    );
                        }
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
                break;

            case 'o':
                if (length == 1)
                    logUnsupported(
                            "PDFGraphics:parameter:o="+value
                            );
                else {
                    switch (name.charAt(1)) {
                        // Nonstroking overprint is written as boolean record 3.
                        case 'p':
                        //nonstroking overprint
                        output.writeBoolean((byte) 3, 
                                ((BooleanValue) value).booleanValue()
                                );
                        break;

                        default:
                        logUnsupported(
                                "PDFGraphics:parameter:"+name+
                                "="+value
                                );
                    }
                }
                break;

            default:
            // Any key starting with a character not handled above is logged as unsupported.
            logUnsupported(
                    "PDFGraphics:parameter:"+name+
                    "="+value
                    );
                break;
        }
    }

    /**
        Processes a form XObject as a subroutine 
        using the resources of the form. 
        */
    public void processForm (PdfStream form) 
        throws AbortedException, IOException, PdfException 
    {
        //store reference to existing resources
        PdfDictionary origResources = resources;
        // operandStack belongs to the parser itself and is saved with resources, because the
        // nested parseContent call reuses this same parser object.
        List origOperandStack = this.operandStack;

        //implicitly invoke q
        InputStream input = null;
        // The saving record is written before the try, so the restore in finally always pairs with
        // it, even when the matrix or the content fails.
        output.writeMap((byte) 4, (List) null);
        try {
            //transform the current coordinate system by the form matrix
            PdfArray matrix = form.getArray("Matrix");
            // The form Matrix is written with the cm record, so it composes with the current
            // transformation inside the saved state.
            if (matrix != null) { //matrix is optional
                output.writeList((byte) 2, 
                        Arrays.asList(matrix.toArray())
                        );
            }

            //assign resources of the form
            PdfDictionary formResources = form.getDictionary2("Resources");
            // A form without Resources falls back to the caller's resources.
            this.resources = (formResources != null) ? formResources : origResources;
            // A fresh operand stack keeps operands collected inside the form separate from the
            // caller's.
            this.operandStack = new ArrayList(8);
            //parse the content of the form
            input = form.openStream(true);
            // Re-enters the tokenizer on the form's content, so nested forms recurse through Do,
            // processForm and parseContent again.
            parseContent(input);
        }
        catch (PdfParseException pe) {
            // Parse errors are wrapped so callers only see PdfException.
            throw new PdfException(pe);
        }
        finally {
            // Cleanup order: close the content stream, write the restore that matches the saved
            // state, then restore the caller's resources and operand stack, so the caller
            // continues where it left off even after an exception.
            IoUtils.closeInputStream(input);
    
            //implicitly invoke Q
            output.writeSet((byte) 4, (List) null);
        
            //restore the caller's resources
            this.resources = origResources;
            this.operandStack = origOperandStack;
        }
    }

    /**
        Parses an image stream and caches the result in the stream.
        */
    public WritableImage parseImage (PdfStream imageStream, boolean inline) 
        throws PdfParseException 
    {
        // XObject images are skipped, returning null, whenever the output's current tag is 1. The
        // decoded result is stored on the stream under the " CachedImage " key at the end, so a
        // stream seen again is answered from that entry without decoding.
        if (!inline && (output.getTag() == 1))
            return null;

        //check first if image data allready converted
        if (imageStream.hasKey(" CachedImage ")) //pick it
            return (WritableImage) imageStream.getObject(" CachedImage ");

        //read the image dictionary and fetch all relevant data from it
        if (inline) {
            // Counts consecutive inline images and logs every hundredth; an XObject image resets
            // the count. For example the 100th and the 200th inline image in a row are each logged
            // together with their count.
            if ((++imageCounter % 100) == 0)
                logUnsupported("PDFGraphicsParser:parserImage:Inline image flood detected:"+
                        imageCounter
                        );
        }
        else
            imageCounter = 0;
        // Width and Height default to 0, which later yields a null image for raw data; values
        // beyond int range are rejected because the image buffers are sized with ints.
        RtfContentHandler filter = imageStream.getPdfObject("Filter");
        long imageWidth = imageStream.getNumberAsLong("Width", 0);
        long imageHeight = imageStream.getNumberAsLong("Height", 0);
        // The image name comes from the stream's getMeasurable value and is passed to the JPEG
        // decoders and to ImageBuffer.
        String name = Strings.toString(imageStream.getMeasurable());
        if (imageWidth > Integer.MAX_VALUE) {
            throw new PdfException("PDFGraphicsParser:parseImage:Too wide:"+
                    imageWidth
                    );
        }
        if (imageHeight > Integer.MAX_VALUE) {
            throw new PdfException("PDFGraphicsParser:parseImage:Too high:"+
                    imageHeight
                    );
        }
    
        //parse soft mask, if any
        WritableImage softMaskImage;
        // A soft mask is itself an image stream, decoded recursively with the same inline flag, so
        // it also counts toward the flood check and is cached on its own stream. A Mask entry
        // without SMask is logged and ignored.
        PdfStream maskImage = imageStream.getStream("SMask");
        if (maskImage != null)
            softMaskImage = parseImage(maskImage, inline);
        else
        if (imageStream.getPdfObject("Mask") == null)
            softMaskImage = null;
        else {
            softMaskImage = null;
            logUnsupported("PDFGraphics:parseImage:Image masks not supported");
        }

        RtfContentHandler pdfColorSpace = imageStream.getPdfObject("ColorSpace");
        PdfArray decode = imageStream.getArray("Decode");
        BooleanValue imageMaskValue = imageStream.getBoolean("ImageMask");
        // ImageMask counts as true only when the entry is present and true.
        boolean isImageMask = (imageMaskValue != null) && 
            imageMaskValue.booleanValue();
        // Image masks have their color space dropped, and their decode array is kept only when its
        // two entries convert to the ints 0 and 1 in either order; any other length, values or
        // unreadable entries set it to null.
        if (isImageMask) {
            //image masks have no color space
            pdfColorSpace = null;

            //only [0 1] and [1 0] decode arrays are accepted for image masks
            if (decode != null) {
                if (decode.size() == 2) {
                    try {
                        PdfNumber decodeMin = decode.getNumber(0);
                        PdfNumber decodeMax = decode.getNumber(1);
                        int minValue = decodeMin.intValue();
                        int maxValue = decodeMax.intValue();
                        if (!(((minValue == 0) && (maxValue == 1)) ||
                               ((minValue == 1) && (maxValue == 0)))
                               ) {
                            decode = null;
                        }
                    }
                    catch (Throwable e) {
                        //ignore
                        decode = null;
                    }
                }
                else
                    decode = null;
            }
        }
        else
        if (filter instanceof PdfName && 
            ((PdfName) filter).getName().equals("JPXDecode")
            ) {
            // JPXDecode images drop the Decode array before the color space is built.
            decode = null;
        }

        // The decode array, when present, is folded into the color space used for both the JPEG
        // and the raw-data paths.
        PdfColorSpace colorSpace = 
            getColorSpaceWithDecode(pdfColorSpace, decode);
        WritableImage image;
        if (filter instanceof PdfName && 
            ((PdfName) filter).getName().equals("DCTDecode") 
            ) {
            //JPEG image
            InputStream jpegInput = imageStream.openStream(false);
            try {
                ImageDecoder decoder = null;
                try {
                    // The image/jpeg decoder is looked up for every DCT image; a missing decoder
                    // is handled by the NotFoundException fallback.
                    decoder = ImageLoader.getImageDecoder("image/jpeg");
                    // Gray and RGB JPEGs, with three components or fewer, are decoded fully by the
                    // decoder; four-component data is decoded to a raw raster and converted here.
                    int numColors = colorSpace.getNumComponents();
                    if (numColors <= 3) {
                        //let the decoder handle grayscale and RGB images
                        image = ImageUtils.toCompatibleImage(
                                ImageLoader.toBufferedImage(decoder.readImage(name, jpegInput, true), null) 
                                );
                    }
                    else {
                        //read first bytes of data to find out the Adobe application marker color mode
                        byte[] startData = new byte[1024];
                        // The first 1024 bytes are read ahead and pushed back, so the APP14 search
                        // can inspect them while the decoder still gets the full stream; noRead
                        // may be smaller for short data.
                        jpegInput = new PushbackInputStream(jpegInput, startData.length);
                        int noRead = IoUtils.readFully(jpegInput, startData);
                        ((PushbackInputStream) jpegInput).unread(startData, 0, noRead);

                        //decode four component data separately (because that method returns the raw data)
                        Raster raster = decoder.decodeRaster(name, jpegInput);
                        
                        //check if color transform flag was set
                        byte transformFlag = findJpegColorTransform(startData); 
                        // The transform value from the Adobe segment selects the conversion: 0, or
                        // no segment at all, means CMYK and 2 means YCCK, while 1 and any other
                        // value throw.
                        switch (transformFlag) {
                            case 0: //inverted CMYK
                                image = convertCmykRaster(raster);
                                break;

                            case 1: //YCbCr
                                throw new PdfException("PDFGraphics:parseImage:YCbCR JPEG "+
                                        "images not supported"+
                                        transformFlag
                                        );

                            case 2: //inverted YCCK converted to RGB
                                image = convertYcckRaster(raster);
                                break;

                            default:
                                throw new PdfException(
                                        "PDFGraphics:parseImage:Unsupported "+
                                        "JPEG color transform:"+transformFlag
                                        );
                        }
                    }
                }
                catch (NotFoundException e) {
                    //no JPEG decoder available, only three component images are supported
                    if (colorSpace.getNumComponents() != 3) 
                        throw new PdfException("PDFGraphicsParser:parseImage:CMYK JPEG not supported (consider installing ImageIO)");
                    // Without a JPEG decoder only three-component JPEGs are handled, through a
                    // generic image load; any other component count throws.
                    image = ImageUtils.toCompatibleImage(
                            ImageLoader.toBufferedImage(
                                ImageLoader.getImage(name, jpegInput, true)
                                )
                            );
                }
                finally {
                    // The decoder is reset in every case, including when decoding fails.
                    if (decoder != null)
                        decoder.reset();
                }
            }
            catch (IOException ioe) {
                // I/O failures while decoding JPEG data are rethrown as PdfException with the
                // cause attached.
                throw new PdfException("PDFGraphicsParser:parseImage:JPEG image decoding failed:", ioe);
            }
            finally {
                // Closes jpegInput, which by now may be the pushback wrapper around the opened
                // stream.
                IoUtils.closeInputStream(jpegInput);
            }
        }
        else {
            // BitsPerComponent defaults to 1 when absent; after the range check it is passed as a
            // byte when the buffer is created.
            long dataLength = imageStream.getNumberAsLong("Length", 0);
            long bpc = imageStream.getNumberAsLong("BitsPerComponent", 1);
            if (dataLength > Integer.MAX_VALUE) {
                throw new PdfException("PDFGraphicsParser:parseImage:Too "+
                        "large:"+dataLength
                        );
            }
            if (bpc > Integer.MAX_VALUE) {
                throw new PdfException("PDFGraphicsParser:parseImage:Too "+
                        "deep:"+bpc
                        );
            }
            // Either dimension at zero, including a missing Width or Height, skips decoding and
            // yields a null image.
            if (imageWidth > 0 && imageHeight > 0) {
                BufferedImage sourceImage = 
                    PdfColorSpace.createCompatibleImage(
                        (int) imageWidth, 
                        (int) imageHeight, 
                        (byte) bpc, 
                        colorSpace
                        );
                DataBuffer dataBuffer = sourceImage.getRaster().getDataBuffer();

                //read image data
                DataInputStream input = 
                    new DataInputStream(imageStream.openStream(true));
                try {
                    // Only byte-backed buffers are filled, with exactly as many bytes as the
                    // buffer holds; a shorter stream makes readFully throw an EOFException, which
                    // the catch below logs.
                    if (dataBuffer instanceof DataBufferByte) {
                        input.readFully(((DataBufferByte) dataBuffer).getData());
                    }
                    else {
                        logUnsupported("PDFGraphicsParser:parseImage:Unsupported transfer type");
                    }
                }
                catch (Throwable e) {
                    if (debugEnabled)
                        e.printStackTrace();
                    else
                        logException("PDFGraphicsParser:parseImage:Image read failed", e);
                }
                finally {
                    IoUtils.closeInputStream(input);
                }

                //convert to a compatible image buffer
                BufferedImage compatibleImage = ImageUtils.toCompatibleBuffer(sourceImage);
                image = new ImageBuffer(name, compatibleImage, null);
            }
            else
                image = null;
        }

        // Image masks are decoded but then discarded as unsupported; a soft mask is applied only
        // to an image that survives.
        if (image != null) {
            if (isImageMask) {
                if (debugEnabled)
                    logDebug("PDFGraphics:parseImage:Image masks not supported");
                image = null;
            }
            else
            if (softMaskImage != null)
                image = applySoftMask(image, softMaskImage);
        }

        // The result is stored on the stream even when it is null.
        imageStream.putObject(" CachedImage ", image);
        return image;
    }

    public PdfDictionary parseInlineImageHeader (List operands) 
        throws PdfParseException 
    {
        //add operands as a dictionary 
        //operand list is ordered as 
        //(key1 value1 key2 value2...)
        //operator list uses abbreviations 
        //which are expanded to full names
        PdfDictionary dict = new PdfDictionary(10, null);
        // Holds the pending key between a key name and its value; a name arriving while a key is
        // pending is that key's value and is expanded as a filter or color space abbreviation. For
        // W 10 CS RGB F Fl the dictionary gets Width 10, ColorSpace DeviceRGB and Filter
        // FlateDecode.
        PdfName name = null;
        for (int i=0; i<operands.size(); i++) {
            Object operand = operands.get(i);
            if (operand instanceof PdfName) {
                if (name != null) {
                    //must be filter names, expand them
                    operand = expandInlineImageFilter((PdfName) operand);
                    dict.putObject(name, operand);
                    name = null;
                }
                else
                    name = expandInlineImageKey((PdfName) operand);
            }
            else
            if (operand instanceof String) {
                //it is color space or bool
                if (operand.equals("true"))
                    operand = BooleanValue.TRUE;
                else
                if (operand.equals("false"))
                    operand = BooleanValue.FALSE;
                dict.putObject(name, operand);
                name = null;
            }
            else
            if (operand instanceof Number ||
                operand instanceof PdfDictionary ||
                operand instanceof PdfArray
               )
            { //numbers, arrays and dicts are easy
                if (name != null) {
                    dict.putObject(name, operand);
                    name = null;
                }
                else
                    throw new PdfException("PDFGraphics:parseImage:Nameless value:"+operand);
            }
            else
                throw new PdfException("PDFGraphics:parseImage:Unexpected inline image "+
                        "header operand:"+operand
                        );
        }

        return dict;
    }

    /**
     * Unknown names, including keys already spelled in full such as Width, are returned unchanged.
     */
    public PdfName expandInlineImageKey (PdfName name) {
        try {
            return INLINE_IMAGE_KEY_NAMES[
                inlineImageKeyIndex.index(name.getName())
                ];
        }
        catch (NotFoundException nfe) {
            return name;
        }
    }

    public PdfName expandInlineImageFilter (PdfName name) {
        try {
            return INLINE_IMAGE_FILTER_NAMES[
                inlineImageFilterIndex.index(name.getName())
                ];
        }
        catch (NotFoundException nfe) {
            return name;
        }
    }

    /**
        Processes a content stream using the given resources and output.
        */
    public void processContents (
        PdfStream content, 
        PdfDictionary pageResources, 
        TaggedValueWriter output
        )
        throws AbortedException, PdfException 
    {
        // Installs the page resources and the output that every operator, image and form step
        // reads, and resets the inline image counter, before processStream runs the content.
        this.resources = pageResources;
        this.output = output;
        imageCounter = 0;

        try {
            //process the actual content
            this.processStream(content);
        }
        catch (IOException e) {
            // I/O failures and parse failures are both rethrown as PdfException.
            throw new PdfException(e);
        }
        catch (PdfParseException e) {
            throw new PdfException(e);
        }
    }

}
