package com.nortatix.publishor;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provide methods for reading big endian primitive Java types.<br>
 * This stream wrapper can wrap any kind of input stream.
 */
public class MSBInputStream extends FilterInputStream {

	// CONSTRUCTORS -----------------------------------------------------------
	/**
	 * This constructor just wraps underlying constructor
	 * @param underlying
	 */
	public MSBInputStream(InputStream underlying) {
		super(underlying);
	}
	// PUBLIC METHODS ---------------------------------------------------------
	/**
	 * Like similar Input(Output)Stream method reads all bytes
	 * available for the buffer.
	 * @see java.io.DataInputStream#readFully(byte[])
	 */
	public void readFully(byte[] buffer) throws IOException {
		IoUtils.readExactly(in, buffer);
	}

	/**
	 * Like similar Input(Output)Stream method reads all bytes
	 * available for the specified buffer range
	 * @see java.io.DataInputStream#readFully(byte[], int, int)
	 */
	public void readFully(byte[] buffer, int offset, int length) throws IOException {
		IoUtils.readExactlyRange(in, buffer, offset, length);
	}

	/**
	 * Like the DataInput method skips over the given number of bytes.
	 * @return the number of bytes skipped.
	 * @see java.io.DataInput#skipBytes(int)
	 */
	public int skipBytes(int count) throws IOException {
		// skip may return 0 before the end of the stream. Reading one byte tells a stall apart
		// from the end, so fewer than count bytes are skipped only at the end.
		int skipped = 0;
		while (skipped < count) {
			long n = skip(count - skipped);
			if (n <= 0) {
				if (read() < 0)
					break;
				n = 1;
			}
			skipped += (int)n;
		}
		return skipped;
	}

	/**
	 * Like similar Input(Output)Stream method reads 1 byte
	 * signed integer value.
	 * @see java.io.DataInputStream#readByte()
	 */
	public byte readInt8() throws IOException {
		int temp = read();
		if (temp < 0)
			throw new EOFException("MSBInputStream:readSigned8:Unexpected end of file");
		return (byte)temp;
	}

	/**
	 * Like similar Input(Output)Stream method reads 2 bytes integer value.
	 * @see java.io.DataInputStream#readShort()
	 */
	public short readInt16() throws IOException {
		int byte1 = read();
		int byte2 = read();
		// read() gives -1 at the end and 0..255 otherwise, so the OR is negative exactly when some
		// byte is missing.
		if ((byte1 | byte2) < 0)
			throw new EOFException();
			
		// Big-endian: 0x12, 0x34 gives 0x1234.
		return (short)((byte1 << 8) | (byte2));
	}

	/**
	 * This method reads 3 byte integers.<br>
	 * Java int values are of 32 bits.<br>
	 * If the 8th bit on the stream is 0 the
	 * readed value is returned.<br>
	 * If the 8th bit on the stream is 1 a
	 * negative value is returned.
	 */	
	public int readInt24() throws IOException {
		int b1 = read();
		int b2 = read();
		int b3 = read();
		
		if ((b1 | b2 | b3) < 0)
			throw new EOFException();

		// A set top bit is sign-extended into the high byte: FF FF FE gives 0xFFFFFFFE = -2.
		if ((b1 & 0x80) != 0) {
			b1 = b1 << 16;
			b1 = b1 | 0xFF000000;
			return ((b1 | (b2 << 8) | (b3 << 0)));
		}
		return ((b1 << 16) | (b2 << 8) | (b3 << 0));
	}


	/**
	 * Like similar Input(Output)Stream method reads 4 bytes integer value.
	 * @see java.io.DataInputStream#readInt()
	 */
	public int readInt32() throws IOException {
		int byte1 = read();
		int byte2 = read();
		int byte3 = read();
		int byte4 = read();
		if ((byte1 | byte2 | byte3 | byte4) < 0)
			throw new EOFException();
			
		// Each shifted byte fills its own bits, so + acts like |. A first byte of 0x80 or more
		// gives a negative int.
		return ((byte1 << 24) + (byte2 << 16) + (byte3 << 8) + (byte4 << 0));
	}
	
	/**
	 * Read an encoded string from stream.<br>
	 * The string is terminated by a null byte.
	 * @return The string representation of bytes read until an encoded null 
	 * byte '\0' is encountered.
	 * @throws IOException If no terminating 0 byte is found.
	 */
	public String readString(String encoding) throws IOException {
		int tempChar;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Stops at a 0 byte or at the end of the stream (-1). A leading 0 returns an empty string.
		while ((tempChar = read()) > 0)
			buffer.write((byte)tempChar);
		
		if (tempChar != 0) 
			throw new EOFException("MSBInputStream:readString:Unexpected end of string");
	
		// An unknown encoding name throws UnsupportedEncodingException, which is an IOException.
		return buffer.toString(encoding);
	}
	
	/**
	 * Same as readInt8 but the value is unsigned
	 */
	public short readLittleInt8() throws IOException {
		// Bytes are read in the same order as readInt8; only the sign is dropped.
		return UnsignedConversions.toUnsignedShort(readInt8());		
	}

	/**
	 * Same as readInt16 but the value is unsigned
	 */
	public int readLittleInt16() throws IOException {
		return UnsignedConversions.toUnsignedInt(readInt16());		
	}

	/**
	 * Same as readInt24 but the value is unsigned
	 */
	public long readLittleInt24() throws IOException {
		// The mask keeps 24 bits: -2 becomes 0xFFFFFE = 16777214.
		return UnsignedConversions.toUnsignedLong(readInt24()) & 0xFFFFFFL;		
	}

	/**
	 * Same as readInt32 but the value is unsigned
	 */
	public long readLittleUInt32() throws IOException {
		return UnsignedConversions.toUnsignedLong(readInt32());		
	}
	
}
