package com.nortatix.graphics.codec;

import com.nortatix.core.Dynamic;
import com.nortatix.publishor.BinaryImageEncoder;
import com.nortatix.publishor.DirectByteArrayOutputStream;
import com.nortatix.publishor.ImageOptions;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.LittleEndianReader;
import com.nortatix.publishor.OctreeColorReducer;
import com.nortatix.publishor.QuantizingFilter;
import com.nortatix.publishor.RandomAccessSource;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;

/**
 * BMP file encoder.  This class supports the Microsoft Device Independent
 * Bitmap file format.
 */
public class BMPEncoder extends BinaryImageEncoder implements Dynamic {
    /**
     * Sizes of the 14-byte file header and of the three DIB header versions; buildFileHeader and
     * the determine methods tell the versions apart only by these exact values.
     */
    public static final short FILE_HEADER_SIZE = 14;
    public static final short BITMAP_CORE_HEADER_SIZE = 12;
    public static final short INFO_HEADER_SIZE = 40;
    public static final short V4_HEADER_SIZE = 108;

    // these contants represent the number of bits per pixel
    public static final short BIT_COUNT_0 = 0;
    public static final short BIT_COUNT_1 = 1;
    public static final short BIT_COUNT_4 = 4;
    public static final short BIT_COUNT_8 = 8;
    public static final short BIT_COUNT_16 = 16;
    public static final short BIT_COUNT_24 = 24;
    public static final short BIT_COUNT_32 = 32;
    // compression types of a BMP file
    public static final int COMPRESSION_RGB = 0; // uncompressed
    public static final int COMPRESSION_RLE8 = 1; // 8-bit run length encoded
    public static final int COMPRESSION_RLE4 = 2; // 4-bit run length encoded
    public static final int COMPRESSION_BITFIELDS = 3;
    public static final int COMPRESSION_JPEG = 4;
    //these constants are for encoding BMP files
    public static final int MODE_RAW = 0;
    public static final int MODE_RLE8 = 1;
    public static final int MODE_RLE4 = 2;
    public static final int MODE_BITFIELDS = 3;

    private static final int INT_BYTES =         4; // number bytes in an int or float
    private static final int OFFSET_8 =          8;
    private static final int BITMAP_OFFSET_FIELD =         10; // the offset field of the bitmap file header
    private static final int OFFSET_DIB_HEADER =         14; // offset in the DIB of the DIB header
    private static final int INFO_OFFSET_20 =         20;
    private static final int COLOR_BITS_32 =         32;
    private static final int COLOR_BITS_16 =         16;
    private static final int BITMAP_CORE_OFFSET =         12;
    private static final int BITFIELDS_COUNT =         3;// number of color bitfields, Red, Green, and Blue mask
    private static final int MASK_COUNT_4 =         4; // number of bytes per color table entry or bitfield mask

    /**
     * The two bytes spell "BM", the signature every BMP file starts with.
     */
    private static final byte[] BMP_MAGIC =
    {
        (byte) 0x42, (byte) 0x4d
    };

    private static final byte ZERO_BYTE = 0x00, ONE_BYTE = 0x01, TWO_BYTE = 0x02, THREE_BYTE = 0x03;
    //true means compression should be used if appropriate;
    //false means it should not be used
    private static boolean compressionAllowed;

    private static int defaultRgb = 0xFFFFFFFF;//(0xFF,0xFF,0xFF)

    static {
        //check if compression has been disallowed
        try {
            // Setting the system property BMPEncoder.disallowCompression to true turns compression
            // off for every encoder without an override. A failure reading the property, such as a
            // SecurityException, leaves compression on.
            compressionAllowed = ! (Boolean.getBoolean("BMPEncoder." + "disallowCompression"));
        } catch (Throwable ex) {
            compressionAllowed = true;
        }
        //check if debugging information is needed.
        try {
            debug = Boolean.getBoolean("BMPEncoder." + "debug");
        } catch (Throwable ex) {
        }
    }

    /**
     * Overrides the global compression setting when not null.
     */
    private Boolean alphaOverride;

    private static boolean debug; //set in static block;

    /**
     * Constructs a <code>BMPEncoder</code>
     */
    public BMPEncoder() {
        // A null override makes isAlpha fall back to the global compressionAllowed setting.
        this((Boolean) null);
    }

    /**
     * Constructs a <code>BMPEncoder</code>.  The alpha argument designates whether
     * alpha channels should be considered, and thus whether compression
     * should be used.
     * @param alpha if alpha should be supported.
     */
    public BMPEncoder( boolean alpha) {
        this( alpha ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Constructs a <code>BMPEncoder</code>.  The alpha argument designates whether
     * alpha channels should be considered, and thus whether compression
     * should be used.
     * @param alpha if alpha should be supported.
     */
    public BMPEncoder( Boolean alpha) {
        alphaOverride = alpha;
    }

    /**
     * Encodes a <code>RenderedImage</code> into BMP format and writes the data to the output stream.
     *
     * @param ri the image to encode.  It can be compressed or transparent.
     * @param options the ImageOptions.  This can be null.  Certain options are
     * supported: background color and alpha.
     * @param out the OutputStream to write to.
     * @exception IOException thrown for any error reading or writing the image
     */
    public void encode(RenderedImage ri, ImageOptions options, OutputStream out) throws IOException {
        int w = ri.getWidth();
        int h = ri.getHeight();
        ColorModel cm = ri.getColorModel();
        // A non-null compression level in the options wins over the encoder's own alpha setting.
        // Any nonzero level turns compression on.
        boolean compressed = resolveAlpha(options);
        //determine number of bits needed to store the number of colors
        short bits;
        //determine the number of bytes needed per row
        int rowBytes;
        //determine the number of colors
        short colors;
        //determine the compression type
        int compression;

        int rgb = resolveBackgroundRgb(options);
        byte[][] colormap = null;

        //set the number of bits, colors, and bytes per row
        if (cm instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) cm;
            // The map size decides the bit depth: up to 2 entries gives 1 bit, up to 16 gives 4,
            // up to 256 gives 8, and anything larger gives 24 bits with no table.
            colors = (short) icm.getMapSize();
            if (colors <= 2) {
                bits = BIT_COUNT_1;
                // Example: w = 10 gives (10 + 7) / 8 = 2 bytes per row before padding.
                rowBytes = (w + 7) / 8; // divide by 8 rounding up
                //compression only used for 4 and 8 bit
                compression = COMPRESSION_RGB;
            } else if (colors <= 16) {
                bits = BIT_COUNT_4;
                // Two pixels share a byte, so w = 5 gives 3 bytes.
                rowBytes = (w + 1) / 2;
                //compression only used for 4 and 8 bit
                compression = compressed ? COMPRESSION_RLE4 : COMPRESSION_RGB;
            } else if (colors <= 256) {
                bits = BIT_COUNT_8;
                rowBytes = w;
                //compression only used for 4 and 8 bit
                compression = compressed ? COMPRESSION_RLE8 : COMPRESSION_RGB;
            } else {
                bits = BIT_COUNT_24;
                rowBytes = w * 3;
                // color map not used
                colors = 0;
                compression = COMPRESSION_RGB;
            }
            if (colors > 0) {
                // The colormap rows are ordered blue, red, green, alpha (indices 0 to 3).
                // writeInfoHeader relies on this order when it writes the B, G, R table entries.
                colormap = new byte[4][colors];
                icm.getReds(colormap[1]);
                icm.getGreens(colormap[2]);
                icm.getBlues(colormap[0]);
                icm.getAlphas(colormap[3]);
            }
        } else { // falls through to fullcolor case
            // A single-band image without a palette is written as 8-bit indices. colormap stays
            // null, so writeInfoHeader emits a 256-entry grayscale ramp in its place.
            if (ri.getSampleModel().getNumBands() == 1) {
                // use color map
                bits = BIT_COUNT_8;
                rowBytes = w;
                colors = 256;
                //compression only used for 4 and 8 bit
                compression = compressed ? COMPRESSION_RLE8 : COMPRESSION_RGB;
            } else {
                // full color
                bits = BIT_COUNT_24;
                rowBytes = w * 3;
                // color map created later
                colors = 0;
                compression = COMPRESSION_RGB;
            }
        }

        //check for 8 bit compression
        QuantizingFilter filter = null;
        // A 24-bit image is turned into 8-bit RLE only when the quantizer reports zero error,
        // meaning 256 colors reproduce it exactly. Otherwise it stays uncompressed 24-bit.
        if (compressed && bits == BIT_COUNT_24) {
            filter = new QuantizingFilter(256, ri);
            OctreeColorReducer quantizer = filter.getQuantizer();
            //check that this worked
            if (quantizer.getError() == 0.0f) {
                IndexColorModel icm = quantizer.getPalette();
                colors = (short) icm.getMapSize();
                colormap = new byte[4][colors];
                icm.getReds(colormap[1]);
                icm.getGreens(colormap[2]);
                icm.getBlues(colormap[0]);
                icm.getAlphas(colormap[3]);
                bits = BIT_COUNT_8;
                // rowBytes is not used on the RLE8 path, because the size comes from the encoded
                // buffer.
                rowBytes = 0; // unknown yet
                compression = COMPRESSION_RLE8;
            }
        }
        //depending on the compression report the size of the image and
        //if the compression is needed, calculate it and return the stream.
        int size = -1;
        short padding = 0;
        DirectByteArrayOutputStream bout = null;
        try {
            switch (compression) {
                case COMPRESSION_RLE4:
                    bout = encodeRle4(ri, filter);
                    size = bout.size();
                    break;
                case COMPRESSION_RLE8:
                    bout = encodeRle8(ri, filter);
                    size = bout.size();
                    break;
                case COMPRESSION_RGB:
                default:
                    bout = null;
                    // number of bytes over 4 byte boundary
                    padding = (short) (rowBytes % 4);
                    if (padding > 0) {
                        padding = (short) (4 - padding);
                    }
                    size = h * (rowBytes + padding);
                    break;
            }

            // The order is fixed: file header, then info header with its color table, then pixels.
            // The offset in the file header assumes exactly 4 * colors table bytes follow the
            // 40-byte info header.
            writeFileHeader(size, colors, out);

            writeInfoHeader(size, colors, ri, colormap, compression, bits, rgb, out);

            writePixels(ri, bout, padding, compression, bits, rgb, out);
        } finally {
            // The compressed buffer is released even if a write throws.
            IoUtils.closeQuietly(bout);
        }
        out.flush();
    }

    /**
     * Return string denoting this codec.
     */
    public String toString(){
        return "BMPEncoder";
    }

    /**
     *
     * @param allBytes byte array of dib data which includes dib header and color data and pixel data
     * @param dataOffset offset of the pixel data from the start of the dib header, or 0 to compute it
     * @param bitmapSize size of the pixel data, or 0 to compute it
     * @param fileSize total size of the bmp file, or 0 to compute it
     * @return byte array that is the file header for a BMP formatted file.
     */
    private static byte[] buildFileHeader( byte[] allBytes, int dataOffset, int bitmapSize, int fileSize) {
        //the byte array that will cotain the bitmap headers
        //"BM"| size of file | reserved | pos of data |
        byte header[] = new byte[FILE_HEADER_SIZE];
        //get size of the dib part, i.e. info header or core header
        int dibSize = LittleEndianReader.readIntAt(allBytes, FILE_HEADER_SIZE);
        int offset = FILE_HEADER_SIZE;
        //get the offset or figure it out
        int posData = offset;
        int colorOffset  = 0;
        // A dataOffset larger than the DIB header size is taken as an offset from the start of the
        // DIB. A smaller or equal one is ignored, and the color table size is computed instead.
        if (dataOffset > 0) {
            //data is at offset from beginning of dib section
            if (dataOffset > dibSize) {
                posData += dataOffset;
            } else {
                colorOffset  = determineColorOffset(allBytes, dibSize);
                // Example: a 40-byte header with an 8-bit table and color count 0 gives posData =
                // 14 + 1024 + 40 = 1078.
                posData += colorOffset  + dibSize;
            }
        } else { //try and figure it out.
            colorOffset  = determineColorOffset(allBytes, dibSize);
            posData += colorOffset  + dibSize;
        }

        //determine the size of the bitmap
        int size;
        // An explicit file size wins, then an explicit bitmap size, and only then the size
        // computed from the header.
        if (fileSize > 0) {
            size = fileSize;
        } else if (bitmapSize > 0) {
            size = posData + bitmapSize;
        } else  {
            size = posData + determineBitmapSize(allBytes, dibSize);
        }

        //store the magic bytes "BM"
        header[0] = (byte) 0x42;
        header[1] = (byte) 0x4d;
        //split the bitmap size into 4 bytes
        header[2] = (byte) (size & 0x000000ff);
        header[3] = (byte) ((size & 0x0000ff00) >> 8);
        header[4] = (byte) ((size & 0x00ff0000) >> 16);
        header[5] = (byte) ((size & 0xff000000) >> 24);
        //reserved bytes are zeroes 6 through 9
        header[6] = ZERO_BYTE;
        header[7] = ZERO_BYTE;
        header[8] = ZERO_BYTE;
        header[9] = ZERO_BYTE;
        //store the offset field in a dword,which is 4 byte unsigned
        header[10] = (byte) (posData & 0x000000ff);
        header[11] = (byte) ((posData & 0x0000ff00) >> 8);
        header[12] = (byte) ((posData & 0x00ff0000) >> 16);
        header[13] = (byte) ((posData & 0xff000000) >> 24);

        return header;
    }

    /**
     * Returns the number of bytes in one row of depth data, padded to a
     * 32 bit boundary, multiplied by the height.
     *
     * @param width - width of bitmap
     * @param height - height of bitmap
     * @param depth - bit count, the number of bits to store a pixel
     * @return padded row bytes multiplied by the height
     */
    private static int computeRowBytes( int width, int height, int depth) {
        //multiply width by depth to determine the number of bits in a row
        int bits = width * depth;
        // bitmap rows pad to 32 bit boundaries
        int remainder = bits % 32;
        if (remainder != 0) {
            bits += 32 - remainder;
        }
        return bits / 8 * height;
    }

    /**
     * Determine the size of pixel data in the Microsoft Device Independent
     * Bitmap format from the info about the data.  The size field of the
     * header is used when set, otherwise the size is computed.
     *
     * @param dib - byte array with the file header space followed by the dib header
     * @param dibHdrSize - size of the dib header
     * @return size of pixel data section in a bitmap file, or 0 if unsupported.
     */
    private static int determineBitmapSize( byte[] dib, int dibHdrSize) {
        //declare
        int bitmapSize = 0;
        //in an info and v4 header the bitmap size field is at offset 34 of dib array
        if (dibHdrSize == INFO_HEADER_SIZE ||
                dibHdrSize == V4_HEADER_SIZE) {
            // The image size field of info and V4 headers sits at byte 34 (14 + 20). A 0 there
            // means it was left for the reader to compute.
            bitmapSize = LittleEndianReader.readIntAt(dib, OFFSET_DIB_HEADER + 20);
        }

        if (bitmapSize == 0) {

            // images width in pixels
            int width = LittleEndianReader.readIntAt(dib, OFFSET_DIB_HEADER + 4);
            //images height
            long height = LittleEndianReader.readIntAt(dib, OFFSET_DIB_HEADER + 8);
            //use the absolute value of height
            if (height < 0) {
                height = -height;
            }

            int bitCount;
            int compression;

            switch (dibHdrSize) {
                case BITMAP_CORE_HEADER_SIZE:
                    bitCount = LittleEndianReader.readShortAt(dib, OFFSET_DIB_HEADER + 10);
                    switch (bitCount) {
                        case 1:
                        case 2:
                        case 4:
                        case 8:
                        case 24:
                            bitmapSize = computeRowBytes(width, (int) height, bitCount);
                            break;
                        default:
                            if (debug) {
                                System.err.println(new StringBuffer().append("BMPEncoder:").append("determineBitmapSize").
                                        append(":Unsupported bitcount:").append('\'').append(bitCount).append('\'').append(" for BMP version 2.").toString());
                            }
                            //bitmapSize stays zero
                            break;
                    }
                    break;
                case INFO_HEADER_SIZE:
                case V4_HEADER_SIZE: //fall through
                    bitCount = LittleEndianReader.readShortAt(dib, OFFSET_DIB_HEADER + 14);
                    switch (bitCount) {
                        case 1:
                        case 4:
                        case 8:
                        case 24:
                            // For info headers, only uncompressed data is sized. Compressed data
                            // has no computable size from the header alone.
                            compression = LittleEndianReader.readIntAt(dib, OFFSET_DIB_HEADER + 16);
                            if (compression == COMPRESSION_RGB) {
                                bitmapSize = computeRowBytes(width, (int) height, bitCount);
                            }else {
                                if (debug) {
                                    System.err.println(new StringBuffer().append("BMPEncodeer:").append("determineBitmapSize").
                                            append(":Unsupported compression:").append('\'').append(compression).append('\'').append(".").toString());
                                }
                                bitmapSize = 0;
                            }
                            break;
                        case 16:
                        case 32:
                            if (debug) {
                                System.err.println(new StringBuffer().append("BMPEncodeer:").append("determineBitmapSize").
                                        append(":Unsupported bit count").append('\'').append(bitCount).append('\'').append(".").toString());
                            }
                            bitmapSize = 0;
                            break;
                        // Any other bit count, including 2, leaves the size at 0.
                        default:
                            break;
                    } //end inner switch
                    break;
                default:
                    if (debug) {
                        System.err.println(new StringBuffer().append("BMPEncoder:").append("determineBitmapSize").
                                append(":Unsupported BMP version.").toString());
                    }
                    bitmapSize = 0;
                    break;
            } //end outer switch
        } //end if size field in dib header is set
        return bitmapSize;
    }

    /**
     * Calculate the size of the color table (map) used in a BMP.
     *
     * @param dib - byte array with the file header space followed by the dib header.
     * @param dibHdrSize - size of the dib header, should be read before.
     * @return byte offset from end of dib header to pixel data
     */
    private static int determineColorOffset( byte[] dib, int dibHdrSize) {
        int colorOffset = 0;

        int colorCount;
        int bitCount;
        int compression;
        switch (dibHdrSize) {
            case BITMAP_CORE_HEADER_SIZE:
                bitCount = LittleEndianReader.readShortAt(dib, OFFSET_DIB_HEADER + 10);
                switch (bitCount) {
                    case 1:
                        colorOffset = 6;
                        break;
                    case 2:
                        colorOffset = 12;
                        break;
                    case 4:
                        colorOffset = 48;
                        break;
                    case 8:
                        colorOffset = 768;
                        break;
                    case 24:
                        break;
                    default:
                        if (debug) {
                            System.err.println(new StringBuffer().append("BMPEncoder:").append("determineColorOffset").
                                    append(":Unsupported bitcount:").append('\'').append(bitCount).append('\'').append(" for BMP version 2.").toString());
                        }
                        colorOffset = 0;
                        break;
                }
                break;
            case INFO_HEADER_SIZE:
            case V4_HEADER_SIZE: //fall through

                bitCount = LittleEndianReader.readShortAt(dib, OFFSET_DIB_HEADER + 14);
                switch (bitCount) {
                    // The 1-bit case always counts two entries and ignores the header's color
                    // count.
                    case 1:
                        colorOffset = 8;
                        break;
                    case 4:
                        //color count is read, the number is an int
                        colorCount = LittleEndianReader.readIntAt(dib, OFFSET_DIB_HEADER + 32);
                        //no count, then use the full table for the bit count
                        if (colorCount == 0) {
                            colorOffset = 64;
                        } else if (colorCount > 16) {
                            colorCount = 16;
                            colorOffset = MASK_COUNT_4 * colorCount;
                        } else {
                            colorOffset = MASK_COUNT_4 * colorCount;
                        }
                        break;
                    case 8:
                        //color count is read, the number is an int
                        colorCount = LittleEndianReader.readIntAt(dib, OFFSET_DIB_HEADER + 32);
                        //no count, then use the full table for the bit count
                        if (colorCount == 0) {
                            colorOffset = 1024;
                        } else if (colorCount > 256) {
                            colorCount = 256;
                            colorOffset = MASK_COUNT_4 * colorCount;
                        } else {
                            colorOffset = MASK_COUNT_4 * colorCount;
                        }
                        break;
                    case 16:
                    case 32:
                        compression = LittleEndianReader.readIntAt(dib, OFFSET_DIB_HEADER + 16);
                        // With BITFIELDS compression, three 4-byte masks (12 bytes) sit between
                        // the header and the pixels.
                        colorOffset =   compression == COMPRESSION_BITFIELDS ? MASK_COUNT_4 * BITFIELDS_COUNT : 0;
                        break;
                    case 24:
                        //default
                        break;
                    default:
                        if (debug) {
                            System.err.println(new StringBuffer().append("BMPEncoder:").append("determineColorOffset").
                                    append(":Unsupported bitcount:").append('\'').append(bitCount).append('\'').
                                    append(" for BMP version ").append(dibHdrSize == INFO_HEADER_SIZE ? 3 : 4).
                                    append(".").toString());
                        }
                        colorOffset = 0;
                        break;
                } //end inner switch
                break;
            // Header sizes other than 12, 40 and 108 give a color offset of 0.
            default:
                if (debug) {
                    System.err.println(new StringBuffer().append("BMPEncoder:").append("determineColorOffset").append(":Unsupported BMP version.").toString());
                }
                break;
        } //end of outer switch
        return colorOffset;
    }

    /**
     * Determines whether alpha should be included.
     */
    public boolean resolveAlpha(ImageOptions options) {
        // Null options or a null compression level fall back to isAlpha().
        Integer i = options != null ? options.getCompressionLevel() : null;
        return i != null ? i.intValue() != 0 : isAlpha();
    }

    /**
     * Runlength encoding 4-bit color depth.  Not supported.
     * @param img the image to encode.
     * @param quantizer the image's quantizer.
     */
    public DirectByteArrayOutputStream encodeRle4(RenderedImage img, QuantizingFilter quantizer) {
        // This always throws, so the RLE4 branch of encode ends in this exception.
        throw new UnsupportedOperationException(new StringBuffer().append("BMPEncoder:").append(
                "encodeImageWithRLE4").toString());
    }

    /**
     * Runlength encoding 8-bit color depth.
     * @param img the image to encode.
     * @param quantizer the image's quantizer, or null.
     */
    public DirectByteArrayOutputStream encodeRle8(RenderedImage img, QuantizingFilter quantizer) {
        int w = img.getWidth();
        int h = img.getHeight();
        int tw = img.getTileWidth();
        int th = img.getTileHeight();
        int xtiles = img.getNumXTiles();
        int xtiled = img.getTileGridXOffset();
        int ytiled = img.getTileGridYOffset();
        java.awt.image.ColorModel cm = img.getColorModel();
        // variable declarations for loops
        Object pixel = null;

        //declare/initialize tile indices for on pixel
        int y = 0, xt = 0, yt = 0;
        // pending pixels of the current run
        byte[] rgb8 = new byte[255];
        // buffer for the encoded pixel data
        DirectByteArrayOutputStream drawing = new DirectByteArrayOutputStream(w * h / 2);
        for (y = h - 1; y >= 0; y--) {
            // Converts the image row into a tile row index and a row within that tile, relative to
            // the tile grid offset.
            yt = (y - ytiled) / th; // convert global y to tile row index
            // calc the y index in the pixeldata for the pixel
            int yp = (y - ytiled) % th;
            //index of the last pending pixel
            int prev4 = -1;
            //track matches
            int matches = 0; // zero matching pairs
            //indicates whether a repeat run is going
            boolean repeat = false;
            //go through the tiles in the row of tiles
            for (xt = 0; xt < xtiles; xt++) {
                Raster tile = img.getTile(xt, yt);
                int tileXmin = 0 + xt * tw;
                int tileXmax = (0 + xt * tw) + tw - 1;
                // Only the first tile column is shifted by the grid offset. Later tiles start at
                // their own first column.
                int xmin = (xt == 0) ? tileXmin - xtiled : tileXmin;
                int xmax = w - 1 < tileXmax ? w - 1 : tileXmax;
                int xpmin = xmin % tw;
                int xpmax = xmax % tw;
                //go through all pixels in the row
                for (int xp = xpmin; xp <= xpmax; xp++) {
                    pixel = tile.getDataElements(xp, yp, pixel);
                    int color = cm.getRGB(pixel);
                    // A palette image without a quantizer writes its raw index sample rather than
                    // a color.
                    if (quantizer == null && cm instanceof IndexColorModel) {
                        color = tile.getSample(xp, yp, 0);
                    }
                    // if alpha was stripped find its likeliest match in the
                    // palette
                    if (quantizer != null) {
                        color = quantizer.nearestColor(color);
                    }
                    //use the low byte of the color
                    byte byteEight = (byte) (color & 0x000000ff);
                    switch (prev4) {
                        case -1: // for this row the first 8 bits (pixel)
                            // add to array with prev4 being the index
                            rgb8[++prev4] = byteEight;
                            break;
                        case 0: // only one previous pixel (8 bit)
                            //either a repeat or a run begins
                            repeat = byteEight == rgb8[0];
                            //add to array with prev4 being the index
                            rgb8[++prev4] = byteEight;
                            matches = 0;
                            break;
                        // 0xFE means 255 pixels are pending, the largest count one byte holds. The
                        // block is flushed and the current pixel starts a new one.
                        case 0xFE: // buffer full
                            if (repeat) {
                                drawing.write(0x00FF);
                                drawing.write(rgb8[0]);

                            } else {
                                drawing.write(0x0000);
                                drawing.write(0x00FF);
                                drawing.write(rgb8, 0, 255);
                                // 255 literal bytes are an odd count, so one zero keeps the stream
                                // on a 16-bit boundary.
                                drawing.write(0);
                            }
                            // start at the beginning
                            prev4 = 0;
                            rgb8[prev4] = byteEight;
                            break;
                        default:
                            // this is either a repeat strand, or a run of different bytes
                            if (repeat) {
                                // continuing the repeat
                                if (byteEight == rgb8[0]) {
                                    rgb8[++prev4] = byteEight;
                                } else { //stopping the repeat
                                    // The count byte is followed by the repeated value. Example:
                                    // five 7s give 05 07.
                                    drawing.write(prev4 + 1);
                                    drawing.write(rgb8[0]);
                                    prev4 = 0;
                                    rgb8[prev4] = byteEight;
                                }
                            } else { //run of mixed bytes
                                // continuing the random string
                                if (byteEight != rgb8[prev4]) {
                                    rgb8[++prev4] = byteEight;
                                    matches = 0;
                                } else {
                                    matches++; //matched the last eight bits
                                    // less than three matches add it to run
                                    if (matches < 3) {
                                        rgb8[++prev4] = byteEight;
                                    } else { //stop the run
                                        // Example: A followed by four Cs leaves prev4 = 3 and
                                        // matches = 3, so runLen = 1. A is written as 01 A and a
                                        // repeat of 4 Cs stays pending.
                                        int runLen = prev4 - matches + 1;
                                        if (runLen == 1) {
                                            //was not a run, just matches
                                            drawing.write(0x01);
                                            drawing.write(rgb8[0]);
                                            // start a new repeat
                                            rgb8[0] = byteEight;
                                            prev4 = matches;
                                            repeat = true;
                                        } else {
                                            // An absolute run needs a count of at least 3, since
                                            // escape bytes 0, 1 and 2 mean end of line, end of
                                            // bitmap and delta. Matched pixels are moved into the
                                            // literal part to reach 4. Example: A B C C + C gives
                                            // runLen 2, raised to 4 (A B C C), and leaves a repeat
                                            // of 2 Cs.
                                            if (runLen < 4) {
                                                int extraCount = 4 - runLen; // extra count to 3
                                                runLen += extraCount;
                                                matches -= extraCount;
                                            }
                                            drawing.write(0);
                                            drawing.write(runLen);
                                            drawing.write(rgb8, 0, runLen);
                                            // drawing is always words
                                            if (runLen % 2 == 1) {
                                                drawing.write(0);
                                            }
                                            // start a new run
                                            prev4 = matches;
                                            rgb8[0] = byteEight;
                                            repeat = true;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }
            // flush the pending pixels at the end of the row
            switch (prev4) {
                case -1:
                    break;
                case 0:
                    // write the single pixel
                    drawing.write(0x01);
                    drawing.write(rgb8[0]);
                    break;
                default:
                    //one write the repeat
                    if (repeat) {
                        drawing.write(prev4 + 1);
                        drawing.write(rgb8[0]);
                    } else { // random string
                        // not enough in it to make it a run
                        if (prev4 < 2) {
                            for (int r8 = 0; r8 <= prev4; r8++) {
                                drawing.write(0x01);
                                drawing.write(rgb8[r8]);
                            }
                        } else {
                            // string of bytes is run
                            drawing.write(0);
                            prev4++;
                            drawing.write(prev4);
                            drawing.write(rgb8, 0, prev4);
                            if (prev4 % 2 == 1) {
                                drawing.write(0);
                            }
                        }
                    }
                    break;
            }
            // end of line escape
            drawing.write(0x00);
            drawing.write(0x00);
        }
        // end of bitmap escape
        drawing.write(0x00);
        drawing.write(0x01);
        return drawing;
    }

    /**
     * Returns resolution of image.
     * @param img the Image to encode.
     * @return resolution of image in dots per inch.
     */
    public float getDpi(RenderedImage img) {
        // A fixed 96 DPI. writeInfoHeader turns it into 3779 pixels per meter (96 / 2.54 * 100 =
        // 3779.5, floored).
        return 96f;
    }

    /**
     * Returns the background color of the options as rgb, or the default
     * rgb if none is given.  Fully transparent pixels are written with this color.
     *
     * @param options ImageOptions for encoding the image
     * @return the rgb value to denote transparent.
     */
    public int resolveBackgroundRgb(ImageOptions options) {
        Color bg = (options != null) ? options.getTransparentColor() : null;
        // Without a transparent color in the options, the static default is used. That default is
        // 0xFFFFFFFF (white) unless setDefaultRgb changed it.
        return bg != null ? bg.getRGB() : getDefaultRgb();
    }

    /**
     * Write the header of the bitmap file.  This contains the file size,
     * and offset to the pixel data.
     *
     * @param size - byte size of pixel data
     * @param colors - number of colors in color map.
     * @param out - stream to write to.
     * @exception IOException - thrown for exception in writing.
     */
    public void writeFileHeader( int size, short colors, OutputStream out) throws IOException {
        //calculate the total size and the offset to the pixel data
        int offset = 54 + 4 * colors; //file header, info header and color table
        int filesize = offset + size;
        out.write(BMP_MAGIC);
        // The four bytes after the file size are the two reserved 16-bit fields, always zero.
        writeInt(out, filesize);
        writeInt(out, 0);
        writeInt(out, offset);
    }

    /**
     * Writes the pixel data.
     * @param img image to be written.
     * @param drew byte array containing the pixel data.  This will be null if not compressing
     * @param padding amount of padding for rows
     * @param compression pixel compression mode.
     * @param bits bits per pixel
     * @param rgb background color
     * @param out stream to write to.
     * @exception IOException if error on write
     */
    public void writePixels( RenderedImage img, DirectByteArrayOutputStream drew, short padding, int compression, short bits, int rgb, OutputStream out) throws IOException {

        //compression check
        switch (compression) {
            case COMPRESSION_RGB:
                int w = img.getWidth();
                int h = img.getHeight();
                int tw = img.getTileWidth();
                int th = img.getTileHeight();
                int xtiles = img.getNumXTiles();
                int xtiled = img.getTileGridXOffset();
                int ytiled = img.getTileGridYOffset();
                java.awt.image.ColorModel cm = img.getColorModel();
                // variable declarations for loops
                Object pixel = null;
                //declare/initialize tile indices for on pixel
                int y = 0, xt = 0, yt = 0;
                // Rows are written from bottom to top, matching the positive height in the info
                // header.
                for (y = h - 1; y >= 0; y--) {
                    yt = (y - ytiled) / th; // convert global y to tile row index
                    int yp = (y - ytiled) % th; // calc the y index in the pixeldata for the pixel
                    byte oneTwoFour = 0x0000;
                    byte bitPosition = 0x0000;
                    //go through the tiles in the row of tiles
                    for (xt = 0; xt < xtiles; xt++) {
                        Raster tile = img.getTile(xt, yt);
                        int tileXmin = 0 + xt * tw;
                        int tileXmax = (0 + xt * tw) + tw - 1;
                        int xmin = (xt == 0) ? tileXmin - xtiled : tileXmin;
                        int xmax = w - 1 < tileXmax ? w - 1 : tileXmax;
                        int xpmin = xmin % tw;
                        int xpmax = xmax % tw;
                        //go through all pixels in the row
                        for (int xp = xpmin; xp <= xpmax; xp++) {
                            //x position in the str of the data for the pixel at x,y
                            pixel = tile.getDataElements(xp, yp, pixel);
                            int color = cm.getRGB(pixel);
                            //fully transparent pixels take the background color
                            if ((color & 0xff000000) == 0x00000000) {
                                color = rgb;
                            }
                            if (bits <= 8 && cm instanceof IndexColorModel) {
                                color = tile.getSample(xp, yp, 0);
                            }
                            switch (bits) {
                                case 1: //1 bit
                                    // 1-bit pixels are packed with the most significant bit first.
                                    // The leftmost pixel goes to bit 7.
                                    oneTwoFour |= ((color & 0x00000001) << (7 - bitPosition));
                                    bitPosition += 1;
                                    if (bitPosition == 8) {
                                        out.write(oneTwoFour);
                                        bitPosition = 0;
                                        oneTwoFour = 0;
                                    }
                                    break;
                                case 4: //4 bit
                                    // 4-bit pixels go to the high nibble first (shift 4), then the
                                    // low nibble (shift 0).
                                    oneTwoFour |= ((color & 0x0000000F) << (4 - bitPosition));
                                    bitPosition += 4;
                                    if (bitPosition == 8) {
                                        out.write(oneTwoFour);
                                        bitPosition = 0;
                                        oneTwoFour = 0;
                                    }
                                    break;
                                case 8: // 8 bit
                                    out.write((color & 0x000000FF));
                                    break;
                                case 24: // 24 bit
                                    //data in byte array part of dib, bmp, more importantly it is bgr format
                                    out.write( (byte) (color & 0x000000FF)); //blue
                                    out.write( (byte) ((color >> 8) & 0x000000FF)); // green
                                    out.write( (byte) ((color >> 16) & 0x000000FF)); // red
                                    break;
                                // encode never selects 32 bits. This case only runs when
                                // writePixels is called directly.
                                case 32: //32 bit
                                    //data in byte array part of dib, bmp, more importantly it is bgr format
                                    out.write( (byte) (color & 0x000000FF)); //blue
                                    out.write( (byte) ((color >> 8) & 0x000000FF)); // green
                                    out.write( (byte) ((color >> 16) & 0x000000FF)); // red
                                    out.write( 0x00); // alpha padded with zeros
                                    break;
                                default:
                                    throw new IOException(new StringBuffer().append("BMPEncoder:").append("writeImage").append(
                                            ":Unsupported number of bits:").append(bits).toString());
                            }
                        }
                    }
                    // write a byte if it had some bits in it
                    if (bitPosition > 0) {
                        out.write(oneTwoFour);
                    }
                    // pad if the width is not on a four byte boundary
                    for (int pad = 0; pad < padding; pad++) {
                        out.write(0);
                    }
                }
                break;
            case COMPRESSION_RLE4:
            case COMPRESSION_RLE8:
                // Compressed data already holds its own row ends, so no padding is added here.
                out.write(drew.getBuffer(), 0, drew.size());
                break;
            case COMPRESSION_JPEG:
            case COMPRESSION_BITFIELDS:
            default:
                throw new IOException( new StringBuffer().append("BMPEncoder:").append("writeImage").append(":Unsupported compression method:").append(compression).toString());
        }
    }

    /**
     * Write the bitmap info header.
     * @param size byte size of the pixel data.
     * @param colors number of colors to write.
     * @param ri image to encode.
     * @param colormap array of all colors to write.
     * @param compression pixel compression mode.
     * @param bits number of bits per pixel.
     * @param rgb background color.
     * @param out stream to write to.
     * @exception IOException if error writing
     */
    public void writeInfoHeader( int size,
                                 short colors,
                                 RenderedImage ri,
                                 byte[][] colormap,
                                 int compression,
                                 short bits,
                                 int rgb,
                                 OutputStream out) throws IOException {
        writeInt(out, INFO_HEADER_SIZE);
        writeInt(out, ri.getWidth());
        writeInt(out, ri.getHeight());
        writeShort(out, (short) 1); // planes
        writeShort(out, bits);
        writeInt(out, compression);
        writeInt(out, size);
        int xpixels = (int) Math.floor(getDpi(ri) / 2.54 * 100.0);
        writeInt(out, xpixels);
        writeInt(out, xpixels);
        // The same count goes into both colors used and colors important, and it must match the
        // number of table entries written below.
        writeInt(out, (int) colors);
        writeInt(out, (int) colors); // important colors.  If a color table
        // is used and this value is 0, all colors are important.

        //check that color table is needed
        if (colors > 0) {
            if(colormap != null) {
                //get background color
                byte blue = (byte) (rgb & 0x000000FF); //blue
                byte green = (byte) (( rgb >> 8) & 0x000000FF); // green
                byte red = (byte) (( rgb >> 16) & 0x000000FF); // red
                // add the mapping values to the array
                for (short c = 0; c < colors; c++) {

                    // fully transparent entries take the background color
                    if (colormap[3][c] == 0) {
                        out.write(blue);
                        out.write(green);
                        out.write(red);
                    } else {
                        //data in byte array part of dib, bmp, more importantly it is bgr format
                        out.write(colormap[0][c]); //blue
                        out.write(colormap[2][c]); // green
                        out.write(colormap[1][c]); // red
                    }
                    //write padding for color map
                    out.write(0);
                }
            }  else {
                // With no colormap, the 256-entry grayscale ramp is written whatever colors holds.
                // encode only reaches this with colors = 256, keeping the file header offset
                // correct. hardcode[3] stays zero as the reserved byte.
                byte[] hardcode = new byte[4];
                for (short c = 0; c < 256; c++) {
                    byte gray = (byte) c;
                    hardcode[0] = gray;
                    hardcode[2] = gray;
                    hardcode[1] = gray;
                    out.write(hardcode);
                }
            }
        }
    }

    /**
     * Determines whether alpha is being used by looking at whether compression
     * is being used.
     */
    public boolean isAlpha() {
        // A per-instance setting wins. Otherwise the static, process-wide compression setting
        // decides.
        return alphaOverride != null ? alphaOverride.booleanValue() : isCompressionAllowed();
    }

    /**
     * Sets whether alpha should be considered, and thus whether compression
     * will be used or not
     */
    public void setAlpha(boolean alpha) {
        setAlpha(alpha ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Sets whether alpha should be considered.  If alpha is considered then
     * compression will be used.
     */
    public void setAlpha(Boolean alpha) {
        this.alphaOverride = alpha;
    }

    /**
     * Reads the DIB data from a stream after the space of the file header
     * and fills in the bitmap file header at the start of the array.
     * @param is the InputStream to read from.
     * @param fileHeader byte array to hold the bitmap file header followed by
     *                   the DIB data.
     * @param dataOffset offset of the pixel data from the start of the DIB header,
     *                   or 0 to compute it.
     * @param bitmapSize the byte size of the pixel data, or 0 to compute it.
     * @exception IOException if an I/O error on the inputsteam.
     */
    public static void readBmpHeader( InputStream is,
                                      byte[] fileHeader,
                                      int dataOffset,
                                      int bitmapSize) throws IOException {
        // Null or empty arguments are a silent no-op.
        if (is == null || fileHeader == null || fileHeader.length == 0) {
            return;
        }
        // The whole array is filled. Its length is taken as the total file size and passed to
        // buildFileHeader as fileSize.
        int size = fileHeader.length;
        //the first 14 bytes are left for the file header
        IoUtils.readExactlyRange( is, fileHeader, 14, size - 14);

        byte[] bmfh = buildFileHeader( fileHeader, dataOffset, bitmapSize, size);

        // now mutate allBytes to include the "bitmapheader" in front of data
        for( int i = 0; i < FILE_HEADER_SIZE; i++){
            // Overwrites the first 14 bytes that were reserved for the file header.
            fileHeader[i] = bmfh[i];
        }
    }

    /**
     * Gets compression allowed state.
     */
    public static boolean isCompressionAllowed() { return compressionAllowed; }

    /**
     * Sets compression state.
     * @param allow compression is enabled
     */
    public static void setCompressionAllowed( boolean allow) {
        BMPEncoder.compressionAllowed = allow;
    }

    /**
     * Returns the default RGB.
     *
     * @return default RGB.
     */
    public static int getDefaultRgb() {
        return defaultRgb;
    }

    /**
     * Get an InputStream in BMP format from a source positioned at the
     * start of a 'BITMAPINFOHEADER', by putting a bitmap file header in front of it.
     * @param ras the RandomAccessSource to open the stream from.
     */
    public static InputStream openBmpStream(RandomAccessSource ras) throws IOException {

        if (ras == null) return null;

        // Get the size of the DIB header
        byte[] rawHeader = new byte[INT_BYTES];
        IoUtils.readExactlyRandomRange(ras, rawHeader, 0, INT_BYTES);

        // Little-endian DIB header size. It must be at least 12, the size of the smallest header
        // version.
        int size =
                (rawHeader[0] & 0xFF) |
                ((rawHeader[1] & 0xFF) << 8) |
                ((rawHeader[2] & 0xFF) << 16) |
                ((rawHeader[3] & 0xFF) << 24);

        if (size < BITMAP_CORE_HEADER_SIZE) {
            throw new IOException(new StringBuffer().append("BMPEncoder:").append("openBmpStream").
                    append(":Invalid DIB header size:").append(size).toString());
        }

        // only the fields of the known header versions are needed to build the file header
        int headerBytes = Math.min(size, (int) V4_HEADER_SIZE);

        byte[] allBytes = new byte[FILE_HEADER_SIZE + headerBytes];

        IoUtils.readExactlyRandomRange(ras, allBytes, FILE_HEADER_SIZE + INT_BYTES, headerBytes - INT_BYTES);

        for (int i = 0; i < INT_BYTES; i++) {
            allBytes[FILE_HEADER_SIZE + i] = rawHeader[i];
        }

        // Passing the header size as dataOffset equals the DIB size, so buildFileHeader always
        // computes the color table offset. Both sizes are computed as well.
        byte[] bmfh = buildFileHeader( allBytes, size, 0, 0);

        // The source must also be an InputStream, since it is cast to one below and read from the
        // start after the built file header.
        ras.seek(0L); // Reposition stream to the beginning

        // Create a stream which will look identical to reading from a BMP file
        SequenceInputStream sis = 
            new SequenceInputStream(new ByteArrayInputStream(bmfh), (InputStream) ras);

        return sis;
    }

    /**
     * Set the rgb used for transparent pixels when no background color is
     * given.  If none set it is 0xFFFFFFFF.
     * @param rgb the rgb value of a color that will represent transparency.
     */
    public static void setDefaultRgb( int rgb) {
        // This is static, so the change applies to every encoder that has no transparent color in
        // its options.
        defaultRgb = rgb;
    }

}
