package com.nortatix.publishor;

import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Writes a PNG file: the signature and the IHDR, PLTE, tRNS, IDAT and IEND
 * chunks, with the image data made by a {@link PngImageEncoder}.
 */
public class PngStreamWriter {

	private static final byte[] SIGNATURE = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };

	private DataOutputStream out;
	private PngImageEncoder encoder;

	/**
	 * @param stream the target stream.
	 * @param encoder the encoder made for the image to be written.
	 */
	public PngStreamWriter(OutputStream stream, PngImageEncoder encoder) {
		this.out = new DataOutputStream(stream);
		this.encoder = encoder;
	}

	/**
	 * Writes the image as a complete PNG file.
	 * @param image the image.
	 * @throws IOException if writing fails.
	 */
	public void write(RenderedImage image) throws IOException {
		out.write(SIGNATURE);

		// IHDR is 13 bytes: width, height and five one-byte fields.
		ByteArrayOutputStream header = new ByteArrayOutputStream(13);
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(encoder.getWidth());
		h.writeInt(encoder.getHeight());
		h.writeByte(encoder.getBitDepth());
		h.writeByte(encoder.getColorType());
		h.writeByte(0); // deflate compression
		h.writeByte(0); // adaptive filtering
		h.writeByte(0); // no interlace
		writeChunk("IHDR", header.toByteArray());

		IndexColorModel palette = encoder.getPalette();
		if (palette != null) {
			int n = palette.getMapSize();
			byte[] plte = new byte[n * 3];
			byte[] trns = new byte[n];
			// tRNS may stop early, with later entries taken as opaque, so it ends at the last
			// non-opaque entry, e.g. only entry 2 gives 3 bytes.
			int lastTransparent = -1;
			for (int i = 0; i < n; i++) {
				plte[i * 3] = (byte) palette.getRed(i);
				plte[i * 3 + 1] = (byte) palette.getGreen(i);
				plte[i * 3 + 2] = (byte) palette.getBlue(i);
				trns[i] = (byte) palette.getAlpha(i);
				if (palette.getAlpha(i) != 255) lastTransparent = i;
			}
			// PLTE must come before tRNS and IDAT.
			writeChunk("PLTE", plte);
			if (lastTransparent >= 0) {
				byte[] alpha = new byte[lastTransparent + 1];
				System.arraycopy(trns, 0, alpha, 0, alpha.length);
				writeChunk("tRNS", alpha);
			}
		}

		// All the image data goes into one IDAT chunk.
		writeChunk("IDAT", encoder.encodeImageData(image));
		writeChunk("IEND", new byte[0]);
		out.flush();
	}

	/** Writes one chunk: length, type, data and CRC. */
	private void writeChunk(String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes("US-ASCII");
		CRC32 crc = new CRC32();
		// The CRC covers type and data, not the length.
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
