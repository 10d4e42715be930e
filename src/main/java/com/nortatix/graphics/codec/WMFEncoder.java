package com.nortatix.graphics.codec;

import com.nortatix.core.Dynamic;
import com.nortatix.core.NotFoundException;
import com.nortatix.publishor.MetafileRecordWriter;
import com.nortatix.publishor.ImageOptions;
import com.nortatix.publishor.BinaryImageEncoder;
import com.nortatix.publishor.ImageLoader;
import com.nortatix.publishor.DirectByteArrayOutputStream;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 *	WMFEncoder encodes images to Windows Meta File (wmf) format.
 *	The wmf file contains a BMP file that has been converted to a Device
 *	Independent Bitmap (DIB). An optional placeable header can be written
 *	before the metafile.
 */
public class WMFEncoder extends BinaryImageEncoder implements Dynamic, MetafileRecordWriter {

	// Header sizes
	/** fixed part of the bitmap record in 16-bit words (including size and function words) */
	private static final short PLACEABLE_RECORD_WORDS        = (short)13;  // Including words
	/** end-of-file record size in 16bit words */
	private static final short EOF_RECORD_WORDS              = (short)3;   // Including words
	/** Metafile header section size in 16-bit words. */
	private static final short HEADER_WORDS                  = (short)9;  // In words
	/** placeable metafile header size in bytes, without checksum */
	private static final short PLACEABLE_HEADER_SIZE         = (short)20; // In bytes

	// Record sizes
	private static final short RECORD_FUNCTION_WORDS         = (short)2;  // In words
	/**
	 * Record sizes count 16-bit words: 2 for the size field, 1 for the function and 1 per
	 * parameter. For example, an origin record is 2+1+2 = 5.
	 */
	private static final short WINDOW_RECORD_WORDS           = (short)5;   // Including words
	private static final short PARAM_RECORD_WORDS            = (short)4;   // Including words
	private static final short MAP_RECORD_WORDS              = (short)4;   // Including words
	private static final short ROP_RECORD_WORDS              = (short)4;   // Including words
	private static final short EXTENT_RECORD_WORDS           = (short)5;   // Including words
	private static final short ORIGIN_RECORD_WORDS           = (short)5;   // Including words

	/** Metafile version written in the header. */
	private static final short WMF_VERSION                   = 0x0300;

	private boolean withPlaceable;

	/**
	 *	Construct WMFEncoder instance without placeable header.
	 */
	public WMFEncoder() {
		this(false);
	} // WMFEncoder()

	/**
	 *	Construct WMFEncoder instance.
	 *	@param	withPlaceable	whether a placeable header is written
	 */
	public WMFEncoder(boolean withPlaceable) {
		this.withPlaceable = withPlaceable;
	} // WMFEncoder()

	/**
	 *	Encodes an image to the windows meta file format.
	 *
	 *	@param	image	the image
	 *	@param	properties	the encoding properties
	 *	@param	stream	the encoded output stream
	 *	@throws	IOException	If there is an I/O exception
	 */
	public void encode(RenderedImage image, ImageOptions properties, OutputStream stream) throws IOException {

		int width = image.getWidth();
		int height = image.getHeight();

		// The dimensions are cast to short below, so larger values would not fit.
		if (width > 32767 || height > 32767) // These are hard-coded limits
			throw new IOException("WMFEncoder:encoder:Too large image:Max size is 32767x32767");

		// Write the BMP file to memory
		DirectByteArrayOutputStream bmpStream = new DirectByteArrayOutputStream(width*height/2);
		try {
			try {
				ImageLoader.writeImage(image, "image/bmp", properties, bmpStream);
			}
			catch (NotFoundException ex) {
				throw new IOException("WMFEncoder:encode:BMP encoder not found:"+ex);
			}

			// The BMP length is padded to an even number of bytes so it divides into whole words.
			int bmpSize = bmpStream.size();
			if (bmpSize%2 != 0) { // Word align
				bmpStream.write(0); // Just zero-pad to word align
				bmpSize++;
			}
			int hdrSize = 14; // 14 bytes is size of BMP header to exclude when converting to DIB
			// For example, a 1014-byte padded BMP gives (1014-14)/2 = 500 words of DIB data.
			int dibSize = (bmpSize-hdrSize)/2; // DIB size in words
			// The 13 fixed words are size (2), function (1), rop (2) and eight coordinates (8).
			int dibRecordSize = PLACEABLE_RECORD_WORDS+dibSize; // bitmap record size in words

			// HEADER section
			int fileSize = HEADER_WORDS+MAP_RECORD_WORDS+WINDOW_RECORD_WORDS+EXTENT_RECORD_WORDS+
							ROP_RECORD_WORDS+PARAM_RECORD_WORDS+ORIGIN_RECORD_WORDS+dibRecordSize+
							EOF_RECORD_WORDS;
			if (withPlaceable) // Add the placeable header and checksum bytes to file size
				fileSize += PLACEABLE_HEADER_SIZE+2;

			if (withPlaceable) { // Write optional placeable header section
				DirectByteArrayOutputStream out = new DirectByteArrayOutputStream(PLACEABLE_HEADER_SIZE);
				byte[] hdr;
				try {
					// Placeable metafile header: 22 bytes total
					writeInt(out, 0x9AC6CDD7);            // key
					writeShort(out, (short)0x0000);       // metafile handle
					writeShort(out, (short)0x0000);       // left
					writeShort(out, (short)0x0000);       // top
					writeShort(out, (short)width);        // right
					writeShort(out, (short)height);       // bottom
					writeShort(out, (short)0x05A0);       // 1440
					writeInt(out, 0x00000000);            // reserved

					hdr = out.getBuffer();
				} finally {
					out.close();
					out = null;
				} // finally

				// Checksum is the XOR of all 16-bit words of the header
				byte[] checksum = new byte[2];
				// XORing the low bytes and the high bytes separately gives the same result as
				// XORing whole 16-bit words.
				for (short i = 0; i < PLACEABLE_HEADER_SIZE; i += 2) {
					checksum[0] ^= hdr[i];
					checksum[1] ^= hdr[i + 1];
				}

				// Write header
				stream.write(hdr, 0, PLACEABLE_HEADER_SIZE);
				stream.write(checksum, 0, 2);         // checksum
			}
			// The 9 header words are type, header size, version, file size (2), objects, largest
			// record (2) and parameter count.
			writeShort(stream, (short)0x0001); // type
			writeShort(stream, HEADER_WORDS); // header size
			writeShort(stream, WMF_VERSION); // version
			writeInt(stream, fileSize); // fileSize in words
			writeShort(stream, (short)0x0000); // number of objects
			writeInt(stream, dibRecordSize); // largest record in words
			writeShort(stream, (short)0x0000); // noParameters

			// DATA section
			writeMapMode(stream, (short)0x08); // MM_ANISOTROPIC

			// The window origin and extent map logical coordinates onto the image's pixel grid.
			writeWindowOrigin(stream, (short)0x0000, (short)0x0000);     // x and y
			writeWindowExtent(stream, (short)width, (short)height); // cx and cy
			writeRop2(stream, (short)0x000D); // Copy pen to screen
			writeStretchBltMode(stream, (short)0x00000003); // STRETCH_DELETESCANS

			writeViewportOrigin(stream, (short)0x0000, (short)0x0000); // x and y

			// Write the BMP bits using a DIBStretchBlt record
			int opCode = 0x0b41; // DIBStretchBlt
			int rop = 0x00cc0020; // raster operation (SRCCOPY)
			short dibImageSrcYPos = (short)0x0000;
			short dibImageSrcXPos = (short)0x0000;
			short dibImageSrcHeight = (short)height;
			short dibImageSrcWidth = (short)width;
			short dibImageDstHeight = (short)height;
			short dibImageDstWidth = (short)width;
			short dibImageDstYPos = (short)0x0000;
			short dibImageDstXPos = (short)0x0000;

			// Write DIBStretchBlt record
			writeInt(stream, dibRecordSize);			// record size
			writeShort(stream, (short)opCode);			// operation code
			writeInt(stream, rop);						// rop
			writeShort(stream, dibImageSrcHeight);	// src height
			writeShort(stream, dibImageSrcWidth);	// src width
			writeShort(stream, dibImageSrcYPos);	// src Y pos
			writeShort(stream, dibImageSrcXPos);	// src X pos
			writeShort(stream, dibImageDstHeight);	// dest height
			writeShort(stream, dibImageDstWidth);	// dest width
			writeShort(stream, dibImageDstYPos);	// dest Y pos
			writeShort(stream, dibImageDstXPos);	// dest X pos
			// The 14-byte BMP file header is skipped, so the record carries only the DIB. The
			// length includes any pad byte.
			stream.write(bmpStream.getBuffer(), hdrSize, dibSize*2); // Write DIB bits

			// end-of-metafile
			writeEndOfMetafile(stream);

			stream.flush();
		}
		finally { bmpStream.close(); }
	} // encode()

	/**
	 *	Returns a printable representation of this encoder.
	 */
	public String toString() {
		return "WMFEncoder";
	} // toString()

	/**
	 *	Writes the end of metafile record.
	 */
	public void writeEndOfMetafile(OutputStream stream) throws IOException {
		// 3-word record
		writeInt(stream, 0x00000003);
		// The end record is 3 words: a size of 3 followed by function 0.
		writeShort(stream, (short)0x0000);	
	} // writeEndOfMetafile()

	/**
	 *	Writes the viewport origin.
	 */
	public void writeViewportOrigin(OutputStream stream, short xPos, short yPos) throws IOException {
		// The record is 5 words: size (2), function (1), then y and x.
		writeInt(stream, (int)ORIGIN_RECORD_WORDS);	   // ORIGIN_RECORD_WORDS words
		writeShort(stream, (short)0x0214);		  // OT_SETVIEWPORTORGEX
		// In the origin and extent records, y is written before x.
		writeShort(stream, yPos);    // x or y
		writeShort(stream, xPos);    // y or x
	} // writeViewportOrigin()

	/**
	 *	Writes the window mapping mode.
	 */
	public void writeMapMode(OutputStream stream, short mapMode) throws IOException {
		// The record is 4 words: size (2), function (1) and one parameter.
		writeInt(stream, (int)MAP_RECORD_WORDS);	   // MAP_RECORD_WORDS words
		writeShort(stream, (short)0x0103);	  // SETMAPMODE
		writeShort(stream, mapMode);	  // mapping mode 
	} // writeMapMode()

	/**
	 *	Writes the window origin.
	 */
	public void writeWindowOrigin(OutputStream stream, short xPos, short yPos) throws IOException {
		writeInt(stream, (int)ORIGIN_RECORD_WORDS);	   // ORIGIN_RECORD_WORDS words
		writeShort(stream, (short)0x020b);		  // OT_SETWINDOWORGEX
		writeShort(stream, yPos);    // x or y
		writeShort(stream, xPos);    // y or x
	} // writeWindowOrigin()

	/**
	 *	Writes the current binary raster operation.
	 */
	public void writeRop2(OutputStream stream, short rop) throws IOException {
		writeInt(stream, (int)ROP_RECORD_WORDS);	   // ROP_RECORD_WORDS words
		writeShort(stream, (short)0x0104);		  // OT_SETROP2
		writeShort(stream, rop);	  // bit image raster operator 
	} // writeRop2()

	/**
	 *	Sets the stretching mode applied in the destination and source DCs.
	 */
	public void writeStretchBltMode(OutputStream stream, short mode) throws IOException {
		writeInt(stream, (int)PARAM_RECORD_WORDS);	   // PARAM_RECORD_WORDS words
		writeShort(stream, (short)0x0107);		  // OT_SETSTRETCHBLTMODE
		writeShort(stream, mode);	  // stretch mode 
	} // writeStretchBltMode()

	/**
	 *	Writes the window extents.
	 */
	public void writeWindowExtent(OutputStream stream, short xExtent, short yExtent) throws IOException {
		writeInt(stream, (int)EXTENT_RECORD_WORDS);	   // EXTENT_RECORD_WORDS words
		writeShort(stream, (short)0x020c);		  // OT_SETWINDOWEXTEX
		writeShort(stream, yExtent);    // x or y
		writeShort(stream, xExtent);    // y or x
	} // writeWindowExtent()

} // WMFEncoder
