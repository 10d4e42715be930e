package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * HandlerOutputStream that writes its data as hexadecimal to
 * SAX ContentHandler
 */
public class HexHandlerStream extends HandlerOutputStream {
	private static final int HEX_CHUNK = 64;
	private static final int BYTES_PER_CHUNK = 2;
	/**
	 * Holds one chunk of HEX_CHUNK bytes at two characters each, i.e. 64 * 2 = 128 chars.
	 */
	private char[] hexBuffer = new char[BYTES_PER_CHUNK * HEX_CHUNK];

	public HexHandlerStream(ContentHandler handler) {
		super(handler);
	}

	/**
	 * Writes the specified value as two hexadecimal characters
	 * to the handler.
	 *
	 * @param b the <code>byte</code>.
	 * @exception java.io.IOException if the handler fails.
	 */
	public void write(int b) throws IOException {
		// Always emits exactly BYTES_PER_CHUNK characters from the start of the shared buffer.
		Strings.toHexString(b, BYTES_PER_CHUNK, this.hexBuffer, 0);
		try {
			// Without a handler the data is dropped silently.
			if (this.handler != null) {
				this.handler.characters(this.hexBuffer, 0, BYTES_PER_CHUNK);
			}
		}
		catch (SAXException ex) {
			throw new PdfIOException("HexHandlerStream:write", ex);
		}
	}

	/**
	 * Writes len bytes from the specified byte array b
	 * starting at offset off to the handler as hexadecimal.
	 *
	 * @param buff an array of bytes.
	 * @param off offset from which to start taking bytes.
	 * @param len the number of bytes to write.
	 * @exception java.io.IOException if the handler fails.
	 */
	public void write(byte[] buff, int off, int len) throws IOException {
		try {
			if (this.handler != null) {

				int i = 0;
				// Bytes are sent in chunks of 64 so the 128-char buffer never overflows. For len
				// 150 this gives two full chunks of 128 chars, then 22 bytes as 44 chars; exactly
				// 64 bytes go through the tail loop.
				while (len > HEX_CHUNK) {
					for (i = 0; i < HEX_CHUNK; i++) {
						// Masking maps the signed byte to 0..255 before conversion.
						Strings.toHexString(buff[off++] & 0xff,
											BYTES_PER_CHUNK,
											this.hexBuffer,
											i * BYTES_PER_CHUNK
								);
					}
					this.handler.characters(this.hexBuffer, 0, this.hexBuffer.length);
					len -= HEX_CHUNK;
				}

				for (i = 0; i < len; i++) {
					Strings.toHexString(buff[off++] & 0xff,
										BYTES_PER_CHUNK,
										this.hexBuffer,
										i * BYTES_PER_CHUNK
							);
				}
				// With len 0 the handler still receives a zero-length characters call.
				this.handler.characters(this.hexBuffer, 0, len * BYTES_PER_CHUNK);
			}
		}
		catch (SAXException ex) {
			throw new PdfIOException("HexHandlerStream:write", ex);
		}
	}
}
