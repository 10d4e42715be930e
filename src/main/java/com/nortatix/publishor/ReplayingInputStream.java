package com.nortatix.publishor;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stores the bytes read from the underlying stream in memory, so that they
 * can be read again once storing has been stopped.
 */
public class ReplayingInputStream extends FilterInputStream {


    /** The stored characters. */
    public char [] buffer;

    /** The number of stored characters. */
    public int bufferCount = 0;

    /** The position of the next stored character to be read again. */
    public int readPosition = 0;

    /** If true, the read calls still populate the buffer. */
    public boolean storing = true;
    
    private transient long creationTime;

	/**
	 * Creates a buffering InputStream with the specified size.
	 *
	 * @param in Input stream the read bytes get read from.
	 * @param size The maximum size of the buffer.
	 */
	public ReplayingInputStream(InputStream in, int size) {
		super(in);

        // The id only names the stream in the finalize warning.
        creationTime = IoUtils.nextId();

        // One char per byte; at most size bytes can be stored.
        buffer = new char[size];
	}

	/**
	 * Returns the number of bytes available.
	 *
	 * @see InputStream#available
	 */
    public int available() throws IOException {
        
        int count = in.available();

        if (storing) {

            // While storing, available is capped at the room left, because read returns -1 once
            // the buffer is full.
            if ((buffer.length - bufferCount) < count) {
                count = buffer.length - bufferCount;
            }

        } else if (buffer != null) {

            // After storing stops, the unread stored bytes come before those still in the
            // underlying stream.
            count += (bufferCount - readPosition);
        }

        return count;
    }

	/**
	 * Closes the stream and frees up the input buffers.
	 *
	 * @see InputStream#close
	 */
	public void close() throws IOException {

        buffer = null;
		in.close();
	}

	/**
	 * Marking is not supported.
	 *
	 * @see InputStream#mark
	 */
	public void mark(int readlimit) {

        throw new UnsupportedOperationException(
            "SecondChangeInputStream:mark"
        );		
	}

    /**
     * Marking is not supported.
     *
     * @see InputStream#markSupported
     */
    public boolean markSupported() {
        return false;
    }

    public boolean isStoring(){
        return false;
    }

	/**
	 * Reads a single byte from in buffered InputStream.
     * <P>
     * While storing, the byte is read from the underlying stream and stored
     * in the buffer; afterwards the stored bytes are read first.
	 *
	 * @return The next byte of data, or <code>-1</code> for end of stream.
	 *
	 * @see InputStream#read
	 */
    public int read() throws IOException {

		int result;

        if (storing) {

            if (buffer != null && bufferCount < buffer.length) {

                result = in.read();

                if (result >= 0) {
                    // The cast keeps the byte in 0..255, so stored values are never negative.
                    buffer[bufferCount++] = (char) result;
                }

            } else {

                // A full buffer reads as end of stream while storing, even if the underlying
                // stream has more.
                result = -1;
            }

        } else if (buffer != null) {

            if (readPosition < bufferCount) {

                result = buffer[readPosition++];

                if (result < 0) {
                    buffer = null;
                }

            } else {

                // When the stored bytes run out the buffer is dropped and later reads go straight
                // to the underlying stream.
                buffer = null;

                result = in.read();

            }

		} else {

            result = in.read();
        }

		return result;
	}

	/**
	 * Reads a number of bytes into the provided byte array.
	 *
     * @param bytes The byte array where the data is stored
	 * @return The number of bytes read, or <code>-1</code> for end of stream.
     *
	 * @see #read(byte [], int, int)
	 * @see InputStream#read(byte [])
	 */
    public int read(byte bytes []) throws IOException {

		return read(bytes, 0, bytes.length);
	}

	/**
	 * Reads a number of bytes into the provided byte array.
	 *
     * @param bytes The byte array that will receive the read data.
     * @param offset The index in <tt>bytes</tt> where the data starts.
     * @param length The number of bytes to read at most.
	 *
	 * @return The number of read bytes, or <code>-1</code> for end of stream.
     *
	 * @see #read()
	 * @see InputStream#read(byte [], int, int)
	 */
    public int read(byte [] bytes, int offset, int length) throws IOException {
		
        // Reads one byte at a time through read(), so the storing and replay rules apply to every
        // byte.
        int index = offset, limit = offset + length;

		for (; index < limit; index++) {

            int value = this.read();

			if (value < 0) {

                // No data is indicative of an end of stream condition.
                return (index == offset) ? -1 : (index - offset);
            }

            bytes[index] = (byte) value;
		}
		return length;
	}

	/**
	 * Resetting is not supported.
	 *
	 * @see InputStream#reset
	 */
	public void reset() throws IOException {

        throw new UnsupportedOperationException(
            "SecondChangeInputStream:mark"
        );		
	}

	/**
	 * Skips a number of characters in the input stream.
	 *
	 * @param skip The number of characters to skip
	 * @return The number of skipped bytes
     *
	 * @see InputStream#skip
	 */
	public long skip(long skip) throws IOException {

        int count = 0;

		// Skips by reading, so skipped bytes are stored or replayed like bytes that are read; at
		// end of stream it returns the count skipped so far.
		while (count < skip) {

            if (this.read() < 0) {

                // No data is indicative of an end of stream condition.
                return count;
            }

            count++;
        }

        return skip;
	}

	/**
	 * Frees up the buffer and warns about streams that were never closed.
	 */
    public void finalize() throws Throwable {

        // close() sets the buffer to null, so a buffer still present here gives the warning,
        // printed only in debug mode.
        if (buffer != null){
            if (IoUtils.isDebugEnabled()) {
                System.err.println(
                    "SecondChangeInputStream:finalize:Warning:" +
                    "Stream #" + creationTime + " was never closed"
                );
            }
            buffer = null;
        }

        super.finalize();    
	}

    /**
     * Stops storing the stream it reads from.
     */
    public void stopStoring() throws IOException {
        // Storing can be stopped only once; a second call throws.
        if (storing) {
            storing = false;
        } else {
            throw new IOException(
                "CachingInputStream:stopStoring:" +
                "Stream has already been restarted."
            );
        }
    }
}
