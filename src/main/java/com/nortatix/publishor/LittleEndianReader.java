/*
 * Decodes little-endian integers, characters, fixed-point numbers, UTF-16LE strings and GUID text
 * from byte arrays, input streams and RandomAccessSource objects. Stream and random-access readers
 * first fill the leading bytes of a caller-supplied or freshly allocated buffer through the
 * inherited readExactlyRange or readExactlyRandomRange. They then decode from offset 0 with the
 * matching At method, so a supplied buffer must be at least that long. Unsigned variants read the
 * signed value and widen it through UnsignedConversions.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

public class LittleEndianReader extends IoUtils {
	public static final int SHORT_BYTES = 2;
	public static final int INT_BYTES = 4;
	public static final int LONG_BYTES = 8;
	public static final int FLOAT_BYTES = 4;

	/**
	 * Returns two lowercase hex digits for a value from 0 to 255, so 10 gives "0a" and 171 gives
	 * "ab". The caller here masks each byte with 0xFF first, so negative values do not reach it.
	 */
	private static final String toHexByte(int i) {
		return (new StringBuffer())
			.append(i < 16 ? "0" : "")
			.append(Integer.toHexString(i))
			.toString();
	}
	private static final String toUpperHexByte(int i) {
		return toHexByte(i).toUpperCase();
	}
	/**
	 * Counts UTF-16 code units before the first 16-bit zero by scanning byte pairs. A trailing odd
	 * byte is ignored and a null array gives 0. For example, bytes 41 00 42 00 00 00 give 2.
	 */
	public static final int unicodeLength(byte[] bytes) {
		if (bytes == null) {
			return 0;
		}
		int strLen = bytes.length / 2;
		for (int idx = 0; idx < strLen; idx++) {
			if (bytes[2 * idx] == 0 && bytes[2 * idx + 1] == 0) {
				return idx;
			}
		}
		return strLen;
	}
	/**
	 * Returns the index of the first zero byte, or the full length when there is none.
	 */
	public static final int asciiLength(byte[] bytes) {
		if (bytes == null) {
			return 0;
		}
		for (int idx = 0; idx < bytes.length; idx++) {
			if (bytes[idx] == 0) {
				return idx;
			}
		}
		return bytes.length;
	}
	public static final char readChar(
		RandomAccessSource in, byte[] buffer
	) throws IOException {
		return (char) (readShort(in, buffer));
	}
	public static final char readCharAt(byte[] buffer, int startAt) {
		return (char) readShortAt(buffer, startAt);
	}
	/**
	 * Renders the 16 bytes starting at pos as GUID text. The first three groups are read with
	 * their bytes reversed and printed in uppercase. The last two groups keep byte order and are
	 * printed in lowercase. The buffer must reach pos + 15.
	 */
	public static final String formatGuid(byte[] buffer, int pos) {
		return (new StringBuffer())
			.append(toUpperHexByte(buffer[pos + 3] & 0xFF))
			.append(toUpperHexByte(buffer[pos + 2] & 0xFF))
			.append(toUpperHexByte(buffer[pos + 1] & 0xFF))
			.append(toUpperHexByte(buffer[pos + 0] & 0xFF))
			// dash
			.append("-")
			.append(toUpperHexByte(buffer[pos + 5] & 0xFF))
			.append(toUpperHexByte(buffer[pos + 4] & 0xFF))
			// dash
			.append("-")
			.append(toUpperHexByte(buffer[pos + 7] & 0xFF))
			.append(toUpperHexByte(buffer[pos + 6] & 0xFF))
			// dash
			.append("-")
			.append(toHexByte(buffer[pos + 8] & 0xFF))
			.append(toHexByte(buffer[pos + 9] & 0xFF))
			// dash
			.append("-")
			.append(toHexByte(buffer[pos + 10] & 0xFF))
			.append(toHexByte(buffer[pos + 11] & 0xFF))
			.append(toHexByte(buffer[pos + 12] & 0xFF))
			.append(toHexByte(buffer[pos + 13] & 0xFF))
			.append(toHexByte(buffer[pos + 14] & 0xFF))
			.append(toHexByte(buffer[pos + 15] & 0xFF))
			.toString();
	}
	/**
	 * Reads two bytes per character, low byte first, until it has maxChars characters, reaches end
	 * of stream or reads a zero character. A negative maxChars removes the count limit. The
	 * terminating zero is consumed but not appended.
	 */
	public static final String readUnicodeString(
		InputStream in, int maxChars
	) throws IOException {
		StringBuffer output = new StringBuffer();
		for (int idx = 0; (maxChars < 0 || idx < maxChars); idx++) {
			int next1 = in.read();
			int next2 = in.read();
			// A lone final byte before end of stream is dropped.
			if (next1 < 0 || next2 < 0) {
				return output.toString();
			}
			char c = (char) ((next1 & 0xFF) | ((next2 & 0xFF) << 8));
			if (c == 0) {
				return output.toString();
			}
			output.append(c);
		}
		return output.toString();
	}
	/**
	 * Decodes UTF-16LE from pos until a zero character or the end of the array.
	 */
	public static final String readStringAt(byte[] buffer, int pos) {
		StringBuffer output = new StringBuffer();
		for (int idx = pos; idx < buffer.length; idx += 2) {
			char c = (char) ((buffer[idx] & 0xFF) | ((buffer[idx + 1]  & 0xFF) << 8));
			if (c == 0) {
				return output.toString();
			}
			output.append(c);
		}
		return output.toString();
	}
	/**
	 * Reads 16.16 fixed point: the signed short at pos is the integer part, and the unsigned short
	 * after it divided by 65536 is the fraction. Bytes 02 00 00 80 give 2 + 32768/65536 = 2.5.
	 */
	public static final float readFixedAt(byte[] buffer, int pos) {
		return (
			((float) readShortAt(buffer, pos))
				+ ((float) readUShortAt(buffer, pos + 2)) / 65536f
		);
	}
	/**
	 * Allocates a fresh 4-byte buffer on every call; the overloads that take a buffer let a caller
	 * reuse one.
	 */
	public static final int readInt(InputStream in) throws IOException {
		return readInt(in, new byte[INT_BYTES]);
	}
	public static final int readInt(InputStream in, byte[] buffer) throws IOException {
		readExactlyRange(in, buffer, 0, INT_BYTES);
		return readIntAt(buffer, 0);
	}
	public static final int readInt(RandomAccessSource in, byte[] buffer) throws IOException {
		readExactlyRandomRange(in, buffer, 0, INT_BYTES);
		return readIntAt(buffer, 0);
	}
	/**
	 * The byte at pos is least significant, so 01 02 00 00 gives 0x0201 = 513. Masking each byte
	 * with 0xFF prevents sign extension before the shifts.
	 */
	public static final int readIntAt(byte[] buffer, int pos) {
		return (
			(buffer[pos + 0] & 0xFF)
				| ((buffer[pos + 1] & 0xFF) << 8)
				| ((buffer[pos + 2] & 0xFF) << 16)
				| ((buffer[pos + 3] & 0xFF) << 24)
		);
	}
	public static final long readLong(InputStream in)
		throws IOException {
		return readLong(in, new byte[LONG_BYTES]);
	}
	public static final long readLong(InputStream in, byte[] buffer)
		throws IOException {
		readExactlyRange(in, buffer, 0, LONG_BYTES);
		return readLongAt(buffer, 0);
	}
	public static final long readLong(RandomAccessSource in, byte[] buffer)
		throws IOException {
		readExactlyRandomRange(in, buffer, 0, LONG_BYTES);
		return readLongAt(buffer, 0);
	}
	/**
	 * Masking with the long constant 0xFFl widens each byte to long before shifting. An int shift
	 * by 32 or more would wrap, because int shift counts are taken modulo 32.
	 */
	public static final long readLongAt(byte[] buffer, int pos) {
		return (
			(buffer[pos + 0] & 0xFFl)
				| ((buffer[pos + 1] & 0xFFl) << 8)
				| ((buffer[pos + 2] & 0xFFl) << 16)
				| ((buffer[pos + 3] & 0xFFl) << 24)
				| ((buffer[pos + 4] & 0xFFl) << 32)
				| ((buffer[pos + 5] & 0xFFl) << 40)
				| ((buffer[pos + 6] & 0xFFl) << 48)
				| ((buffer[pos + 7] & 0xFFl) << 56)
		);
	}
	public static final short readShort(InputStream in)
		throws IOException {
		return readShort(in, new byte[SHORT_BYTES]);
	}
	public static final short readShort(InputStream in, byte[] buffer)
		throws IOException {
		readExactlyRange(in, buffer, 0, SHORT_BYTES);
		return readShortAt(buffer, 0);
	}
	public static final short readShort(RandomAccessSource in, byte[] buffer)
		throws IOException {
		readExactlyRandomRange(in, buffer, 0, SHORT_BYTES);
		return readShortAt(buffer, 0);
	}
	/**
	 * The result is signed, so FF FF gives -1.
	 */
	public static final short readShortAt(byte[] buffer, int pos) {
		return (short) (
			(buffer[pos + 0] & 0xFF)
				| ((buffer[pos + 1] & 0xFF) << 8)
		);
	}
	/**
	 * Tolerates short or missing input: a null buffer or negative pos gives 0. When only one byte
	 * remains, it becomes the low byte and the high byte stays zero.
	 */
	public static final short readShortOrZero(byte[] buffer, int pos) {
		short shortValue = 0;
		if (buffer != null && pos >= 0) {
			if (buffer.length > pos) {
				shortValue |= (short) (buffer[pos++] & 0xFF);
			}
			if (buffer.length > pos) {
				shortValue |= (short) ((buffer[pos++] & 0xFF) << 8);
			}
		}
		return shortValue;
	}
	public static final long readUInt(InputStream in)
		throws IOException {
		return UnsignedConversions.toUnsignedLong(readInt(in));
	}
	public static final long readUInt(InputStream in, byte[] buffer)
		throws IOException {
		return UnsignedConversions.toUnsignedLong(readInt(in, buffer));
	}
	public static final long readUInt(RandomAccessSource in, byte[] buffer)
		throws IOException {
		return UnsignedConversions.toUnsignedLong(readInt(in, buffer));
	}
	public static final long readUIntAt(byte[] buffer, int pos) {
		return UnsignedConversions.toUnsignedLong(readIntAt(buffer, pos));
	}
	public static final int readUShort(InputStream in)
		throws IOException {
		return UnsignedConversions.toUnsignedInt(readShort(in));
	}
	public static final int readUShort(InputStream in, byte[] buffer)
		throws IOException {
		return UnsignedConversions.toUnsignedInt(readShort(in, buffer));
	}
	public static final int readUShort(RandomAccessSource in, byte[] buffer)
		throws IOException {
		return UnsignedConversions.toUnsignedInt(readShort(in, buffer));
	}
	public static final int readUShortAt(byte[] buffer, int pos) {
		return UnsignedConversions.toUnsignedInt(readShortAt(buffer, pos));
	}
}
